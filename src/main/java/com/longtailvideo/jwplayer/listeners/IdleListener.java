package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.IdleEvent;

public interface IdleListener {
   void onIdle(IdleEvent event);
}
