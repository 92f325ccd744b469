/*
 * Represents a text track by file, kind, label and default flag, and parses it from JSON and
 * writes it back. parseTracks accepts either an object with a "tracks" array or a bare array and
 * hands it to parseTrackArray, which calls parseTrack for each element. toJson writes a "file" key
 * and a lowercase kind, both of which parseTrack reads back.
 */
package com.longtailvideo.jwplayer.text.track;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextTrack implements JsonConvertible {
    private String file;
    private TrackKind kind;
    private String label;
    private Boolean defaultTrack;

    public TextTrack(String file, TrackKind kind, String label, Boolean defaultTrack) {
        this.file = file;
        this.kind = kind;
        this.label = label;
        this.defaultTrack = defaultTrack;
    }

    public TextTrack(TextTrack other) {
        this(other.file, other.kind, other.label, other.defaultTrack);
    }

    /**
     * Returns null for null input. Otherwise returns a new list of per-track copies, so setters on
     * the copies leave the originals unchanged.
     */
    public static List<TextTrack> copyList(List<TextTrack> textTracks) {
        if (textTracks == null) {
            return null;
        }
        List<TextTrack> list = new ArrayList<TextTrack>();
        for (TextTrack textTrack : textTracks) {
            list.add(new TextTrack(textTrack));
        }

        return list;
    }

    /**
     * The bare-array form is tried only when the text is not a JSON object. An object without a
     * "tracks" array, or text that is neither form, returns null.
     */
    public static List<TextTrack> parseTracks(String jsonString) {
        JSONArray tracks = null;

        JSONObject json = null;

        try {
            json = new JSONObject(jsonString);
            tracks = json.optJSONArray("tracks");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            try {
                tracks = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parseTrackArray(tracks);
    }

    /**
     * Null input gives null, not an empty list. Elements that are not objects are skipped, so the
     * result can be shorter than the array.
     */
    public static List<TextTrack> parseTrackArray(JSONArray tracks) {
        List<TextTrack> list = null;
        if (tracks != null) {
            list = new ArrayList<TextTrack>();
            for (int i = 0; i < tracks.length(); i++) {
                try {
                    list.add(parseTrack(tracks.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * The "id" value wins over "file" when both are present; for example {"id":"a","file":"b"}
     * yields file "a".
     */
    public static TextTrack parseTrack(JSONObject track) throws JSONException {
        String file = track.optString("id", null);
        if (file == null) {
            file = track.optString("file", null);
        }
        TrackKind trackKind = null;
        if (track.has("kind")) {
            String trackKindString = track.getString("kind").toUpperCase(Locale.US);
            // Scanning the constants first keeps an unknown kind, such as "subtitles", from
            // reaching valueOf, which would throw. Such tracks get a null kind.
            for (TrackKind kind : TrackKind.values()) {
                if (kind.name().equals(trackKindString)) {
                    trackKind = TrackKind.valueOf(trackKindString);
                    break;
                }
            }
        }
        String label = track.optString("label", null);
        boolean defaultTrack = track.optBoolean("default", false);
        return new TextTrack(file, trackKind, label, defaultTrack);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", this.file);
            json.putOpt("kind", this.kind != null ? this.kind.toString().toLowerCase(Locale.US) : null);
            json.putOpt("label", this.label);
            // putOpt omits keys whose value is null, so a track made by the no-arg constructor
            // serialises as an empty object.
            json.putOpt("default", this.defaultTrack);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public String getFile() {
        return this.file;
    }

    public void setDefaultTrack(boolean defaultTrack) {
        this.defaultTrack = defaultTrack;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setKind(TrackKind kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TextTrack() {
    }
}
