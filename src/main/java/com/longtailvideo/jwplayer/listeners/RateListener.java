package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.RateEvent;

public interface RateListener {
   void onRate(RateEvent event);
}
