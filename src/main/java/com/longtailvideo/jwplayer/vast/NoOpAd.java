/*
 * Type of the rules a BaseAd can hold; it carries no state, and converting an ad whose rules are
 * set propagates the exception from its toJson.
 */
package com.longtailvideo.jwplayer.vast;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONObject;

public class NoOpAd implements JsonConvertible {

    @Override
    public JSONObject toJson() {
        // Serializing the rules always fails.
        throw new NullPointerException();
    }
}
