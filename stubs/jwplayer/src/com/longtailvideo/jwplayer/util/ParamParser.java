/*
 * Part of the stand-in for the video player SDK, which no registry here serves: reads the request headers a playlist item asks for.
 */
package com.longtailvideo.jwplayer.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParamParser {
    private ParamParser() {
    }

    /** The item's "httpheaders" object as a map; empty when absent or not JSON. */
    public static Map<String, String> parse(String mediaItemJson) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject headers = new JSONObject(mediaItemJson).optJSONObject("httpheaders");
            if (headers != null) {
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, headers.getString(key));
                }
            }
        } catch (JSONException | NullPointerException e) {
            // No headers.
        }
        return params;
    }
}
