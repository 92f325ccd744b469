/*
 * Ad variant built on ListAd. Its JSON is the parent's JSON, returned after a toJson call on its
 * source, and copy builds a new instance that shares that source.
 */
package com.longtailvideo.jwplayer.json;

import com.longtailvideo.jwplayer.vast.BaseAd;
import com.longtailvideo.jwplayer.vast.ListAd;

import org.json.JSONObject;

public class JsonAdVariant extends ListAd {
    private NullJsonSource jsonProvider;

    private JsonAdVariant(JsonAdVariant adVariant) {
        super(adVariant);
        // The copy shares the same source instance rather than creating a new one.
        jsonProvider = adVariant.jsonProvider;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            // The result is discarded, so the returned object is exactly the parent's JSON.
            jsonProvider.toJson();
        }
        return json;
    }

    @Override
    public BaseAd copy() {
        return new JsonAdVariant(this);
    }
}
