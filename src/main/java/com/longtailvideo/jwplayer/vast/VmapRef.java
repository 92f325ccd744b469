/*
 * Refers to a VMAP ad break by id, item, break id and time offset, and converts it to and from
 * JSON. fromJson requires "breakid" and "timeoffset" and throws JSONException when either is
 * missing, while "id" and "item" are optional and stay null. fromString parses JSON text first, so
 * malformed text also throws JSONException. toJson omits null fields.
 */
package com.longtailvideo.jwplayer.vast;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

public class VmapRef implements JsonConvertible {

    private String id, breakId, timeOffset;
    private Integer item;

    public VmapRef(String id, Integer item, String breakId, String timeOffset) {
        this.id = id;
        this.item = item;
        this.breakId = breakId;
        this.timeOffset = timeOffset;
    }

    public static VmapRef fromString(String json) throws JSONException {
        return VmapRef.fromJson(new JSONObject(json));
    }

    public static VmapRef fromJson(JSONObject json) throws JSONException {
        String id = json.optString("id", null);

        Integer item = null;
        if (json.has("item")) {
            // A present item must be convertible to an int, otherwise getInt throws JSONException.
            item = json.getInt("item");
        }

        String breakId = json.getString("breakid");
        String timeOffset = json.getString("timeoffset");

        return new VmapRef(id, item, breakId, timeOffset);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", id);
            json.putOpt("item", item);
            json.putOpt("breakid", breakId);
            json.putOpt("timeoffset", timeOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
