/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the kind of a media source.
 */
package com.longtailvideo.jwplayer.media.playlist;

public enum MediaType {
    /**
     * Only MP4 and HLS; the SDK's MediaType has DASH and other kinds too.
     */
    MP4, HLS;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
