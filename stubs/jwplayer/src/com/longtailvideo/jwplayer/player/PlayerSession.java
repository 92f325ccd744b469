/*
 * Part of the stand-in for the video player SDK, which no registry here serves: opens and releases the native player for the provider.
 */
package com.longtailvideo.jwplayer.player;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.provider.ExoPlayerProvider;

import java.util.Map;

public class PlayerSession {
    private final Context context;
    private ExoPlayerProvider provider;
    private PlayerInstance player;
    private boolean allowCrossProtocolRedirects;

    public PlayerSession(Context context) {
        this.context = context;
    }

    public void setProvider(ExoPlayerProvider provider) {
        this.provider = provider;
    }

    public void updateConfig(PlayerConfig config) {
        allowCrossProtocolRedirects = config.getAllowCrossProtocolRedirects();
    }

    /**
     * Opens url (with the given request headers) and hands the player to the provider. startMs -1
     * starts at the default position; clipStartMs cuts the media's start.
     */
    public void prepare(String url, boolean autoStart, long startMs, boolean resetPosition, int clipStartMs, Map<String, String> params, float rate) {
        release(false);
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
        if (params != null) {
            http.setDefaultRequestProperties(params);
        }
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSourceFactory(context, http)))
                .build();
        MediaItem item = new MediaItem.Builder().setUri(url).setClipStartPositionMs(clipStartMs).build();
        if (startMs != -1) {
            exoPlayer.setMediaItem(item, startMs);
        } else {
            exoPlayer.setMediaItem(item, resetPosition);
        }
        exoPlayer.setPlaybackParameters(new PlaybackParameters(rate));
        exoPlayer.setPlayWhenReady(autoStart);
        player = new PlayerInstance(exoPlayer, trackSelector);
        if (provider != null) {
            provider.attachPlayer(player);
        }
        exoPlayer.prepare();
    }

    /** Frees the player; reopen tells whether the provider will open media again. */
    public void release(boolean reopen) {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
