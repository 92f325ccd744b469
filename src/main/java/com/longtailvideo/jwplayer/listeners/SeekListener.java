package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.SeekEvent;

public interface SeekListener {
   void onSeek(SeekEvent event);
}
