/*
 * Part of the stand-in for the video player SDK, which no registry here serves: keeps the current track helper. The ad events (queue, rate,
 * watch) come from the ad service, which is not here, so their listeners are never called.
 */
package com.longtailvideo.jwplayer.core.host;

import com.longtailvideo.jwplayer.listeners.QueueListener;
import com.longtailvideo.jwplayer.listeners.RateListener;
import com.longtailvideo.jwplayer.listeners.WatchListener;
import com.longtailvideo.jwplayer.player.TrackHelper;

public class PlayerHost {
    public TrackHelper trackHelper;

    /** For the queue and rate events. */
    public <T extends QueueListener & RateListener> void registerPlaybackListener(T listener) {
    }

    public void registerWatchListener(WatchListener listener) {
    }
}
