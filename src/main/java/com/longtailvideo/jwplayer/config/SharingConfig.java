/*
 * Holds sharing settings (link, code, heading and a list of sites) and serializes them through
 * toJson, where putOpt leaves out null fields. The Builder fills link, code and heading from
 * layout attributes. An instance with nothing set yields {}, which PlayerConfig.toJson then omits.
 */
package com.longtailvideo.jwplayer.config;

import android.content.res.TypedArray;

import com.longtailvideo.jwplayer.res.Styleable;
import com.longtailvideo.jwplayer.utils.JsonConvertible;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharingConfig implements JsonConvertible {
    private String link;
    private String code;
    private String heading;
    private List<String> sites;

    /**
     * Private, so instances come only from Builder.build or the copy constructor.
     */
    private SharingConfig(Builder builder) {
        this.link = builder.link;
        this.code = builder.code;
        this.heading = builder.heading;
        this.sites = builder.sites;
    }

    /**
     * The three strings are immutable, but the sites list reference is shared with other rather
     * than copied.
     */
    public SharingConfig(SharingConfig other) {
        this.link = other.link;
        this.code = other.code;
        this.heading = other.heading;
        this.sites = other.sites;
    }

    public static class Builder {
        private String link;
        private String code;
        private String heading;
        private List<String> sites;

        public Builder(TypedArray typedArray) {
            // Each value comes from TypedArray.getString, which is null when the attribute is
            // undefined, so absent attributes drop out of toJson.
            this.link = typedArray.getString(Styleable.sharingLink);
            this.code = typedArray.getString(Styleable.sharingCode);
            this.heading = typedArray.getString(Styleable.sharingHeading);
        }

        public SharingConfig build() {
            return new SharingConfig(this);
        }
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("link", this.link);
            json.putOpt("code", this.code);
            json.putOpt("heading", this.heading);
            // putOpt skips this key when sites is null, the same as the string fields.
            json.putOpt("sites", this.sites);
        } catch (JSONException e) {
            // A JSONException is only logged; the keys put before it remain in the returned
            // object.
            e.printStackTrace();
        }
        return json;
    }
}
