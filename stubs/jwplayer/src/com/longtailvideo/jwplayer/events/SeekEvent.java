/*
 * Part of the stand-in for the video player SDK, which no registry here serves: an event the
 * player reports to its listeners.
 */
package com.longtailvideo.jwplayer.events;

/** The position sought, in seconds. */
public class SeekEvent {
    /**
     * Only the sought offset; the SDK's SeekEvent also gives the position before the seek.
     */
    private final double offset;

    public SeekEvent(double offset) {
        this.offset = offset;
    }

    public double getOffset() {
        return offset;
    }
}
