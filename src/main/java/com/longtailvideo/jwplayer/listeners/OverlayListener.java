package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.OverlayEvent;

public interface OverlayListener {
   void onOverlay(OverlayEvent event);
}
