package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.KeyEvent2;

public interface KeyListener {
   void onKey(KeyEvent2 event);
}
