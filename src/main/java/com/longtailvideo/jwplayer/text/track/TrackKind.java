/*
 * Lists the track kinds that TextTrack.parseTrack matches after upper-casing its input.
 */
package com.longtailvideo.jwplayer.text.track;

public enum TrackKind {
    CAPTIONS,

    CHAPTERS,

    THUMBNAILS
}
