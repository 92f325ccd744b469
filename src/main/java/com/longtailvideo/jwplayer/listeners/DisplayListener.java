package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.DisplayEvent;

public interface DisplayListener {
   void onDisplay(DisplayEvent event);
}
