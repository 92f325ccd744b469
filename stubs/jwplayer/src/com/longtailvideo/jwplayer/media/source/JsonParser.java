/*
 * Part of the stand-in for the video player SDK, which no registry here serves: reads a media source sent by the JavaScript player.
 */
package com.longtailvideo.jwplayer.media.source;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public final class JsonParser {
    private static final List<String> PLAYABLE = Arrays.asList("mp4", "hls", "dash", "aac", "mp3", "webm");
    private final JSONObject json;

    private JsonParser(JSONObject json) {
        this.json = json;
    }

    public static JsonParser parse(String source) throws JSONException {
        return new JsonParser(new JSONObject(source));
    }

    /** The source when it has a file and a type the native player plays, else null. */
    public ParsedSource getSource() {
        String file = json.optString("file", null);
        String type = json.optString("type", "");
        if (file == null || !PLAYABLE.contains(type)) {
            return null;
        }
        return new ParsedSource(file, type);
    }
}
