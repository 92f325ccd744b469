package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.HeaderEvent;

public interface HeaderListener {
   void onHeader(HeaderEvent event);
}
