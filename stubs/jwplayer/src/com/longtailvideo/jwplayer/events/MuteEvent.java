/*
 * Part of the stand-in for the video player SDK, which no registry here serves: an event the
 * player reports to its listeners.
 */
package com.longtailvideo.jwplayer.events;

public class MuteEvent {
    private final String type;
    private final boolean mute;

    /** type is the ad creative's type when an ad reports it, else null. */
    public MuteEvent(String type, boolean mute) {
        this.type = type;
        this.mute = mute;
    }

    public boolean getMute() {
        return mute;
    }

    /** The ad creative's type, e.g. "application/javascript". */
    public String getType() {
        return type;
    }
}
