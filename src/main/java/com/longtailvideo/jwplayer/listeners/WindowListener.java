package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.WindowEvent;

public interface WindowListener {
   void onWindow(WindowEvent event);
}
