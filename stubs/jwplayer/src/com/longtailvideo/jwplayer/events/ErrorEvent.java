/*
 * Part of the stand-in for the video player SDK, which no registry here serves: an event the
 * player reports to its listeners.
 */
package com.longtailvideo.jwplayer.events;

public class ErrorEvent {
    private final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
