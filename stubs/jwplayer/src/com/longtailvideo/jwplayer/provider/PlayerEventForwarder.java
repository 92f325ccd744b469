/*
 * Part of the stand-in for the video player SDK, which no registry here serves: when the native player's tracks change (a new media or
 * stream), has the host's track helper read them again at the next ready state.
 */
package com.longtailvideo.jwplayer.provider;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.longtailvideo.jwplayer.callbacks.StateListener;
import com.longtailvideo.jwplayer.core.EventReporter;
import com.longtailvideo.jwplayer.core.host.PlayerHost;
import com.longtailvideo.jwplayer.player.PlayerInstance;
import com.longtailvideo.jwplayer.player.TrackHelper;

public class PlayerEventForwarder implements StateListener, AnalyticsListener {
    private final PlayerHost playerHost;
    private TrackGroupArray lastGroups;

    public PlayerEventForwarder(PlayerInstance player, EventReporter eventReporter, PlayerHost playerHost, String providerId) {
        this.playerHost = playerHost;
    }

    @Override
    public void onTracksChanged(EventTime eventTime, TrackGroupArray groups, TrackSelectionArray selections) {
        TrackHelper helper = playerHost != null ? playerHost.trackHelper : null;
        if (helper != null && lastGroups != null && !groups.equals(lastGroups)) {
            helper.tracksLoaded = false;
            helper.qualityLevels.clear();
            helper.audioTracks.clear();
            helper.captionTracks.clear();
        }
        lastGroups = groups;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }
}
