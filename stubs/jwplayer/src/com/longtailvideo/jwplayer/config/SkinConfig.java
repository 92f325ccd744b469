/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the skin (name and style sheet) of the player.
 */
package com.longtailvideo.jwplayer.config;

import android.content.res.TypedArray;

import com.longtailvideo.jwplayer.res.Styleable;
import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinConfig implements JsonConvertible {
    private final String name;
    private final String url;

    private SkinConfig(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
    }

    public SkinConfig(SkinConfig other) {
        this.name = other.name;
        this.url = other.url;
    }

    public static class Builder {
        private String name;
        private String url;

        public Builder() {
        }

        public Builder(TypedArray typedArray) {
            this.name = typedArray.getString(Styleable.skinName);
            this.url = typedArray.getString(Styleable.skinUrl);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SkinConfig build() {
            return new SkinConfig(this);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.putOpt("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
