package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.UpdateEvent;

public interface UpdateListener {
   void onUpdate(UpdateEvent event);
}
