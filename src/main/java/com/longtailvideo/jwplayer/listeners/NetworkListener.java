package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.NetworkEvent;

public interface NetworkListener {
   void onNetwork(NetworkEvent event);
}
