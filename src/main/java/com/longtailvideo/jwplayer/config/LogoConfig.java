/*
 * Carries logo settings: image file, hide flag, link, margin and position. They are read from
 * layout attributes through the Builder, copied by the copy constructor, and serialized by toJson
 * with null fields left out. Only file and link have getters and setters, so hide, margin and
 * position are fixed once the object is built.
 */
package com.longtailvideo.jwplayer.config;

import android.content.res.TypedArray;

import com.longtailvideo.jwplayer.res.Styleable;
import com.longtailvideo.jwplayer.utils.JsonConvertible;
import com.longtailvideo.jwplayer.utils.TypedArrayHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoConfig implements JsonConvertible {
    private String file;
    private Boolean hide;
    private String link;
    private Integer margin;
    private String position;

    public LogoConfig(Builder builder) {
        this.file = builder.file;
        this.hide = builder.hide;
        this.link = builder.link;
        this.margin = builder.margin;
        this.position = builder.position;
    }

    /**
     * Copies field by field; every field type is immutable, so the copy is independent of other.
     */
    public LogoConfig(LogoConfig other) {
        this.file = other.file;
        this.hide = other.hide;
        this.link = other.link;
        this.margin = other.margin;
        this.position = other.position;
    }

    public static class Builder {
        private String file;
        private Boolean hide;
        private String link;
        private Integer margin;
        private String position;

        public Builder(TypedArray typedArray) {
            this.file = typedArray.getString(Styleable.logoFile);
            // hide and margin land in boxed fields, so null rather than false or 0 can mark an
            // attribute that was not given.
            this.hide = TypedArrayHelper.getBoolean(typedArray, Styleable.logoHide);
            this.link = typedArray.getString(Styleable.logoLink);
            this.margin = TypedArrayHelper.getInteger(typedArray, Styleable.logoMargin);
            this.position = typedArray.getString(Styleable.logoPosition);
        }

        public LogoConfig build() {
            return new LogoConfig(this);
        }
    }

    public String getFile() {
        return this.file;
    }

    public String getLink() {
        return this.link;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public JSONObject toJson() {
        // putOpt omits nulls, so a logo whose attributes set nothing serializes to {}, and
        // PlayerConfig.toJson then leaves the logo key out.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", this.file);
            json.putOpt("hide", this.hide);
            json.putOpt("link", this.link);
            json.putOpt("margin", this.margin);
            json.putOpt("position", this.position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
