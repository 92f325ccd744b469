package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.VideoEvent;

public interface VideoListener {
   void onVideo(VideoEvent event);
}
