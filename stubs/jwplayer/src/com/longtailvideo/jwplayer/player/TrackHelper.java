/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the quality levels, audio and caption tracks of the media
 * playing, and the choice among them.
 */
package com.longtailvideo.jwplayer.player;

import com.longtailvideo.jwplayer.audio.track.AudioTrack;
import com.longtailvideo.jwplayer.core.EventReporter;
import com.longtailvideo.jwplayer.player.filter.FilteredIndexMapper;
import com.longtailvideo.jwplayer.player.filter.IndexMapper;
import com.longtailvideo.jwplayer.player.filter.KnownNameTrackFilter;
import com.longtailvideo.jwplayer.player.filter.TrackFilter;
import com.longtailvideo.jwplayer.quality.BitrateLevel;
import com.longtailvideo.jwplayer.text.track.TextTrack;
import com.longtailvideo.jwplayer.utils.JsonConvertible;
import com.longtailvideo.jwplayer.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class TrackHelper {
    public PlayerInstance player;
    public final EventReporter eventReporter;
    public final String providerId;
    public boolean captionsHandled;
    public boolean tracksLoaded;
    /** The chosen video, audio and text track, as indexes of the player's formats. */
    public final int[] selectedTracks = {-1, -1, -1};
    public final List<BitrateLevel> qualityLevels = new ArrayList<>();
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<TextTrack> captionTracks = new ArrayList<>();
    public final TrackFilter labelChecker = new KnownNameTrackFilter();
    public final IndexMapper captionSelector = new FilteredIndexMapper(labelChecker);

    public TrackHelper(PlayerInstance player, EventReporter eventReporter, String providerId) {
        this.player = player;
        this.eventReporter = eventReporter;
        this.providerId = providerId;
    }

    public static String toJson(List<? extends JsonConvertible> list) {
        return JsonParser.listToJson(list).toString();
    }

    /** Reports the caption tracks with the one shown; later cues need not send them again. */
    public void sendCaptions(List<TextTrack> tracks, int current) {
        captionsHandled = true;
        eventReporter.onCaptionTracks(providerId, toJson(tracks), current);
    }

    /**
     * kind 0 takes a position in the quality levels as listed (sorted); the level's own index gives
     * the format (Auto, when listed, is index 0 and lets the player choose). 1 takes an audio track,
     * 2 a caption track as listed.
     */
    public void selectTrack(int kind, int index) {
        int source = index;
        if (kind == 0 && index >= 0 && index < qualityLevels.size()) {
            boolean autoListed = qualityLevels.size() > player.getFormats(0).size();
            source = qualityLevels.get(index).getIndex() - (autoListed ? 1 : 0);
        } else if (kind == 2) {
            List<com.google.android.exoplayer2.Format> texts = player.getFormats(2);
            source = captionSelector.toSourceIndex(texts, index, labelChecker.hasAnyKnownName(texts));
        }
        selectedTracks[kind] = source;
        player.selectTrack(kind, source);
    }
}
