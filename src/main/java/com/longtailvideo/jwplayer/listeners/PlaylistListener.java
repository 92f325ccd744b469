package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.PlaylistEvent;

public interface PlaylistListener {
   void onPlaylist(PlaylistEvent event);
}
