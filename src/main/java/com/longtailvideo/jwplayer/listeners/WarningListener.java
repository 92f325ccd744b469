package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.WarningEvent;

public interface WarningListener {
   void onWarning(WarningEvent event);
}
