/*
 * Part of the stand-in for the video player SDK, which no registry here serves: turns the screen to landscape in full screen and watches
 * the device's rotation meanwhile.
 */
package com.longtailvideo.jwplayer.fullscreen.helpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationHelper {
    private final Activity activity;
    private boolean fullscreen;
    public final OrientationEventListener orientationListener;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Once the device is turned upright again the app may rotate freely.
                if (!fullscreen && orientation != ORIENTATION_UNKNOWN && (orientation < 10 || orientation > 350)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    disable();
                }
            }
        };
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationListener.enable();
    }

    public void onResume() {
        orientationListener.enable();
    }
}
