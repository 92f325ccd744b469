package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.GestureEvent;

public interface GestureListener {
   void onGesture(GestureEvent event);
}
