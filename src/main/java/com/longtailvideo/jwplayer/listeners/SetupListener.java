package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.SetupEvent;

public interface SetupListener {
   void onSetup(SetupEvent event);
}
