package com.longtailvideo.jwplayer.vast;

/**
 * Ad break placements.
 */
public enum AdPosition {
    /**
     * Pre ad
     */
    PRE,
    /**
     * Mid ad
     */
    MID,
    /**
     * Post ad
     */
    POST,
    /**
     * API ad
     */
    API,
    /**
     * Unknown ad type
     */
    UNKNOWN
}
