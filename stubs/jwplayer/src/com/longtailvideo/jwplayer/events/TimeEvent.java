/*
 * Part of the stand-in for the video player SDK, which no registry here serves: an event the
 * player reports to its listeners.
 */
package com.longtailvideo.jwplayer.events;

/** Seconds. */
public class TimeEvent {
    private final double duration;
    private final double position;

    public TimeEvent(double duration, double position) {
        this.duration = duration;
        this.position = position;
    }

    public double getDuration() {
        return duration;
    }

    public double getPosition() {
        return position;
    }
}
