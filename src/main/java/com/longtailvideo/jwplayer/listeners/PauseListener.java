package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.PauseEvent;

public interface PauseListener {
   void onPause(PauseEvent event);
}
