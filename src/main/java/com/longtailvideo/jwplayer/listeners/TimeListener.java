package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.TimeEvent;

public interface TimeListener {
   void onTime(TimeEvent event);
}
