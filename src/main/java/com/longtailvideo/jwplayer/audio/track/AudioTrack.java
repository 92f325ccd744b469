/*
 * Holds one audio track's name, language, group id and default and auto-select flags, and converts
 * it to and from JSON. parseTracks reads a "tracks" array into a list of instances, and toJson
 * writes the same lowercase keys that parseTracks reads.
 */
package com.longtailvideo.jwplayer.audio.track;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioTrack implements JsonConvertible {
    private boolean autoSelect;
    private boolean defaultTrack;
    private String language;
    private String groupId;
    private String name;

    public AudioTrack() {
    }

    public AudioTrack(String name, String language, String groupId, boolean defaultTrack, boolean autoSelect) {
        this.name = name;
        this.language = language;
        this.groupId = groupId;
        this.defaultTrack = defaultTrack;
        this.autoSelect = autoSelect;
    }

    /**
     * Returns an empty list, never null, when the "tracks" key is absent or is not an array.
     * Missing string keys become "" and missing flags become false.
     */
    public static List<AudioTrack> parseTracks(JSONObject json) {
        List<AudioTrack> list = new ArrayList<AudioTrack>();

        JSONArray tracks = json.optJSONArray("tracks");
        if (tracks != null) {
            for (int i = 0; i < tracks.length(); i++) {
                try {
                    // A non-object element makes getJSONObject throw, and the catch skips only
                    // that element, so the list can be shorter than the array.
                    JSONObject jsonObject = tracks.getJSONObject(i);
                    String name = jsonObject.optString("name");
                    String language = jsonObject.optString("language");
                    String groupId = jsonObject.optString("groupid");
                    boolean defaultTrack = jsonObject.optBoolean("defaulttrack", false);
                    boolean autoSelect = jsonObject.optBoolean("autoselect", false);
                    list.add(new AudioTrack(name, language, groupId, defaultTrack, autoSelect));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves a key out when its value is null, so an unset name, language or group
            // id is omitted rather than written.
            json.putOpt("name", this.name);
            json.putOpt("language", this.language);
            json.putOpt("groupid", this.groupId);
            json.putOpt("defaulttrack", this.defaultTrack);
            json.putOpt("autoselect", this.autoSelect);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setDefaultTrack(boolean defaultTrack) {
        this.defaultTrack = defaultTrack;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }
}
