package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.MuteEvent2;

public interface MuteListener {
   void onMute(MuteEvent2 event);
}
