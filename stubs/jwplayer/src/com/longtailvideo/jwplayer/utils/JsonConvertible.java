/*
 * Part of the stand-in for the video player SDK, which no registry here serves: what the SDK's
 * configs, tracks and levels implement to be read as the JSON the player reads.
 */
package com.longtailvideo.jwplayer.utils;

import org.json.JSONObject;

public interface JsonConvertible {
    JSONObject toJson();
}
