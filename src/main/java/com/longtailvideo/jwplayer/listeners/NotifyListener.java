package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.NotifyEvent;

public interface NotifyListener {
   void onNotify(NotifyEvent event);
}
