package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.WatchEvent;

public interface WatchListener {
   void onWatch(WatchEvent event);
}
