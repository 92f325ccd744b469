package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.LoadEvent;

public interface LoadListener {
   void onLoad(LoadEvent event);
}
