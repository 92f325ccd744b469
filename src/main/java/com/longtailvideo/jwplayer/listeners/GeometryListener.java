package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.GeometryEvent;

public interface GeometryListener {
   void onGeometry(GeometryEvent event);
}
