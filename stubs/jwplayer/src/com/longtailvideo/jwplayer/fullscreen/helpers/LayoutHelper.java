/*
 * Part of the stand-in for the video player SDK, which no registry here serves: sizes the player view to fill its parent in full screen
 * and back to its own size after.
 */
package com.longtailvideo.jwplayer.fullscreen.helpers;

import android.view.View;
import android.view.ViewGroup;

public class LayoutHelper {
    private final View playerView;
    private ViewGroup.LayoutParams normalParams;

    public LayoutHelper(View playerView) {
        this.playerView = playerView;
    }

    public void setFullscreen(boolean fullscreen) {
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        if (fullscreen && params != null) {
            normalParams = new ViewGroup.LayoutParams(params);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (!fullscreen && params != null && normalParams != null) {
            params.width = normalParams.width;
            params.height = normalParams.height;
        }
        playerView.requestLayout();
    }
}
