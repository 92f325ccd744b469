package com.longtailvideo.jwplayer.player.filter;

import g.b.b.b.y;

import java.util.List;

public final class KnownNameTrackFilter implements TrackFilter {
    @Override
    public final boolean hasKnownName(y track) {
        // A null track or a null name counts as unknown. The match ignores case and looks anywhere
        // in the name, so "Unknown (2)" is hidden.
        return track != null && track.E != null && !track.E.toLowerCase().contains("unknown");
    }

    @Override
    public final boolean hasAnyKnownName(List<y> tracks) {
        // Stops at the first known track. An empty list gives false.
        for (y track : tracks) {
            if (hasKnownName(track)) {
                return true;
            }
        }

        return false;
    }
}
