/*
 * Part of the stand-in for the video player SDK, which no registry here serves: one item of the player's playlist.
 */
package com.longtailvideo.jwplayer.media.playlist;

import com.longtailvideo.jwplayer.text.track.TextTrack;
import com.longtailvideo.jwplayer.utils.JsonConvertible;
import com.longtailvideo.jwplayer.utils.JsonParser;
import com.longtailvideo.jwplayer.vast.AdBreak;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The item holds only an image, sources, tracks and an ad schedule in this stub, unlike the SDK's
 * PlaylistItem, which also carries a title, description and file.
 */
public class PlaylistItem implements JsonConvertible {
    private String image;
    private List<MediaSource> sources;
    private List<TextTrack> tracks;
    private List<AdBreak> adSchedule;

    public PlaylistItem() {
    }

    public PlaylistItem(PlaylistItem other) {
        this.image = other.image;
        this.sources = other.sources != null ? new ArrayList<>(other.sources) : null;
        this.tracks = other.tracks != null ? new ArrayList<>(other.tracks) : null;
        this.adSchedule = other.adSchedule != null ? new ArrayList<>(other.adSchedule) : null;
    }

    /** A null list gives null. */
    public static List<PlaylistItem> copyList(List<PlaylistItem> list) {
        if (list == null) {
            return null;
        }
        List<PlaylistItem> copy = new ArrayList<>();
        for (PlaylistItem item : list) {
            copy.add(new PlaylistItem(item));
        }
        return copy;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSources(List<MediaSource> sources) {
        this.sources = sources;
    }

    public List<TextTrack> getTracks() {
        return tracks;
    }

    public List<AdBreak> getAdSchedule() {
        return adSchedule;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("image", image);
            json.putOpt("sources", JsonParser.listToJson(sources));
            json.putOpt("tracks", JsonParser.listToJson(tracks));
            json.putOpt("adschedule", JsonParser.listToJson(adSchedule));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
