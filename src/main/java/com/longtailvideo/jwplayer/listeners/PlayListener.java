package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.PlayEvent;

public interface PlayListener {
   void onPlay(PlayEvent event);
}
