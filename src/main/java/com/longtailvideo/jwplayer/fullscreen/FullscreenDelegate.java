/*
 * Fullscreen strategy contract: entering and exiting fullscreen, rotation lock, layout-param
 * changes and activity pause, resume and destroy callbacks.
 */
package com.longtailvideo.jwplayer.fullscreen;

import android.view.ViewGroup;

public interface FullscreenDelegate {
	void onLayoutParamsChanged(ViewGroup.LayoutParams params);

	void exitFullscreen();

	void setRotationLocked(boolean isRotationLocked);

	void enterFullscreen();

	void onDestroy();

	void onPause();

	void onResume();
}
