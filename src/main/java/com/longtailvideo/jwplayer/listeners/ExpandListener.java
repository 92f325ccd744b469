package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ExpandEvent;

public interface ExpandListener {
   void onExpand(ExpandEvent event);
}
