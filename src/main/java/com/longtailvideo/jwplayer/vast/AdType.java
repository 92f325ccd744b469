/*
 * Lists the ad types VastAd accepts, parsed from the uppercased "type" value and written back in
 * lowercase.
 */
package com.longtailvideo.jwplayer.vast;

public enum AdType {
    LINEAR,
    NONLINEAR
}
