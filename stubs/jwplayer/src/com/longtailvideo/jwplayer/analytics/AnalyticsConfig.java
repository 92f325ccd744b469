/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the analytics part of the JavaScript player's setup.
 */
package com.longtailvideo.jwplayer.analytics;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsConfig implements JsonConvertible {
    private final boolean enabled;

    public AnalyticsConfig(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
