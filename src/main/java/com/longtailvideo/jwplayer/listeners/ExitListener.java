package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ExitEvent;

public interface ExitListener {
   void onExit(ExitEvent event);
}
