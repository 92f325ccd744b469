package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.CaptionEvent;

public interface CaptionListener {
   void onCaption(CaptionEvent event);
}
