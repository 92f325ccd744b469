package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.SkinEvent;

public interface SkinListener {
   void onSkin(SkinEvent event);
}
