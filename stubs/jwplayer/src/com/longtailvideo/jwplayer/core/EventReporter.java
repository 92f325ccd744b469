/*
 * Part of the stand-in for the video player SDK, which no registry here serves.
 */
package com.longtailvideo.jwplayer.core;

import com.longtailvideo.jwplayer.config.PlayerConfig;

/**
 * Where a media provider reports what its player does (positions in seconds), and where the
 * player's controls are reached.
 */
public interface EventReporter {
    void onPlayerAttached();

    void onPlaybackRateChanged(String providerId, float rate);

    void onDurationChanged(String providerId, float duration);

    void setStarted(boolean started);

    void onLoaded(String providerId);

    void onSeeked(String providerId, double position);

    void onStateChanged(String providerId, PlayerState state);

    void onError(String providerId, Exception exception);

    void onQualityLevels(String providerId, String levelsJson);

    void onAudioTracks(String providerId, String tracksJson, int currentTrack);

    void onCaptionTracks(String providerId, String tracksJson, int currentTrack);

    void showControls();

    PlayerConfig getConfig();

    void setControls(boolean controls);
}
