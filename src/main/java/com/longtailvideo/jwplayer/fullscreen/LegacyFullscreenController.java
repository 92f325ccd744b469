/*
 * Drives fullscreen by hand: it forces the activity to landscape or portrait, hides or shows the
 * system bars, and hides every sibling along the player's ancestor chain while stretching each
 * ancestor to fill its parent. enterFullscreen and exitFullscreen run the same four steps with the
 * flag flipped, and a saved layout is restored before any new capture. A sensor listener releases
 * the forced orientation once the device physically reaches it. Below KitKat a system-UI listener
 * shows the controls when the bars reappear and hides them again four seconds later. All delayed
 * work is posted on the activity's main looper.
 */
package com.longtailvideo.jwplayer.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.EventReporter;

import java.util.Map;
import java.util.WeakHashMap;

@Deprecated
public class LegacyFullscreenController implements FullscreenDelegate {
    /**
     * Enabled on each fullscreen change and on resume; it disables itself on its first matching
     * reading.
     */
    private OrientationEventListener orientationListener;
    private Runnable restoreOrientationTask;
    protected JWPlayerView playerView;
    protected View decorView;
    private Context activity;
    private Handler handler;
    /**
     * Null until the first entry; while fullscreen it holds the original visibilities and sizes
     * along the ancestor chain.
     */
    private SavedLayout savedLayout = null;
    /**
     * Posted 4 seconds after the bars reappear below KitKat; it does nothing if fullscreen has
     * been left in the meantime.
     */
    private Runnable hideUiTask = new Runnable() {
        @Override
        public final void run() {
            LegacyFullscreenController.this.hideUiIfFullscreen();
        }
    };
    protected boolean autoRotateEnabled = true;
    /**
     * Set only through setControlsListener; while it is null, reappearing bars do not show the
     * controls.
     */
    private EventReporter playerStateHolder;
    private OnSystemUiVisibilityChangeListener systemUiListener;
    /**
     * Read only below KitKat, where it adds the layout-fullscreen and layout-hide-navigation
     * flags.
     */
    protected boolean rotationLocked;
    protected boolean fullscreen;

