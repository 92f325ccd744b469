package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.OrientationEvent;

public interface OrientationListener {
   void onOrientation(OrientationEvent event);
}
