package com.longtailvideo.jwplayer.player.filter;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * Maps between positions in the full track list and positions among the tracks kept. With filtered
 * false, both directions return the index unchanged.
 */
public interface IndexMapper {
    /**
     * Converts an index into the full track list to the index among the tracks the filter keeps,
     * by subtracting the hidden tracks up to and including that index.
     *
     * @param tracks      The full track list.
     * @param sourceIndex The index in the provided tracks to convert.
     * @param filtered    Whether hidden tracks are skipped at all.
     */
    int toVisibleIndex(List<Format> tracks, int sourceIndex, boolean filtered);

    /**
     * Inverse of {@link #toVisibleIndex(List, int, boolean)}: converts an index among the
     * kept tracks back to the index in the full track list.
     */
    int toSourceIndex(List<Format> tracks, int visibleIndex, boolean filtered);
}
