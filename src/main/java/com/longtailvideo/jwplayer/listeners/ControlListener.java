package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.ControlEvent;

public interface ControlListener {
   void onControl(ControlEvent event);
}
