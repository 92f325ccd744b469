package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.QualityEvent;

public interface QualityListener {
   void onQuality(QualityEvent event);
}
