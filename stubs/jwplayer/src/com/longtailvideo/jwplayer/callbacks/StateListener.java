/*
 * Part of the stand-in for the video player SDK, which no registry here serves: what a media
 * provider hears from the ExoPlayer behind it.
 */
package com.longtailvideo.jwplayer.callbacks;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;

public interface StateListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onTimelineChanged(Timeline timeline, Object manifest);

    void onPlaybackParametersChanged(PlaybackParameters parameters);
}
