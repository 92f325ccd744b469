package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.BufferEvent;

public interface BufferListener {
   void onBuffer(BufferEvent event);
}
