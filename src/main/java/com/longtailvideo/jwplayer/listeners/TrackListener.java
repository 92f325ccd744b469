package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.TrackEvent;

public interface TrackListener {
   void onTrack(TrackEvent event);
}
