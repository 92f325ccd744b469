package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ScreenEvent;

public interface ScreenListener {
   void onScreen(ScreenEvent event);
}
