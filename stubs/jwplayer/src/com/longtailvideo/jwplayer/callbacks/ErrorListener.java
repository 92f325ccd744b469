/*
 * Part of the stand-in for the video player SDK, which no registry here serves: what a media
 * provider hears from the ExoPlayer behind it.
 */
package com.longtailvideo.jwplayer.callbacks;

public interface ErrorListener {
    void onPlayerError(Exception exception);
}
