package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.CompleteEvent;

public interface CompleteListener {
   void onComplete(CompleteEvent event);
}
