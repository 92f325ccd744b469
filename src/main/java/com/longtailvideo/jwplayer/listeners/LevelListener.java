package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.LevelEvent;

public interface LevelListener {
   void onLevel(LevelEvent event);
}
