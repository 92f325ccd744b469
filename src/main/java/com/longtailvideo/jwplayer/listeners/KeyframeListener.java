package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.KeyframeEvent;

public interface KeyframeListener {
   void onKeyframe(KeyframeEvent event);
}
