/*
 * Builds BitrateLevel instances with rank and index -1; auto() uses the label "Auto" and -1 for
 * all sizes, and withBitrate leaves the label null so toString generates one.
 */
package com.longtailvideo.jwplayer.quality;

public class QualityFactory {

    public static BitrateLevel auto() {
        return new BitrateLevel(-1, -1, -1, "Auto", -1, -1);
    }

    public static BitrateLevel withBitrate(int width, int height, int bitrate) {
        return QualityFactory.create(width, height, bitrate, null);
    }

    public static BitrateLevel create(int width, int height, int bitrate, String label) {
        return new BitrateLevel(width, height, bitrate, label, -1, -1);
    }
}
