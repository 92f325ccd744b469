package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.JumpEvent;

public interface JumpListener {
   void onJump(JumpEvent event);
}
