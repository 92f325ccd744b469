package com.longtailvideo.jwplayer.config;

import android.content.res.TypedArray;

import com.longtailvideo.jwplayer.res.Styleable;
import com.longtailvideo.jwplayer.utils.JsonConvertible;
import com.longtailvideo.jwplayer.utils.TypedArrayHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caption styling options. Every field is nullable: null means "not configured". Getters then fall
 * back to a default, and toJson leaves the key out.
 */
public class CaptionsConfig implements JsonConvertible {
    private String color;
    private Integer fontSize;
    private String fontFamily;
    private Integer fontOpacity;
    private String backgroundColor;
    private Integer backgroundOpacity;
    private String edgeStyle;
    private String windowColor;
    private Integer windowOpacity;

    /**
     * Copies the builder's values as they stand, so later changes to the builder do not reach this
     * instance.
     */
    private CaptionsConfig(Builder builder) {
        this.color = builder.color;
        this.fontSize = builder.fontSize;
        this.fontFamily = builder.fontFamily;
        this.fontOpacity = builder.fontOpacity;
        this.backgroundColor = builder.backgroundColor;
        this.backgroundOpacity = builder.backgroundOpacity;
        this.edgeStyle = builder.edgeStyle;
        this.windowColor = builder.windowColor;
        this.edgeStyle = builder.edgeStyle;
        this.windowColor = builder.windowColor;
        this.windowOpacity = builder.windowOpacity;
    }

    /**
     * Copy constructor. All fields are String or Integer and so cannot be changed in place, which
     * means sharing the references keeps the copy independent.
     */
    public CaptionsConfig(CaptionsConfig other) {
        this.color = other.color;
        this.fontSize = other.fontSize;
        this.fontFamily = other.fontFamily;
        this.fontOpacity = other.fontOpacity;
        this.backgroundColor = other.backgroundColor;
        this.backgroundOpacity = other.backgroundOpacity;
        this.edgeStyle = other.edgeStyle;
        this.windowColor = other.windowColor;
        this.windowOpacity = other.windowOpacity;
    }

    public static class Builder {
        private String color;
        private Integer fontSize;
        private String fontFamily;
        private Integer fontOpacity;
        private String backgroundColor;
        private Integer backgroundOpacity;
        private String edgeStyle;
        private String windowColor;
        private Integer windowOpacity;

        /**
         * Reads each caption attribute from XML. TypedArray.getString returns null for an
         * attribute that is not set, which keeps that option in its "not configured" state.
         */
        public Builder(TypedArray typedArray) {
            this.color = typedArray.getString(Styleable.captionsColor);
            this.fontSize = TypedArrayHelper.getInteger(typedArray, Styleable.captionsFontSize);
            this.fontFamily = typedArray.getString(Styleable.captionsFontFamily);
            this.fontOpacity = TypedArrayHelper.getInteger(typedArray, Styleable.captionsFontOpacity);
            this.backgroundColor = typedArray.getString(Styleable.captionsBackgroundColor);
            this.backgroundOpacity = TypedArrayHelper.getInteger(typedArray, Styleable.captionsBackgroundOpacity);
            this.edgeStyle = typedArray.getString(Styleable.captionsEdgeStyle);
            this.windowColor = typedArray.getString(Styleable.captionsWindowColor);
            this.windowOpacity = TypedArrayHelper.getInteger(typedArray, Styleable.captionsWindowOpacity);
        }

        /**
         * Empty builder: every option stays null until a setter or the JSON defaults apply.
         */
        public Builder() {
        }

        public CaptionsConfig build() {
            return new CaptionsConfig(this);
        }
    }

    /**
     * Default colours and opacities apply only when the field is null. An explicit value, even 0,
     * is returned as it is.
     */
    public String getBackgroundColor() {
        String str = this.backgroundColor;
        return str != null ? str : "#000000";
    }

    public int getBackgroundOpacity() {
        Integer num = this.backgroundOpacity;
        // Opacity values are plain ints. A background with no opacity set reads as 75.
        return num != null ? num.intValue() : 75;
    }

    public String getColor() {
        String str = this.color;
        return str != null ? str : "#ffffff";
    }

    public String getEdgeStyle() {
        String str = this.edgeStyle;
        return str != null ? str : "none";
    }

    public int getFontOpacity() {
        Integer num = this.fontOpacity;
        return num != null ? num.intValue() : 100;
    }

    public int getFontSize() {
        Integer num = this.fontSize;
        return num != null ? num.intValue() : 15;
    }

    public String getWindowColor() {
        String str = this.windowColor;
        return str != null ? str : "#000000";
    }

    public int getWindowOpacity() {
        Integer num = this.windowOpacity;
        // With no window opacity set, this returns 0, so the window layer is fully transparent by
        // default.
        return num != null ? num.intValue() : 0;
    }

    /**
     * Passing null to any setter puts the getter back on its default and drops the key from
     * toJson.
     */
    public void setBackgroundColor(String str) {
        this.backgroundColor = str;
    }

    public void setBackgroundOpacity(Integer num) {
        this.backgroundOpacity = num;
    }

    public void setColor(String str) {
        this.color = str;
    }

    public void setEdgeStyle(String str) {
        this.edgeStyle = str;
    }

    public void setFontOpacity(Integer num) {
        this.fontOpacity = num;
    }

    public void setFontSize(Integer num) {
        this.fontSize = num;
    }

    public void setWindowColor(String str) {
        this.windowColor = str;
    }

    public void setWindowOpacity(Integer num) {
        this.windowOpacity = num;
    }

    @Override // java.lang.Object
    public String toString() {
        return toJson().toString();
    }

    /**
     * putOpt skips null values, so only options that were actually set are written. The getter
     * defaults are never serialized. fontFamily has no getter and appears only here.
     */
    @Override // com.longtailvideo.jwplayer.utils.JsonConvertible
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("color", this.color);
            json.putOpt("fontSize", this.fontSize);
            json.putOpt("fontFamily", this.fontFamily);
            json.putOpt("fontOpacity", this.fontOpacity);
            json.putOpt("backgroundColor", this.backgroundColor);
            json.putOpt("backgroundOpacity", this.backgroundOpacity);
            json.putOpt("edgeStyle", this.edgeStyle);
            json.putOpt("windowColor", this.windowColor);
            json.putOpt("windowOpacity", this.windowOpacity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
