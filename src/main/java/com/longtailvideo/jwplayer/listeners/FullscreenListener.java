package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.FullscreenEvent;

public interface FullscreenListener {
   void onFullscreen(FullscreenEvent event);
}
