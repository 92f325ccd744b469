/*
 * Holds one ad break, with its type, offset and optional VMAP reference, and converts it to and
 * from JSON. listFromJson parses each array entry with fromJson, where a missing type or offset
 * becomes null and the "vmap" value is read as a string and parsed by VmapRef.fromString. toJson
 * writes only the non-null type and offset and nests the VMAP reference as an object.
 */
package com.longtailvideo.jwplayer.vast;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBreak implements JsonConvertible {

    private String type;
    private String offset;
    private VmapRef vmap;

    public AdBreak(String type, String offset, VmapRef vmap) {
        this.type = type;
        this.offset = offset;
        this.vmap = vmap;
    }

    public static List<AdBreak> listFromJson(JSONArray json) {
        List<AdBreak> adBreaks = new ArrayList<AdBreak>();
        // An entry that is not an object or fails to parse, for example a VMAP reference without
        // "breakid", is logged and skipped, so the result can be shorter than the array.
        for (int i = 0; i < json.length(); i++) {
            try {
                adBreaks.add(AdBreak.fromJson(json.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adBreaks;
    }

    public static AdBreak fromJson(JSONObject json) throws JSONException {
        // The null fallback keeps absent keys as null rather than empty strings.
        String type = json.optString("type", null);
        String offset = json.optString("offset", null);
        VmapRef vmap = null;
        if (json.has("vmap")) {
            vmap = VmapRef.fromString(json.getString("vmap"));
        }

        return new AdBreak(type, offset, vmap);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so absent fields produce no keys.
            json.putOpt("type", type);
            json.putOpt("offset", offset);
            if (vmap != null) {
                json.put("vmap", vmap.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
