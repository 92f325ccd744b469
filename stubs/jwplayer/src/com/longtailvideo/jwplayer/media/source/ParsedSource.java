/*
 * Part of the stand-in for the video player SDK, which no registry here serves: a media source that the native player can play.
 */
package com.longtailvideo.jwplayer.media.source;

public final class ParsedSource {
    public final String file;
    public final String type;

    ParsedSource(String file, String type) {
        this.file = file;
        this.type = type;
    }
}
