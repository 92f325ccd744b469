/*
 * Part of the stand-in for the video player SDK, which no registry here serves: where the player hands its playback events to the parts
 * that registered for them, and keeps the current track helper.
 */
package com.longtailvideo.jwplayer.core.host;

import com.longtailvideo.jwplayer.events.QueueEvent;
import com.longtailvideo.jwplayer.events.RateEvent;
import com.longtailvideo.jwplayer.events.WatchEvent;
import com.longtailvideo.jwplayer.listeners.QueueListener;
import com.longtailvideo.jwplayer.listeners.RateListener;
import com.longtailvideo.jwplayer.listeners.WatchListener;
import com.longtailvideo.jwplayer.player.TrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayerHost {
    public TrackHelper trackHelper;
    private final List<QueueListener> queueListeners = new ArrayList<>();
    private final List<RateListener> rateListeners = new ArrayList<>();
    private final List<WatchListener> watchListeners = new ArrayList<>();

    /** For the queue and rate events. */
    public <T extends QueueListener & RateListener> void registerPlaybackListener(T listener) {
        queueListeners.add(listener);
        rateListeners.add(listener);
    }

    public void registerWatchListener(WatchListener listener) {
        watchListeners.add(listener);
    }

    public void onQueue(QueueEvent event) {
        for (QueueListener listener : queueListeners) {
            listener.onQueue(event);
        }
    }

    public void onRate(RateEvent event) {
        for (RateListener listener : rateListeners) {
            listener.onRate(event);
        }
    }

    public void onWatch(WatchEvent event) {
        for (WatchListener listener : watchListeners) {
            listener.onWatch(event);
        }
    }
}
