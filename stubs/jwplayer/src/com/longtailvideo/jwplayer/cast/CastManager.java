/*
 * Part of the stand-in for the video player SDK, which no registry here serves: casting, which is not here: it only holds the flag that
 * blocks the next local play.
 */
package com.longtailvideo.jwplayer.cast;

public class CastManager {
    public boolean playbackBlocked;
}
