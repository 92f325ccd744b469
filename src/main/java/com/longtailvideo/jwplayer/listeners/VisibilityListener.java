package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.VisibilityEvent;

public interface VisibilityListener {
   void onVisibility(VisibilityEvent event);
}
