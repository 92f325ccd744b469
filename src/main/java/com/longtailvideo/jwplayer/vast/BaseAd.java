/*
 * Common state of every ad configuration: the client, display texts, skip offset, rules and VPAID
 * control flag. toJson delegates to AdJson, whose result subclasses extend. The setters for the ad
 * message, skip message and skip text throw AdException when the client is IMA, so the client
 * fixed at construction decides which texts can be set. copy, implemented by each subclass through
 * a copy constructor, duplicates an ad without the caller knowing its subclass.
 */
package com.longtailvideo.jwplayer.vast;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONObject;

public abstract class BaseAd implements JsonConvertible {

    private AdClient client;
    private String adMessage;
    /**
     * Default -1 stands for no skip offset and keeps the key out of the JSON.
     */
    private int skipOffset = -1;
    private String cueText;
    private String skipText;
    private String skipMessage;

    private Integer extraOffset;
    private NoOpAd rules;
    private Boolean vpaidControls;

    public BaseAd(AdClient client) {
        this.client = client;
    }

    /**
     * Rejects the change only for IMA; VAST and FW clients accept every setter.
     */
    private static void checkSupported(AdClient adClient, String item) {
        if (adClient == AdClient.IMA) {
            // For a skip message on IMA the text reads "Setting the Skip Message is not supported
            // for ima Ads!", since AdClient.toString is lowercase.
            throw new AdException(String.format("Setting the %s is not supported for %s Ads!", item, adClient));
        }
    }

    @Override
    public JSONObject toJson() {
        return AdJson.adToJson(this);
    }

    public String getAdMessage() {
        return adMessage;
    }

    public NoOpAd getRules() {
        return rules;
    }

    public AdClient getClient() {
        return client;
    }

    public String getCueText() {
        return cueText;
    }

    public String getSkipMessage() {
        return skipMessage;
    }

    public int getSkipOffset() {
        return skipOffset;
    }

    public String getSkipText() {
        return skipText;
    }

    public Boolean getVpaidControls() {
        return vpaidControls;
    }

    public void setAdMessage(String adMessage) throws AdException {
        // Same check as checkSupported, written inline with its own message text.
        if (client == AdClient.IMA) {
            throw new AdException(String.format("Setting the Ad Message is not supported for %s Ads!", client));
        }
        this.adMessage = adMessage;
    }

    public void setSkipMessage(String skipMessage) throws AdException {
        checkSupported(client, "Skip Message");
        this.skipMessage = skipMessage;
    }

    public void setSkipText(String skipText) throws AdException {
        checkSupported(client, "Skip Text");
        this.skipText = skipText;
    }

    /**
     * Copy constructor
     *
     * @param adToCopy Ad to copy from
     */
    public BaseAd(BaseAd adToCopy) {
        // Fields are copied by reference; strings and boxed values cannot change, but the rules
        // object is shared between the copy and the source.
        this.client = adToCopy.client;
        adMessage = adToCopy.adMessage;
        skipOffset = adToCopy.skipOffset;
        cueText = adToCopy.cueText;
        skipText = adToCopy.skipText;
        skipMessage = adToCopy.skipMessage;
        extraOffset = adToCopy.extraOffset;
        rules = adToCopy.rules;
        vpaidControls = adToCopy.vpaidControls;
    }

    /**
     * Each subclass returns a copy of its own type, built through its copy constructor.
     */
    public abstract BaseAd copy();
}
