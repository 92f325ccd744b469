/*
 * Part of the stand-in for the video player SDK, which no registry here serves: an event the
 * player reports to its listeners.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.vast.AdClient;

public class PlaylistEvent {
    private final AdClient client;

    public PlaylistEvent(AdClient client) {
        this.client = client;
    }

    public AdClient getClient() {
        return client;
    }
}
