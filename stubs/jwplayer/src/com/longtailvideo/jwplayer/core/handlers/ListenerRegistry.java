/*
 * Part of the stand-in for the video player SDK, which no registry here serves.
 */
package com.longtailvideo.jwplayer.core.handlers;

import com.longtailvideo.jwplayer.listeners.FullscreenListener;
import com.longtailvideo.jwplayer.listeners.JoinListener;
import com.longtailvideo.jwplayer.listeners.MuteListener;
import com.longtailvideo.jwplayer.listeners.PlaylistListener;

/** Where a part of the player registers for the player's events. */
public interface ListenerRegistry {
    void addPlaylistListener(PlaylistListener listener);

    void addFullscreenListener(FullscreenListener listener);

    void addJoinListener(JoinListener listener);

    void addMuteListener(MuteListener listener);
}
