/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the build number in the SDK version.
 */
package com.longtailvideo.jwplayer;

public final class BuildInfo {
    /**
     * A fixed string here, where the SDK carries its real build number.
     */
    public static final String BUILD_NUMBER = "stub";
}
