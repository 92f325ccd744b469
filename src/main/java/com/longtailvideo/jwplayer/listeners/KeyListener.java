package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.KeyEvent;

public interface KeyListener {
   void onKey(KeyEvent event);
}
