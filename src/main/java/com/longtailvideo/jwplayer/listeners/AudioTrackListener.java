package com.longtailvideo.jwplayer.listeners;

import com.longtailvideo.jwplayer.events.AudioTrackEvent;

public interface AudioTrackListener {
   void onAudioTrack(AudioTrackEvent event);
}
