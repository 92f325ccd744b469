/*
 * Part of the stand-in for the video player SDK, which no registry here serves: an event the
 * player reports to its listeners.
 */
package com.longtailvideo.jwplayer.events;

public class MuteEvent2 {
    private final String type;

    public MuteEvent2(String type) {
        this.type = type;
    }

    /** The ad creative's type, e.g. "application/javascript". */
    public String getType() {
        return type;
    }
}
