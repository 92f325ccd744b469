package com.longtailvideo.jwplayer.player.filter;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * Decides from a track's name whether the track is shown or hidden.
 */
public interface TrackFilter {
    boolean hasKnownName(Format track);

    /**
     * True when at least one track in the list passes hasKnownName.
     */
    boolean hasAnyKnownName(List<Format> tracks);
}