    public LegacyFullscreenController(Activity activity, JWPlayerView playerView) {
        this.activity = activity;
        // The handler uses the main looper, so delayed tasks run on the UI thread that view and
        // activity calls require.
        this.handler = new Handler(this.activity.getMainLooper());
        this.playerView = playerView;
        // The decor view is captured once; the system UI flags and the visibility listener are set
        // on it.
        this.decorView = activity.getWindow().getDecorView();
        this.systemUiListener = new OnSystemUiVisibilityChangeListener() {
            @Override
            public final void onSystemUiVisibilityChange(int visibility) {
                // When SYSTEM_UI_FLAG_FULLSCREEN clears, the bars are showing, so the controls are
                // shown and a re-hide is scheduled.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    if (LegacyFullscreenController.this.playerStateHolder != null) {
                        LegacyFullscreenController.this.playerStateHolder.showControls();
                    }
                    LegacyFullscreenController.this.handler.postDelayed(LegacyFullscreenController.this.hideUiTask, 4000);
                }
            }
        };
        // Requests SCREEN_ORIENTATION_UNSPECIFIED, releasing the forced orientation.
        this.restoreOrientationTask = new Runnable() {
            @Override
            public final void run() {
                ((Activity) LegacyFullscreenController.this.activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        };
        // The listener acts only while the system auto-rotate setting is 1.
        this.orientationListener = new OrientationEventListener(this.activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public final void onOrientationChanged(int orientation) {
                if (android.provider.Settings.System.getInt(LegacyFullscreenController.this.activity.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    if (LegacyFullscreenController.this.fullscreen) {
                        // Fullscreen forces landscape, so the lock is released only for a reading
                        // strictly within 5 degrees of 90 or 270; for example, 92 proceeds and 120
                        // returns.
                        if ((85 >= orientation || orientation >= 95) && (265 >= orientation || orientation >= 275)) {
                            return;
                        }
                    } else if ((-5 >= orientation || orientation >= 5) && (355 >= orientation || orientation >= 365)) {
                        return;
                    }
                    // After 200 ms the activity goes back to unspecified orientation. The listener
                    // is disabled at once, so later readings do not post the task again.
                    LegacyFullscreenController.this.handler.postDelayed(LegacyFullscreenController.this.restoreOrientationTask, 200);
                    LegacyFullscreenController.this.orientationListener.disable();
                }
            }
        };
    }

    /**
     * The hidden-bar flags are reapplied only while fullscreen, so a task posted before exit
     * leaves the bars shown.
     */
    private void hideUiIfFullscreen() {
        if (fullscreen) {
            applySystemUiFlags(false);
        }
    }

    /**
     * The flag is stored first because the system-UI listener, the hide task and the orientation
     * listener all read it. Orientation is forced before the listener is enabled, so the listener
     * can release that request once the device matches it.
     */
    private void applyFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        setOrientation(fullscreen);
        setUiVisibilityListener(fullscreen);
        enableOrientationListener();
        toggleViewHierarchy(fullscreen);
    }

    /**
     * clear=true shows all bars. From KitKat, the flags are
     * IMMERSIVE_STICKY|LAYOUT_FULLSCREEN|LAYOUT_HIDE_NAVIGATION|FULLSCREEN|HIDE_NAVIGATION.
     */
    private void applySystemUiFlags(boolean clear) {
        // Despite its name, this holds the flags that are set; 0 means no flags.
        int clearFlags;
        if (clear) {
            clearFlags = 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            clearFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            if (this.rotationLocked) {
                clearFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                clearFlags = View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            // Below KitKat, navigation is hidden only when the device lacks a hardware Back or
            // Home key.
            boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHome = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            if (!(hasBack && hasHome)) {
                clearFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (this.rotationLocked) {
                    clearFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }
        }
        // setSystemUiVisibility replaces the whole flag set, so passing 0 drops any flags applied
        // earlier.
        this.decorView.setSystemUiVisibility(clearFlags);
    }

    @Override
    public void exitFullscreen() {
        applyFullscreen(false);
    }

    @Override
    public void setRotationLocked(boolean isRotationLocked) {
        rotationLocked = isRotationLocked;
    }

    @Override
    public void enterFullscreen() {
        applyFullscreen(true);
    }

    @Override
    public void onLayoutParamsChanged(LayoutParams params) {

    }

    /**
     * FullscreenManager passes its autoRotate value here as the rotation lock, then sets the same
     * value again through setRotationLocked.
     */
    void setControlsListener(EventReporter playerState, boolean isRotationLocked) {
        playerStateHolder = playerState;
        rotationLocked = isRotationLocked;
    }

    /**
     * A snapshot of what fullscreen changed, so toggleViewHierarchy can put it back.
     */
    static final class SavedLayout {
        /**
         * Keys are weak, so a view dropped from the hierarchy while fullscreen can be collected
         * and is simply not restored.
         */
        Map<View, Integer> viewVisibilities;
        Map<View, ViewLayoutState> viewLayouts;

        static final class ViewLayoutState {
            int paddingTop, paddingRight, paddingBottom, paddingLeft, paddingStart, paddingEnd, width, height;

            /**
             * The view must have layout params, or this throws. Start and end padding are read
             * only from API 17 and stay 0 below it.
             */
            public ViewLayoutState(View view) {
                LayoutParams params = view.getLayoutParams();
                width = params.width;
                height = params.height;
                paddingTop = view.getPaddingTop();
                paddingRight = view.getPaddingRight();
                paddingBottom = view.getPaddingBottom();
                paddingLeft = view.getPaddingLeft();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    paddingStart = view.getPaddingStart();
                    paddingEnd = view.getPaddingEnd();
                }
            }
        }

        private SavedLayout() {
            this.viewVisibilities = new WeakHashMap<>();
            this.viewLayouts = new WeakHashMap<>();
        }
    }

    /**
     * Restore runs before capture. Entering while already fullscreen first puts back the original
     * layout, so the new snapshot records that layout rather than the stretched one. Exiting with
     * no snapshot leaves the view tree unchanged.
     */
    protected void toggleViewHierarchy(boolean fullscreen) {
        if (savedLayout != null) {
            SavedLayout restorableLayout = savedLayout;
            View child = playerView;
            // Walks from the player up through each ancestor and stops when a parent is not a
            // View, which marks the root.
            while (true) {
                ViewParent parent = child.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    for (int i = parentGroup.getChildCount() - 1; i >= 0; i--) {
                        View sibling = parentGroup.getChildAt(i);
                        // Only siblings recorded at capture are restored; views added since then
                        // stay as they are.
                        if (sibling != child && restorableLayout.viewVisibilities.containsKey(sibling)) {
                            sibling.setVisibility(restorableLayout.viewVisibilities.get(sibling));
                        }
                    }
                }
                if (restorableLayout.viewLayouts.containsKey(child)) {
                    SavedLayout.ViewLayoutState layout = restorableLayout.viewLayouts.get(child);
                    LayoutParams params = child.getLayoutParams();
                    params.width = layout.width;
                    params.height = layout.height;
                    child.setLayoutParams(params);
                    child.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, layout.paddingBottom);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // From API 17, relative padding is applied after absolute padding, so the
                        // saved start and end values take precedence.
                        child.setPaddingRelative(layout.paddingStart, layout.paddingTop, layout.paddingEnd, layout.paddingBottom);
                    }
                }
                if (parent instanceof View) {
                    child = (View) parent;
                } else {
                    // The snapshot is dropped only once the walk reaches the root.
                    this.savedLayout = null;
                    break;
                }
            }
        }
        if (fullscreen) {
            View ancestor = playerView;
            SavedLayout newSavedLayout = new SavedLayout();
            while (true) {
                View child = ancestor;
                ViewParent parent = child.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    // Every other child of each ancestor's parent is recorded and set to GONE,
                    // leaving only the path to the player visible.
                    for (int i = parentGroup.getChildCount() - 1; i >= 0; i--) {
                        View sibling = parentGroup.getChildAt(i);
                        if (sibling != child) {
                            newSavedLayout.viewVisibilities.put(sibling, sibling.getVisibility());
                            sibling.setVisibility(View.GONE);
                        }
                    }
                }
                // State is captured before the params change, so a later restore gets the original
                // width, height and padding.
                newSavedLayout.viewLayouts.put(child, new SavedLayout.ViewLayoutState(child));
                LayoutParams params = child.getLayoutParams();
                // Every ancestor up to the root, the player included, is stretched and unpadded.
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                child.setLayoutParams(params);
                child.setPadding(0, 0, 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    child.setPaddingRelative(0, 0, 0, 0);
                }
                if (parent instanceof View) {
                    ancestor = (View) parent;
                } else {
                    // The new snapshot replaces the old one only after the whole chain has been
                    // processed.
                    this.savedLayout = newSavedLayout;
                    return;
                }
            }
        }
    }

    protected void setOrientation(boolean fullscreen) {
        Activity activity = (Activity) this.activity;
        int currentRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (fullscreen) {
            // ROTATION_270 requests reverse landscape, and any other rotation requests landscape.
            // Exiting requests portrait.
            if (currentRotation == Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The sensor listener is enabled only when auto-rotate is allowed and the device can report
     * orientation.
     */
    protected void enableOrientationListener() {
        if (autoRotateEnabled && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // A false value blocks exactly one enable: it is reset here, so the next call enables
        // again.
        if (!autoRotateEnabled) {
            autoRotateEnabled = true;
        }
    }

    @Override
    public void onDestroy() {
        // Only the sensor listener is stopped here.
        orientationListener.disable();
    }

    @Override
    public void onPause() {
        // Pausing stops sensor readings; onResume turns them back on.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        // Reapplies the hidden-bar flags if still fullscreen, then re-enables the sensor listener
        // that pause turned off.
        hideUiIfFullscreen();
        if (autoRotateEnabled) {
            enableOrientationListener();
        }
    }

    protected void setUiVisibilityListener(boolean fullscreen) {
        // Entering hides the bars (clear=false), and exiting clears every flag.
        applySystemUiFlags(!fullscreen);
        // Below KitKat the listener is attached only while fullscreen and removed on exit; from
        // KitKat on, no listener is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (fullscreen) {
                decorView.setOnSystemUiVisibilityChangeListener(systemUiListener);
            } else {
                decorView.setOnSystemUiVisibilityChangeListener(null);
            }
        }
    }
}
