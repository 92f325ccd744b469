package com.longtailvideo.jwplayer.player.filter;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * A track is hidden when the filter's hasKnownName returns false for it.
 */
public final class FilteredIndexMapper implements IndexMapper {
    private final TrackFilter filter;

    public FilteredIndexMapper(TrackFilter filter) {
        this.filter = filter;
    }

    @Override
    public final int toVisibleIndex(List<Format> tracks, int sourceIndex, boolean filtered) {
        // Skip any hidden tracks
        int hiddenTracks = 0;
        // Counts hidden tracks at positions 0 to sourceIndex, stopping at the list end. For [A,
        // unknown, B], source index 2 gives visible index 1.
        for (int i = 0; i <= sourceIndex && i < tracks.size(); ++i) {
            Format checkTrack = tracks.get(i);
            if (filtered && !filter.hasKnownName(checkTrack)) {
                ++hiddenTracks;
            }
        }

        return sourceIndex - hiddenTracks;
    }

    @Override
    public final int toSourceIndex(List<Format> tracks, int visibleIndex, boolean filtered) {
        int sourceIndex = visibleIndex;

        // Skip any hidden tracks (by incrementing and checking if they're filtered or not)
        for (int i = 0; i <= sourceIndex && i < tracks.size(); ++i) {
            Format checkTrack = tracks.get(i);

            // A hidden track shifts the source index by one.
            if (filtered && !filter.hasKnownName(checkTrack)) {
                sourceIndex++;
            }
        }

        // Return the source index
        return sourceIndex;
    }

}
