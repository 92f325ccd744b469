package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.DurationEvent;

public interface DurationListener {
   void onDuration(DurationEvent event);
}
