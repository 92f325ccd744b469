package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ResizeEvent;

public interface ResizeListener {
   void onResize(ResizeEvent event);
}
