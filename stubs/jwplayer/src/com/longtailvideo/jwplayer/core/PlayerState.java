/*
 * Part of the stand-in for the video player SDK, which no registry here serves.
 */
package com.longtailvideo.jwplayer.core;

/** What the player is doing. */
public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE, ERROR
}
