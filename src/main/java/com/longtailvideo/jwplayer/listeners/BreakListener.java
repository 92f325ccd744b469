package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.BreakEvent;

public interface BreakListener {
   void onBreak(BreakEvent event);
}
