package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.QueueEvent;

public interface QueueListener {
   void onQueue(QueueEvent event);
}
