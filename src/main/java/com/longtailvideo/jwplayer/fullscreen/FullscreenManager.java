/*
 * Holds the current fullscreen delegate and forwards layout-param changes to it. Installing a
 * delegate pushes autoRotate into it as its rotation lock, and the legacy controller also receives
 * the event reporter.
 */
package com.longtailvideo.jwplayer.fullscreen;

import android.view.ViewGroup;

import com.longtailvideo.jwplayer.core.EventReporter;

public final class FullscreenManager {
    public FullscreenDelegate delegate;
    public EventReporter playerController;
    public boolean autoRotate = true;

    public final void applyLayoutParams(ViewGroup.LayoutParams params) {
        // Layout changes that arrive before any delegate is set are dropped.
        if (delegate != null) {
            delegate.onLayoutParamsChanged(params);
        }
    }

    public final void setDelegate(FullscreenDelegate delegate) {
        this.delegate = delegate;
        if (delegate instanceof LegacyFullscreenController) {
            ((LegacyFullscreenController) delegate).setControlsListener(playerController, autoRotate);
        }
        // The delegate must be non-null: only the instanceof check above tolerates null, and this
        // call would throw.
        this.delegate.setRotationLocked(autoRotate);
    }
}
