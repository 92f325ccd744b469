package com.longtailvideo.jwplayer.player.filter;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class KnownNameTrackFilter implements TrackFilter {
    @Override
    public final boolean hasKnownName(Format track) {
        // A null track or a null name counts as unknown. The match ignores case and looks anywhere
        // in the name, so "Unknown (2)" is hidden.
        return track != null && track.language != null && !track.language.toLowerCase().contains("unknown");
    }

    @Override
    public final boolean hasAnyKnownName(List<Format> tracks) {
        // Stops at the first known track. An empty list gives false.
        for (Format track : tracks) {
            if (hasKnownName(track)) {
                return true;
            }
        }

        return false;
    }
}
