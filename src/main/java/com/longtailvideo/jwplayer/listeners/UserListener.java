package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.UserEvent;

public interface UserListener {
   void onUser(UserEvent event);
}
