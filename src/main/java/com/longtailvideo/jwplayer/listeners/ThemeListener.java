package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ThemeEvent;

public interface ThemeListener {
   void onTheme(ThemeEvent event);
}
