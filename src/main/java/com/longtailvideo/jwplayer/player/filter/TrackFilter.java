package com.longtailvideo.jwplayer.player.filter;

import g.b.b.b.y;

import java.util.List;

/**
 * Decides from a track's name whether the track is shown or hidden.
 */
public interface TrackFilter {
    boolean hasKnownName(y track);

    /**
     * True when at least one track in the list passes hasKnownName.
     */
    boolean hasAnyKnownName(List<y> tracks);
}
