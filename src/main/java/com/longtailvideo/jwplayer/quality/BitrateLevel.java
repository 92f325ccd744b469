/*
 * Represents one selectable video quality level and converts it to and from JSON. fromJson reads
 * the optional label, bitrate, width and height, mapping absent numbers to -1 and the label "Auto"
 * to the automatic level from QualityFactory, and listFromJson applies it to each entry of a
 * "levels" array. toJson writes the display text from toString as the label. compareTo orders
 * levels by bitrate and puts automatic levels after all others.
 */
package com.longtailvideo.jwplayer.quality;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BitrateLevel implements JsonConvertible, Comparable<BitrateLevel> {

    private String label;
    /**
     * -1 marks an unknown value; toString shows the height only when it is above zero.
     */
    private int bitrate = -1;
    private int height = -1;
    private int width = -1;

    /**
     * rank and index together decide isAuto, so they separate the automatic level from concrete
     * ones.
     */
    private int rank = -1;
    private int index = -1;

    public BitrateLevel(int width, int height, int bitrate, String label, int rank, int index) {
        this.bitrate = bitrate;
        this.height = height;
        this.label = label;
        this.rank = rank;
        this.index = index;
        this.width = width;
    }

    private String formatBitrate() {
        // Integer division truncates, so a bitrate of 1500999 gives "1500 kbps" and the unknown
        // value -1 gives "0 kbps".
        return (this.bitrate / 1000) + " kbps";
    }

    /**
     * QualityFactory sets rank and index to -1, so a new level counts as automatic until setIndex
     * assigns an index other than -1 and 0; rank has no setter.
     */
    private boolean isAuto() {
        return (rank < 0 && index == -1) || (index == 0 && rank == -1);
    }

    public static BitrateLevel fromJson(JSONObject json) {
        try {
            String label = json.has("label") ? json.getString("label") : null;

            // Absent keys become -1, the same unknown marker the constructor defaults use.
            int bitrate = (json.has("bitrate")) ? json.getInt("bitrate") : -1;
            int width = (json.has("width")) ? json.getInt("width") : -1;
            int height = (json.has("height")) ? json.getInt("height") : -1;

            // The numbers are read before this check, so an Auto entry with a malformed number
            // still ends in the catch block and yields null.
            if ("Auto".equals(label)) {
                return QualityFactory.auto();
            }

            return QualityFactory.create(width, height, bitrate, label);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null instead of an exception for any parse failure.
            return null;
        }
    }

    public static List<BitrateLevel> listFromJson(JSONObject json) {
        List<BitrateLevel> levels = new ArrayList<BitrateLevel>();
        JSONArray levelsArray = json.optJSONArray("levels");
        if (levelsArray != null) {
            try {
                for (int i = 0; i < levelsArray.length(); i++) {
                    JSONObject levelJson = levelsArray.getJSONObject(i);
                    // A null from fromJson is added as is, so the list can hold nulls; a missing
                    // "levels" array gives an empty list, while an entry that is not an object
                    // makes the whole call return null.
                    BitrateLevel level = BitrateLevel.fromJson(levelJson);
                    levels.add(level);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return levels;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The label key holds display text, so a level without a label is written with a
            // generated one.
            jsonObject.putOpt("label", toString());
            jsonObject.putOpt("bitrate", bitrate);
            jsonObject.putOpt("height", height);
            jsonObject.putOpt("width", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int compareTo(BitrateLevel another) {
        // Auto always compares greater, so it sorts last; two Auto levels are equal.
        if (this.isAuto()) {
            return another.isAuto() ? 0 : 1;
        } else if (another.isAuto()) {
            return -1;
        }

        // Non-automatic levels compare by bitrate alone, so two levels with equal bitrate but
        // different heights compare as equal.
        return (Integer.valueOf(bitrate).compareTo(another.getBitrate()));
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String toString() {
        // A level from withBitrate(1280, 720, 1500000) keeps index -1 and so prints "Auto" until
        // setIndex(2) makes it print "720p (1500 kbps)"; an explicit label always wins over
        // generated text.
        if (label == null && isAuto()) {
            return "Auto";
        }

        if (label != null) {
            return label;
        }

        if (height > 0) {
            return height + "p" + " (" + formatBitrate() + ")";
        } else {
            return formatBitrate();
        }
    }
}
