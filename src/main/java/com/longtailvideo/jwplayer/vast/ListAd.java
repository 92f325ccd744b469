/*
 * An ad configuration made of a list of VastAd entries plus pod-level settings. toJson adds the
 * entries under "schedule", the pod message, conditional opt-out and creative timeout to the
 * common fields from BaseAd, and skips them when the base result is null. The copy constructor
 * copies each VastAd, so changes to a copy's entries do not reach the original.
 */
package com.longtailvideo.jwplayer.vast;

import java.util.List;

import com.longtailvideo.jwplayer.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAd extends BaseAd {

    private List<VastAd> ads;
    private String podMessage;
    private Boolean conditionalOptOut;
    private Integer creativeTimeout;

    public ListAd(AdClient client, List<VastAd> ads) {
        super(client);
        this.ads = ads;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                json.putOpt("schedule", JsonParser.listToJson(ads));
                json.putOpt("podmessage", podMessage);
                json.putOpt("conditionaladoptout", conditionalOptOut);
                json.putOpt("creativeTimeout", creativeTimeout);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public BaseAd copy() {
        return new ListAd(this);
    }

    /**
     * Copy constructor for ListAd
     *
     * @param otherAd The ListAd to copy
     */
    public ListAd(ListAd otherAd) {
        super(otherAd);
        // copyAds returns null for a null list, so copying a ListAd without entries keeps a null
        // list.
        this.ads = VastAd.copyAds(otherAd.ads);
        this.podMessage = otherAd.podMessage;
        this.conditionalOptOut = otherAd.conditionalOptOut;
        this.creativeTimeout = otherAd.creativeTimeout;
    }

}
