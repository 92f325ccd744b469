/*
 * Builds the version string from a fixed release part, a plus sign and the build number from
 * BuildInfo.
 */
package com.longtailvideo.jwplayer.util;

public final class SdkVersion {
	public static String getVersion() {
		return "3.9.0+" + com.longtailvideo.jwplayer.BuildInfo.BUILD_NUMBER;
	}
}
