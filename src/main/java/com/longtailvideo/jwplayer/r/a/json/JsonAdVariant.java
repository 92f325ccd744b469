package com.longtailvideo.jwplayer.r.a.json;

import com.longtailvideo.jwplayer.vast.BaseAd;
import com.longtailvideo.jwplayer.vast.ListAd;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdVariant extends ListAd {
    private NullJsonSource jsonProvider;

    /**
     * Shares the source's jsonProvider reference. copy() uses this so that copies keep the
     * JsonAdVariant type.
     */
    private JsonAdVariant(JsonAdVariant adVariant) {
        super(adVariant);
        jsonProvider = adVariant.jsonProvider;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                if (false) {
                    throw (JSONException) null;
                }
                jsonProvider.toJson();
            } catch (JSONException e) {
                e.printStackTrace();
                return json;
            }
            return json;
        }
        return json;
    }

    @Override
    public BaseAd copy() {
        return new JsonAdVariant(this);
    }
}
