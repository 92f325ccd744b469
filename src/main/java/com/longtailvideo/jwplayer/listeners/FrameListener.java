package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.FrameEvent;

public interface FrameListener {
   void onFrame(FrameEvent event);
}
