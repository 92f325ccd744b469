/*
 * Describes one scheduled VAST ad: client, ad tags, offset, linear or nonlinear type and custom
 * parameters. fromJson reads the source and tags from either the object itself or its nested "ad"
 * object, then the top-level offset, type and custParams, and assembles the result through the
 * Builder; toJson writes the same keys back, with the source in lowercase. The copy constructor
 * and copyAds duplicate the tag list and parameter map so copies can change independently, whereas
 * the Builder constructor keeps the builder's collections.
 */
package com.longtailvideo.jwplayer.vast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VastAd implements JsonConvertible {

    /**
     * Used when the JSON has no "type" key and when an ad is built without setType.
     */
    private final static AdType defaultType = AdType.LINEAR;
    private AdClient client;
    private List<String> tags;
    private String offset;
    private AdType type = defaultType;
    private Map<String, String> customParams;

    /**
     * Copy constructor for VastAd
     *
     * @param otherAd The VastAd to copy
     */
    public VastAd(VastAd otherAd) {
        this.client = otherAd.client;
        // Null tags and null custom parameters stay null in the copy rather than becoming empty
        // collections, so toJson still omits those keys.
        if (otherAd.tags != null) {
            tags = new ArrayList<String>();
            for (String tag : otherAd.tags) {
                tags.add(tag);
            }
        }

        this.offset = otherAd.offset;
        this.type = otherAd.type;

        if (otherAd.customParams != null) {
            this.customParams = new HashMap<String, String>();
            for (String key : otherAd.customParams.keySet()) {
                this.customParams.put(key, otherAd.customParams.get(key));
            }
        }
    }

    /**
     * Fills the builder's client and tags from one object, which is either the top-level object or
     * its nested "ad" object.
     */
    private static void parseTags(JSONObject json, Builder adBuilder) throws JSONException {
        String source = json.optString("source", null);
        if (source != null) {
            // A source such as "googima" resolves to IMA; an unknown source throws
            // IllegalArgumentException, which is not a JSONException and so leaves fromJson.
            adBuilder.setClient(AdClient.fromString(source.toUpperCase(Locale.US)));
        }

        // "tag" may be an array of strings or a single string.
        JSONArray tags = json.optJSONArray("tag");
        if (tags != null) {
            List<String> tagList = new ArrayList<String>();
            for (int j = 0; j < tags.length(); j++) {
                tagList.add(tags.getString(j));
            }
            adBuilder.setTags(tagList);
        } else {
            // When "tag" is absent, setTag receives one null and the tags become a one-element
            // list holding null; toJson then writes no tag key, because putting a null value
            // removes the key.
            String tag = json.optString("tag", null);
            adBuilder.setTag(tag);
        }
    }

    /**
     * Returns null for a null list, and otherwise a new list of ads each copied by the copy
     * constructor.
     */
    public static List<VastAd> copyAds(List<VastAd> otherList) {
        if (otherList == null) {
            return null;
        }
        List<VastAd> myList = new ArrayList<VastAd>();
        for (VastAd ad : otherList) {
            myList.add(new VastAd(ad));
        }
        return myList;
    }

    public static VastAd fromJson(JSONObject json) throws JSONException {
        VastAd.Builder adBuilder = new VastAd.Builder();

        // Vmap Parameters
        if (json.has("ad")) {
            // When an "ad" object exists, source and tags come only from it and any top-level ones
            // are ignored; offset, type and custParams always come from the top level.
            JSONObject vmapParams = json.getJSONObject("ad");
            parseTags(vmapParams, adBuilder);
        } else {
            parseTags(json, adBuilder);
        }

        adBuilder.setOffset(json.optString("offset", null));

        final String stringType = json.optString("type", null);
        // A type is matched case-insensitively, so "nonlinear" gives NONLINEAR, while a name with
        // no matching constant makes valueOf throw IllegalArgumentException.
        final AdType type = (stringType != null) ?
                AdType.valueOf(stringType.toUpperCase(Locale.US)) : defaultType;
        adBuilder.setType(type);

        // Without custParams the map stays null, and toJson then writes no custParams key.
        if (json.has("custParams")) {
            JSONObject customParams = json.getJSONObject("custParams");
            Map<String, String> custParams = new HashMap<String, String>();
            JSONArray custParamNames = customParams.names();
            // names() returns null for an empty object, which gives no custom parameters.
            for (int j = 0; custParamNames != null && j < custParamNames.length(); j++) {
                String name = custParamNames.getString(j);
                custParams.put(name, customParams.getString(name));
            }
            adBuilder.setCustomParams(custParams);
        }

        return adBuilder.build();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // toString already gives the lowercase constant name, e.g. "ima", which fromString
            // accepts again when the JSON is read back; a null client adds no source key.
            json.putOpt("source", client != null ? client.toString().toLowerCase(Locale.US) : null);

            if (tags != null) {
                // A single tag is written as a plain string, and several tags as an array. An
                // empty list writes no tag.
                if (tags.size() > 1) {
                    JSONArray tagArray = new JSONArray();
                    for (String tag : tags) {
                        tagArray.put(tag);
                    }
                    json.put("tag", tagArray);
                } else if (!tags.isEmpty()) {
                    json.put("tag", tags.get(0));
                }
            }

            // Putting a null offset removes the key, so an absent offset stays absent.
            json.put("offset", offset);
            // Lowercase output such as "linear" reads back because fromJson uppercases it before
            // valueOf.
            json.put("type", type.toString().toLowerCase(Locale.US));

            if (customParams != null) {
                JSONObject customParamObj = new JSONObject();

                // Each entry is copied into a new object, so the map itself is not placed in the
                // JSON.
                for (String key : customParams.keySet()) {
                    customParamObj.put(key, customParams.get(key));
                }

                json.put("custParams", customParamObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public String getOffset() {
        return offset;
    }

    public AdClient getClient() {
        return client;
    }

    /**
     * Keeps the builder's tag list and parameter map without copying, so later changes to those
     * collections are visible in the ad.
     */
    public VastAd(Builder builder) {
        this.client = builder.client;
        this.tags = builder.tags;
        this.offset = builder.offset;
        this.type = builder.type;
        this.customParams = builder.customParams;
    }

    /**
     * Collects the fields for a VastAd; each setter returns the builder for chaining, and build
     * can be called several times, with every result sharing the same collections.
     */
    public static class Builder {

        private AdClient client;
        private List<String> tags;
        private String offset;
        private AdType type = defaultType;
        private Map<String, String> customParams;

        public VastAd.Builder setType(AdType type) {
            this.type = type;
            return this;
        }

        public VastAd build() {
            return new VastAd(this);
        }

        public VastAd.Builder setCustomParams(Map<String, String> custParams) {
            this.customParams = custParams;
            return this;
        }

        public VastAd.Builder setOffset(String offset) {
            this.offset = offset;
            return this;
        }

        public VastAd.Builder setClient(AdClient client) {
            this.client = client;
            return this;
        }

        public VastAd.Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Replaces any earlier tags with the given values in order; with no arguments the list is
         * empty, which toJson writes as no tag key.
         */
        public VastAd.Builder setTag(String... tags) {
            List<String> tagList = new ArrayList<String>();
            Collections.addAll(tagList, tags);
            this.tags = tagList;
            return this;
        }
    }

}
