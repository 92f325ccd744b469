/*
 * Lists optional SDK modules and checks at runtime whether each one is present by looking up its
 * indicator class name. A positive result is cached, and a missing module can log a message naming
 * the dependency artifact to add.
 */
package com.longtailvideo.jwplayer.util;

import android.util.Log;

public enum ModuleType {
	IMA("IMA advertising", "jwplayer-ima", "com.longtailvideo.jwplayer.modules.ImaModuleIndicator"),
	CHROMECAST("Chromecast", "jwplayer-chromecast", "com.longtailvideo.jwplayer.modules.ChromecastModuleIndicator"),
	FREEWHEEL("FreeWheel Advertising", "jwplayer-freewheel", "com.longtailvideo.jwplayer.modules.FwModuleIndicator");

	private final String displayName;
	private final String artifactName;
	private final String indicatorClass;
	/**
	 * Mutable state per constant, so it is shared by every caller of that constant.
	 */
	private boolean loaded;

	ModuleType(String displayName, String artifactName, String indicatorClass) {
		this.displayName = displayName;
		this.artifactName = artifactName;
		this.indicatorClass = indicatorClass;
	}

	private String buildMissingMessage() {
		return String.format("You must include the %s module in your application's dependencies in order to use %s.", artifactName, displayName);
	}

	public final boolean isAvailable(boolean doLog) {
		// Only a found class is cached; a miss is looked up again on every call.
		if (!loaded) {
			loaded = ReflectionUtils.classExists(indicatorClass);
		}
		// Logs an error on every failed call made with doLog true.
		if (!loaded && doLog) {
			Log.e("JW Player SDK", buildMissingMessage());
		}
		return loaded;
	}
}
