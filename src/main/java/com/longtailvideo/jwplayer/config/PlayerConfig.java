/*
 * Gathers every player setting and renders it as the JSON configuration handed to the player. The
 * Builder fills the top-level values and, when given layout attributes, also builds the nested
 * captions, logo, skin, related and sharing configs. The copy constructor copies the playlist
 * through PlaylistItem.copyList and copies each nested config. toJson writes fixed SDK keys, then
 * the optional values that are set, then the nested blocks that are non-empty; toConfigString adds
 * the localized errors and analytics on top. Nullable wrapper fields mean unset: getters supply
 * defaults while toJson omits the key.
 */
package com.longtailvideo.jwplayer.config;

import android.content.res.TypedArray;

import com.longtailvideo.jwplayer.analytics.AnalyticsConfig;
import com.longtailvideo.jwplayer.vast.AdClient;
import com.longtailvideo.jwplayer.vast.BaseAd;
import com.longtailvideo.jwplayer.vast.ListAd;
import com.longtailvideo.jwplayer.media.playlist.PlaylistItem;
import com.longtailvideo.jwplayer.res.Styleable;
import com.longtailvideo.jwplayer.utils.JsonConvertible;
import com.longtailvideo.jwplayer.utils.JsonParser;
import com.longtailvideo.jwplayer.utils.TypedArrayHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerConfig implements JsonConvertible {
    private BaseAd advertising;
    private Boolean allowCrossProtocolRedirects;
    private Boolean autostart;
    private CaptionsConfig captions;
    private Boolean controls;
    private Boolean displayDescription;
    private Boolean displayTitle;
    private ConfigFallback fallback;
    private String file;
    private String image;
    private LogoConfig logo;
    private Boolean mute;
    /**
     * nextUpOffset and nextUpOffsetPercent both feed one JSON key, and the percent value wins when
     * it is set. With offset 10 and percent 90, toJson writes "nextupoffset":"90%".
     */
    private Integer nextUpOffset;
    private Integer nextUpOffsetPercent;
    private Boolean nextUpDisplay;
    /**
     * Only an explicit false becomes "none" in toJson; both null and true serialize as "auto".
     */
    private Boolean preload;
    private List<PlaylistItem> playlist;
    private RelatedConfig related;
    private Boolean repeat;
    private SharingConfig sharing;
    private SkinConfig skin;
    private String stretching;
    /**
     * Primitive, so it has no unset state: it defaults to false and is always written to the JSON.
     */
    private boolean useTextureView;

    /**
     * Takes the builder's references as they are. The playlist list and the nested configs are
     * shared with whatever was passed to the Builder, so changing that list after build also
     * changes this config.
     */
    private PlayerConfig(Builder builder) {
        this.file = builder.file;
        this.image = builder.image;
        this.mute = builder.mute;
        this.autostart = builder.autostart;
        this.nextUpOffset = builder.nextUpOffset;
        this.nextUpOffsetPercent = builder.nextUpOffsetPercent;
        this.repeat = builder.repeat;
        this.controls = builder.controls;
        this.displayTitle = builder.displayTitle;
        this.displayDescription = builder.displayDescription;
        this.stretching = builder.stretching;
        this.nextUpDisplay = builder.nextUpDisplay;
        this.preload = builder.preload;
        this.playlist = builder.playlist;
        this.captions = builder.captions;
        this.logo = builder.logo;
        this.skin = builder.skin;
        this.related = builder.related;
        this.sharing = builder.sharing;
        this.advertising = builder.advertising;
        this.fallback = builder.fallback;
        this.allowCrossProtocolRedirects = builder.allowCrossProtocolRedirects;
        this.useTextureView = builder.useTextureView;
    }

    /**
     * Guards each nested config against null before copying it with its copy constructor, and
     * copies advertising through BaseAd.copy. fallback is the one object reference shared with the
     * source.
     */
    public PlayerConfig(PlayerConfig playerConfig) {
        this.file = playerConfig.file;
        this.image = playerConfig.image;
        this.mute = playerConfig.mute;
        this.autostart = playerConfig.autostart;
        this.nextUpOffset = playerConfig.nextUpOffset;
        this.nextUpOffsetPercent = playerConfig.nextUpOffsetPercent;
        this.repeat = playerConfig.repeat;
        this.controls = playerConfig.controls;
        this.displayTitle = playerConfig.displayTitle;
        this.displayDescription = playerConfig.displayDescription;
        this.stretching = playerConfig.stretching;
        this.nextUpDisplay = playerConfig.nextUpDisplay;
        this.preload = playerConfig.preload;
        this.playlist = PlaylistItem.copyList(playerConfig.playlist);
        this.captions = playerConfig.captions != null ? new CaptionsConfig(playerConfig.captions) : null;
        this.logo = playerConfig.logo != null ? new LogoConfig(playerConfig.logo) : null;
        this.skin = playerConfig.skin != null ? new SkinConfig(playerConfig.skin) : null;
        this.related = playerConfig.related != null ? new RelatedConfig(playerConfig.related) : null;
        this.sharing = playerConfig.sharing != null ? new SharingConfig(playerConfig.sharing) : null;
        this.advertising = playerConfig.advertising != null ? playerConfig.advertising.copy() : null;
        this.fallback = playerConfig.fallback;
        this.allowCrossProtocolRedirects = playerConfig.allowCrossProtocolRedirects;
        this.useTextureView = playerConfig.useTextureView;
    }

    public static class Builder {
        private BaseAd advertising;
        private Boolean allowCrossProtocolRedirects;
        private Boolean autostart;
        private CaptionsConfig captions;
        private Boolean controls;
        private Boolean displayDescription;
        private Boolean displayTitle;
        private ConfigFallback fallback;
        private String file;
        private String image;
        private LogoConfig logo;
        private Boolean mute;
        private Integer nextUpOffset;
        private Integer nextUpOffsetPercent;
        private Boolean nextUpDisplay;
        private Boolean preload;
        private List<PlaylistItem> playlist;
        private RelatedConfig related;
        private Boolean repeat;
        private SharingConfig sharing;
        private SkinConfig skin;
        private String stretching;
        private boolean useTextureView;

        public Builder() {
        }

        /**
         * Reads the top-level attributes, then builds the captions, logo, related and sharing
         * configs from the same TypedArray even when none of their attributes are present; toJson
         * later drops the ones that come out empty. advertising, playlist and fallback are not
         * read here and stay null until set.
         */
        public Builder(TypedArray typedArray) {
            this.file = typedArray.getString(Styleable.file);
            this.image = typedArray.getString(Styleable.image);
            this.mute = TypedArrayHelper.getBoolean(typedArray, Styleable.mute);
            this.autostart = TypedArrayHelper.getBoolean(typedArray, Styleable.autostart);
            this.nextUpOffset = TypedArrayHelper.getInteger(typedArray, Styleable.nextUpOffset);
            this.nextUpOffsetPercent = TypedArrayHelper.getInteger(typedArray, Styleable.nextUpOffsetPercent);
            this.repeat = TypedArrayHelper.getBoolean(typedArray, Styleable.repeat);
            this.controls = TypedArrayHelper.getBoolean(typedArray, Styleable.controls);
            this.displayTitle = TypedArrayHelper.getBoolean(typedArray, Styleable.displayTitle);
            this.displayDescription = TypedArrayHelper.getBoolean(typedArray, Styleable.displayDescription);
            this.stretching = typedArray.getString(Styleable.stretching);
            this.nextUpDisplay = TypedArrayHelper.getBoolean(typedArray, Styleable.nextUpDisplay);
            this.preload = TypedArrayHelper.getBoolean(typedArray, Styleable.preload);
            this.allowCrossProtocolRedirects = TypedArrayHelper.getBoolean(typedArray, Styleable.allowCrossProtocolRedirects);
            this.captions = new CaptionsConfig.Builder(typedArray).build();
            this.logo = new LogoConfig.Builder(typedArray).build();
            this.skin = new SkinConfig.Builder(typedArray).build();
            this.related = new RelatedConfig.Builder(typedArray).build();
            this.sharing = new SharingConfig.Builder(typedArray).build();
        }

        /**
         * Each setter returns this so that calls can be chained before build.
         */
        public Builder setAdvertising(BaseAd advertising) {
            this.advertising = advertising;
            return this;
        }

        public Builder setAutostart(Boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }

        public Builder setMute(Boolean mute) {
            this.mute = mute;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy; build passes the same reference on to the
         * config.
         */
        public Builder setPlaylist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder setSkin(SkinConfig skin) {
            this.skin = skin;
            return this;
        }
    }

    public final BaseAd getAdvertising() {
        return this.advertising;
    }

    public final boolean getAllowCrossProtocolRedirects() {
        // Unset reads as false.
        return allowCrossProtocolRedirects != null ? allowCrossProtocolRedirects : false;
    }

    public final CaptionsConfig getCaptions() {
        return this.captions;
    }

    public final boolean getControls() {
        // Unset reads as true, while toJson leaves controls out in that case.
        return controls != null ? controls : true;
    }

    public final String getFile() {
        return this.file;
    }

    public final String getImage() {
        return this.image;
    }

    public final LogoConfig getLogo() {
        return this.logo;
    }

    public final boolean getMute() {
        return mute != null ? mute : false;
    }

    public final SkinConfig getSkin() {
        return this.skin;
    }

    public final String getStretching() {
        // Unset reads as "uniform", yet toJson omits stretching when it is null.
        return stretching != null ? stretching : "uniform";
    }

    /**
     * These setters accept null, which returns the value to unset: the getter default applies and
     * the key drops from toJson.
     */
    public final void setCaptions(CaptionsConfig captions) {
        this.captions = captions;
    }

    public final void setControls(Boolean controls) {
        this.controls = controls;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setMute(Boolean mute) {
        this.mute = mute;
    }

    /**
     * Keeps the caller's list by reference, like the Builder does.
     */
    public final void setPlaylist(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }

    public final void setUseTextureView(boolean useTextureView) {
        this.useTextureView = useTextureView;
    }

    /**
     * Starts from toJson and adds "intl" and "analytics". Both arguments must be non-null because
     * their toJson is called directly. If a put fails, the JSON built so far is still returned as
     * text.
     */
    public final String toConfigString(AnalyticsConfig analyticsConfig, LocalizedErrors localizedErrors) {
        JSONObject json = toJson();
        try {
            json.put("intl", localizedErrors.toJson());
            json.put("analytics", analyticsConfig.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public final boolean isUseTextureView() {
        return this.useTextureView;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }

    public final List<PlaylistItem> getPlaylist() {
        return this.playlist;
    }

    /**
     * Returns true when a global ad is set, or when any playlist item has a non-null ad schedule.
     * A null playlist with no global ad gives false. Every item in the list must be non-null,
     * since each is dereferenced.
     */
    public final boolean hasAdvertising() {
        if (this.advertising != null) {
            return true;
        }
        if (playlist == null) {
            return false;
        }
        for (PlaylistItem item : playlist) {
            if (item.getAdSchedule() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as one item has a non-null tracks value, and false for a null or empty
     * playlist.
     */
    public final boolean hasPlaylistTracks() {
        if (playlist == null) {
            return false;
        }
        for (PlaylistItem item : playlist) {
            if (item.getTracks() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // These fixed keys are written on every call, whatever the settings are, before any
            // optional value.
            json.put("mobileSdk", true);
            json.put("backgroundLoading", false);
            json.put("base", ".");
            json.put("sdkplatform", "1");
            json.put("height", "100%");
            json.put("width", "100%");
            json.put("cookies", false);
            json.putOpt("file", this.file);
            json.putOpt("image", this.image);
            json.putOpt("mute", this.mute);
            json.putOpt("autostart", this.autostart);
            // With no percent set, a null nextUpOffset leaves the key out. With a percent of 50,
            // the key becomes the string "50%" instead of a number.
            if (nextUpOffsetPercent == null) {
                json.putOpt("nextupoffset", this.nextUpOffset);
            } else {
                json.putOpt("nextupoffset", String.valueOf(nextUpOffsetPercent).concat("%"));
            }
            json.putOpt("repeat", this.repeat);
            json.putOpt("controls", this.controls);
            json.putOpt("displaytitle", this.displayTitle);
            json.putOpt("displaydescription", this.displayDescription);
            json.putOpt("stretching", this.stretching);
            json.putOpt("nextUpDisplay", this.nextUpDisplay);
            // With preload false, this writes "none"; with preload null or true, it writes "auto".
            // The key is always present.
            json.put("preload", preload != null && !preload ? "none" : "auto");
            // The playlist goes through JsonParser.listToJson; putOpt leaves the key out if that
            // yields null.
            json.putOpt("playlist", JsonParser.listToJson(this.playlist));
            json.put("useTextureView", this.useTextureView);
            if (this.fallback != null) {
                this.fallback.isEnabled();
                throw new NullPointerException();
            }
            // Each nested block is added only when it exists and serializes to a non-empty object.
            // An attribute-built config whose captions attributes set nothing therefore produces
            // no captions key.
            if (this.captions != null) {
                JSONObject captionsJson = this.captions.toJson();
                if (captionsJson.length() > 0) {
                    json.putOpt("captions", captionsJson);
                }
            }
            if (this.logo != null) {
                JSONObject logoJson = this.logo.toJson();
                if (logoJson.length() > 0) {
                    json.putOpt("logo", logoJson);
                }
            }
            if (this.skin != null) {
                JSONObject skinJson = this.skin.toJson();
                if (skinJson.length() > 0) {
                    json.putOpt("skin", skinJson);
                }
            }
            if (this.related != null) {
                JSONObject relatedJson = this.related.toJson();
                if (relatedJson.length() > 0) {
                    json.putOpt("related", relatedJson);
                }
            }
            if (this.sharing != null) {
                JSONObject sharingJson = this.sharing.toJson();
                if (sharingJson.length() > 0) {
                    json.putOpt("sharing", sharingJson);
                }
            }
            // advertising is always written. When none is set, a ListAd built from AdClient.VAST
            // and null is serialized in its place.
            json.putOpt("advertising", this.advertising != null ? this.advertising.toJson() : new ListAd(AdClient.VAST, null).toJson());
            // The JSON key is allowCrossProtocolRedirectsSupport, not the field name. A null value
            // omits it, while getAllowCrossProtocolRedirects reads false.
            json.putOpt("allowCrossProtocolRedirectsSupport", this.allowCrossProtocolRedirects);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
