/*
 * Adjusts a WebView in response to player events, listening for playlist, fullscreen, join and
 * mute events from the registry given at construction. VAST playlists and JavaScript-typed mute
 * events switch the WebView to a hardware layer. A JavaScript-typed join stops the ad provider and
 * switches to a software layer. On releases up to Jelly Bean MR2, fullscreen and mute events
 * toggle the player's controls off and on when controls are enabled.
 */
package com.longtailvideo.jwplayer.util;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.EventReporter;
import com.longtailvideo.jwplayer.core.handlers.ListenerRegistry;
import com.longtailvideo.jwplayer.provider.BaseProvider;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.JoinEvent;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.PlaylistEvent;
import com.longtailvideo.jwplayer.listeners.FullscreenListener;
import com.longtailvideo.jwplayer.listeners.JoinListener;
import com.longtailvideo.jwplayer.listeners.MuteListener;
import com.longtailvideo.jwplayer.listeners.PlaylistListener;
import com.longtailvideo.jwplayer.vast.AdClient;

public final class WebViewPlayerListener implements PlaylistListener,
        FullscreenListener,
        JoinListener,
        MuteListener {
    private final EventReporter player;
    private final BaseProvider adPlayer;
    private final WebView webView;

    /**
     * Registers this with registry for playlist, fullscreen, join and mute events before the
     * constructor returns.
     */
    public WebViewPlayerListener(WebView webView, EventReporter player, ListenerRegistry registry, BaseProvider adPlayer) {
        // Fields are assigned before registration, so a callback fired during registration already
        // sees them.
        this.player = player;
        this.adPlayer = adPlayer;
        this.webView = webView;
        registry.addPlaylistListener(this);
        registry.addFullscreenListener(this);
        registry.addJoinListener(this);
        registry.addMuteListener(this);
    }

    private void resetPlayerOnLegacy() {
        // Acts only on API 18 and below; newer releases return at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (player.getConfig().getControls()) {
            // Toggling off and back on leaves controls enabled while making the player process
            // both changes. When controls are disabled, nothing is toggled and they stay off.
            player.setControls(false);
            player.setControls(true);
        }
    }

    /**
     * true passes LAYER_TYPE_HARDWARE and false passes LAYER_TYPE_SOFTWARE, with no paint.
     */
    private void setHardwareLayer(boolean enabled) {
        int layerType;
        if (enabled) {
            layerType = View.LAYER_TYPE_HARDWARE;
        } else {
            layerType = View.LAYER_TYPE_SOFTWARE;
        }
        webView.setLayerType(layerType, null);
    }

    private static boolean isJavascriptType(String type) {
        // Exact, case-sensitive matches; null yields false because each literal is the receiver.
        return "application/javascript".equals(type) || "vpaid-js".equals(type);
    }

    @Override
    public final void onMute(MuteEvent event) {
        resetPlayerOnLegacy();
        // The legacy reset runs for every mute event, whatever its type.
        if (isJavascriptType(event.getType())) {
            setHardwareLayer(true);
        }
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        resetPlayerOnLegacy();
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // Only VAST playlists change the layer; other clients leave it as it is.
        if (event.getClient() == AdClient.VAST) {
            setHardwareLayer(true);
        }
    }

    @Override
    public final void onJoin(JoinEvent event) {
        // Joins of other types are ignored; for JavaScript types the provider is stopped before
        // the layer switch.
        if (isJavascriptType(event.getType())) {
            adPlayer.stop();
            setHardwareLayer(false);
        }
    }
}
