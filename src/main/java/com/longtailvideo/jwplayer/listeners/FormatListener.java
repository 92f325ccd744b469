package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.FormatEvent;

public interface FormatListener {
   void onFormat(FormatEvent event);
}
