package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.HoverEvent;

public interface HoverListener {
   void onHover(HoverEvent event);
}
