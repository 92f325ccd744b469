/*
 * Part of the stand-in for the video player SDK, which no registry here serves: hides the status and navigation bars in full screen.
 */
package com.longtailvideo.jwplayer.fullscreen.helpers;

import android.view.View;
import android.view.Window;

public class SystemUiHelper {
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private final Window window;
    private boolean fullscreen;
    public boolean rotationLocked;

    public SystemUiHelper(Window window) {
        this.window = window;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        window.getDecorView().setSystemUiVisibility(fullscreen ? FULLSCREEN_FLAGS : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** The bars come back when the screen is left; full screen hides them again. */
    public void onResume() {
        setFullscreen(fullscreen);
    }
}
