/*
 * Part of the stand-in for the video player SDK, which no registry here serves: reads a playlist item's start time.
 */
package com.longtailvideo.jwplayer.media.parsing;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValueParser {
    private ValueParser() {
    }

    /** The item's "starttime" in seconds, as milliseconds; 0 when absent or not JSON. */
    public static int parse(String mediaItemJson) {
        try {
            return (int) (new JSONObject(mediaItemJson).optDouble("starttime", 0) * 1000);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
    }
}
