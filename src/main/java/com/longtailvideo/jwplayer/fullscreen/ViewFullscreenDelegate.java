/*
 * Fullscreen delegate that spreads the work across three helpers for orientation, system UI and
 * layout. Each helper receives the same fullscreen flag, in that order. The rotation lock is
 * stored on the system-UI helper. Resume reaches the UI and orientation helpers, while pause and
 * destroy only disable the orientation helper's listener.
 */
package com.longtailvideo.jwplayer.fullscreen;

import android.view.ViewGroup;

import com.longtailvideo.jwplayer.fullscreen.helpers.LayoutHelper;
import com.longtailvideo.jwplayer.fullscreen.helpers.OrientationHelper;
import com.longtailvideo.jwplayer.fullscreen.helpers.SystemUiHelper;

public class ViewFullscreenDelegate implements FullscreenDelegate {
    private LayoutHelper layoutController;
    private OrientationHelper orientationController;
    private SystemUiHelper visibilityController;

    public ViewFullscreenDelegate(LayoutHelper layoutController, OrientationHelper orientationController, SystemUiHelper visibilityController) {
        this.layoutController = layoutController;
        this.orientationController = orientationController;
        this.visibilityController = visibilityController;
    }

    private void applyFullscreen(boolean fullscreen) {
        // There is no rollback: if a helper throws, the helpers after it keep their old state.
        this.orientationController.setFullscreen(fullscreen);
        this.visibilityController.setFullscreen(fullscreen);
        this.layoutController.setFullscreen(fullscreen);
    }

    @Override
    public void exitFullscreen() {
        applyFullscreen(false);
    }

    @Override
    public void setRotationLocked(boolean isRotationLocked) {
        // This only stores the value; the call itself re-applies nothing.
        this.visibilityController.rotationLocked = isRotationLocked;
    }

    @Override
    public void enterFullscreen() {
        applyFullscreen(true);
    }

    /**
     * Ignored, so layout changes forwarded by FullscreenManager.applyLayoutParams have no effect
     * with this delegate.
     */
    @Override
    public void onLayoutParamsChanged(ViewGroup.LayoutParams params) {

    }

    @Override
    public void onResume() {
        this.visibilityController.onResume();
        // The system UI is handled before orientation on resume.
        this.orientationController.onResume();
    }

    @Override
    public void onDestroy() {
        // Pause and destroy only stop orientation callbacks; the system-UI and layout helpers are
        // left as they are.
        this.orientationController.orientationListener.disable();
    }

    @Override
    public void onPause() {
        this.orientationController.orientationListener.disable();
    }
}
