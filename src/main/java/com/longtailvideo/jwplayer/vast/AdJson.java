/*
 * Builds the JSON fields shared by every BaseAd; UrlAd and ListAd add their own keys to the
 * result.
 */
package com.longtailvideo.jwplayer.vast;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdJson {

    public static JSONObject adToJson(BaseAd ad) {
        try {
            JSONObject json = new JSONObject();

            json.putOpt("client", ad.getClient().toString());
            json.putOpt("admessage", ad.getAdMessage());
            // -1 stands for no skip offset, so the key is left out.
            if (ad.getSkipOffset() != -1) {
                json.putOpt("skipoffset", ad.getSkipOffset());
            }
            json.putOpt("cuetext", ad.getCueText());
            json.putOpt("skiptext", ad.getSkipText());
            json.putOpt("skipmessage", ad.getSkipMessage());
            json.putOpt("vpaidcontrols", ad.getVpaidControls());

            if (ad.getRules() == null) {
                // putOpt with a null value adds nothing, so an absent rules object leaves no key.
                json.putOpt("rules", null);
            } else {
                // A NoOpAd throws NullPointerException here, which the JSONException handler does
                // not catch, so it propagates out of this method.
                json.putOpt("rules", ad.getRules().toJson());
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            // Subclass toJson methods check for this null and then skip their own fields.
            return null;
        }
    }
}
