package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.InteractionEvent;

public interface InteractionListener {
   void onInteraction(InteractionEvent event);
}
