package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.JoinEvent;

public interface JoinListener {
   void onJoin(JoinEvent event);
}
