/*
 * Holds caption styling as nullable fields: text color, size, font family and opacity, background
 * color and opacity, edge style, and window color and opacity. Values arrive from Android layout
 * attributes through the Builder, from another instance through the copy constructor, or later
 * through the setters. A null field means unset. The getters replace null with a fixed default,
 * while toJson leaves the key out entirely, so the JSON carries only values that were set.
 * toString is the same JSON rendered as text.
 */
package com.longtailvideo.jwplayer.config;

import android.content.res.TypedArray;

import com.longtailvideo.jwplayer.res.Styleable;
import com.longtailvideo.jwplayer.utils.JsonConvertible;
import com.longtailvideo.jwplayer.utils.TypedArrayHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptionsConfig implements JsonConvertible {
    /**
     * Boxed types keep unset apart from an explicit zero. For example, windowOpacity set to 0 and
     * windowOpacity left unset both read 0 through getWindowOpacity, but only the explicit 0
     * appears in toJson.
     */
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
     * Private, so instances come only from Builder.build or the copy constructor; the builder has
     * no setters, so its field values are fixed once it is constructed.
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
        this.windowOpacity = builder.windowOpacity;
    }

    /**
     * Copies field by field. Strings and Integers are immutable, so the copy and the source can be
     * changed through their setters without affecting each other.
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
         * Strings come straight from TypedArray.getString, which returns null for an attribute
         * that is not defined. Integers go through TypedArrayHelper.getInteger into boxed fields.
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
         * Leaves every field null, so build gives a config whose getters all return their defaults
         * and whose toJson is an empty object.
         */
        public Builder() {
        }

        public CaptionsConfig build() {
            return new CaptionsConfig(this);
        }
    }

    /**
     * These defaults apply only on read. With backgroundColor unset, this returns "#000000", yet
     * toJson still omits backgroundColor.
     */
    public String getBackgroundColor() {
        return backgroundColor != null ? backgroundColor : "#000000";
    }

    public int getBackgroundOpacity() {
        // Falls back to 75 when unset; auto-unboxing happens only after the null check, so an
        // unset value cannot throw here.
        return backgroundOpacity != null ? backgroundOpacity : 75;
    }

    public String getColor() {
        return color != null ? color : "#ffffff";
    }

    public String getEdgeStyle() {
        return edgeStyle != null ? edgeStyle : "none";
    }

    public int getFontOpacity() {
        return fontOpacity != null ? fontOpacity : 100;
    }

    public int getFontSize() {
        // Falls back to 15 when unset.
        return fontSize != null ? fontSize : 15;
    }

    public String getWindowColor() {
        return windowColor != null ? windowColor : "#000000";
    }

    public int getWindowOpacity() {
        // Falls back to 0 when unset, unlike backgroundOpacity (75) and fontOpacity (100).
        return windowOpacity != null ? windowOpacity : 0;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Passing null clears the value, which restores the getter default and drops the key from
     * toJson.
     */
    public void setBackgroundOpacity(Integer backgroundOpacity) {
        this.backgroundOpacity = backgroundOpacity;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEdgeStyle(String edgeStyle) {
        this.edgeStyle = edgeStyle;
    }

    public void setFontOpacity(Integer fontOpacity) {
        this.fontOpacity = fontOpacity;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public void setWindowColor(String windowColor) {
        this.windowColor = windowColor;
    }

    public void setWindowOpacity(Integer windowOpacity) {
        this.windowOpacity = windowOpacity;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    @Override
    public JSONObject toJson() {
        // putOpt skips null values, so each unset field is left out; a config from the empty
        // Builder serializes to {}, which PlayerConfig.toJson then treats as absent.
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
