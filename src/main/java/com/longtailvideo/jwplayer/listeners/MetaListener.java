package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.MetaEvent;

public interface MetaListener {
   void onMeta(MetaEvent event);
}
