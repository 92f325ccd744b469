package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.DockEvent;

public interface DockListener {
   void onDock(DockEvent event);
}
