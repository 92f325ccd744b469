package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.MuteEvent;

public interface MuteListener {
   void onMute(MuteEvent event);
}
