/*
 * An ad configuration whose schedule is a single string rather than a list of ads. toJson adds it
 * under "schedule" to BaseAd's common fields unless those are null, and copy duplicates the ad
 * through the copy constructor.
 */
package com.longtailvideo.jwplayer.vast;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlAd extends BaseAd {

    private String schedule;

    public UrlAd(AdClient client, String schedule) {
        super(client);
        this.schedule = schedule;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                // putOpt drops a null schedule, so the key is then absent.
                json.putOpt("schedule", schedule);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public BaseAd copy() {
        return new UrlAd(this);
    }

    /**
     * Copy constructor
     *
     * @param ad UrlAd to copy from
     */
    public UrlAd(UrlAd ad) {
        super(ad);
        this.schedule = ad.schedule;
    }
}
