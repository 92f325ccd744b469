package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ErrorEvent;

public interface ErrorListener {
   void onError(ErrorEvent event);
}
