/*
 * Part of the stand-in for the video player SDK, which no registry here serves: lists and companion resource kinds to and from JSON.
 */
package com.longtailvideo.jwplayer.utils;

import com.longtailvideo.jwplayer.vast.ResourceType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

public final class JsonParser {
    private JsonParser() {
    }

    /** Each element's toJson, in order; a null list gives null. */
    public static JSONArray listToJson(List<? extends JsonConvertible> list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (JsonConvertible item : list) {
            array.put(item.toJson());
        }
        return array;
    }

    /** The "type" entry, e.g. "static" or "iframe"; missing or unknown throws JSONException. */
    public static ResourceType resourceTypeFromJson(JSONObject json) throws JSONException {
        try {
            return ResourceType.valueOf(json.getString("type").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new JSONException("Unknown resource type: " + json.getString("type"));
        }
    }
}
