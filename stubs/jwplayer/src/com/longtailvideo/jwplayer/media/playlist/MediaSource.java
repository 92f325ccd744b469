/*
 * Part of the stand-in for the video player SDK, which no registry here serves: one file of a playlist item.
 */
package com.longtailvideo.jwplayer.media.playlist;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSource implements JsonConvertible {
    private final String file;
    private MediaType type;

    public MediaSource(String file) {
        this.file = file;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", file);
            json.putOpt("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
