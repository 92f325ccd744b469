package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ViewportEvent;

public interface ViewportListener {
   void onViewport(ViewportEvent event);
}
