/*
 * Holds related-content settings: feed file, display mode, completion and click actions, autoplay
 * timer and autoplay message. They are read from layout attributes through the Builder and
 * serialized by toJson. All fields are nullable and putOpt drops the null ones, so only attributes
 * present in the TypedArray reach the JSON. There are no getters or setters, so a built instance
 * never changes. The copy constructor yields an independent copy because every field type is
 * immutable.
 */
package com.longtailvideo.jwplayer.config;

import android.content.res.TypedArray;

import com.longtailvideo.jwplayer.res.Styleable;
import com.longtailvideo.jwplayer.utils.JsonConvertible;
import com.longtailvideo.jwplayer.utils.TypedArrayHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedConfig implements JsonConvertible {
    private String file;
    private String displayMode;
    private String onComplete;
    private String onClick;
    private Integer autoplayTimer;
    private String autoplayMessage;

    /**
     * Private, so instances come only from Builder.build or the copy constructor.
     */
    private RelatedConfig(Builder builder) {
        this.file = builder.file;
        this.displayMode = builder.displayMode;
        this.onComplete = builder.onComplete;
        this.onClick = builder.onClick;
        this.autoplayTimer = builder.autoplayTimer;
        this.autoplayMessage = builder.autoplayMessage;
    }

    public RelatedConfig(RelatedConfig other) {
        this.file = other.file;
        this.displayMode = other.displayMode;
        this.onComplete = other.onComplete;
        this.onClick = other.onClick;
        this.autoplayTimer = other.autoplayTimer;
        this.autoplayMessage = other.autoplayMessage;
    }

    public static class Builder {
        private String file;
        private String displayMode;
        private String onComplete;
        private String onClick;
        private Integer autoplayTimer;
        private String autoplayMessage;

        public Builder(TypedArray typedArray) {
            this.file = typedArray.getString(Styleable.relatedFile);
            this.displayMode = typedArray.getString(Styleable.relatedDisplayMode);
            this.onComplete = typedArray.getString(Styleable.relatedOnComplete);
            this.onClick = typedArray.getString(Styleable.relatedOnClick);
            // autoplayTimer is read as a boxed Integer through TypedArrayHelper. Every other field
            // is a TypedArray string, which is null when its attribute is undefined.
            this.autoplayTimer = TypedArrayHelper.getInteger(typedArray, Styleable.relatedAutoplayTimer);
            this.autoplayMessage = typedArray.getString(Styleable.relatedAutoplayMessage);
        }

        public RelatedConfig build() {
            return new RelatedConfig(this);
        }
    }

    @Override
    public final String toString() {
        // Renders the same object as toJson, so an instance with nothing set prints {}.
        return toJson().toString();
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Several JSON keys are lowercase forms of the field names (oncomplete, onclick,
            // autoplaytimer, autoplaymessage), while displayMode keeps its camel case. Renaming a
            // key changes what the player configuration receives.
            json.putOpt("file", this.file);
            json.putOpt("displayMode", this.displayMode);
            json.putOpt("oncomplete", this.onComplete);
            json.putOpt("onclick", this.onClick);
            json.putOpt("autoplaytimer", this.autoplayTimer);
            json.putOpt("autoplaymessage", this.autoplayMessage);
        } catch (JSONException e) {
            // A JSONException is only logged; the keys put before it stay in the result.
            e.printStackTrace();
        }
        return json;
    }
}
