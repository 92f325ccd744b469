/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the player view. It renders nothing (the player is a
 * renderer, not rebuilt here): it keeps its config, state, duration, mute and controls, and tells
 * its listeners of each change. reportTime stands for the renderer's progress.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.handlers.ListenerRegistry;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SetupEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.listeners.BreakListener;
import com.longtailvideo.jwplayer.listeners.BufferListener;
import com.longtailvideo.jwplayer.listeners.CompleteListener;
import com.longtailvideo.jwplayer.listeners.ErrorListener;
import com.longtailvideo.jwplayer.listeners.FrameListener;
import com.longtailvideo.jwplayer.listeners.FullscreenListener;
import com.longtailvideo.jwplayer.listeners.IdleListener;
import com.longtailvideo.jwplayer.listeners.JoinListener;
import com.longtailvideo.jwplayer.listeners.LevelListener;
import com.longtailvideo.jwplayer.listeners.MuteListener;
import com.longtailvideo.jwplayer.listeners.PauseListener;
import com.longtailvideo.jwplayer.listeners.PlayListener;
import com.longtailvideo.jwplayer.listeners.PlaylistListener;
import com.longtailvideo.jwplayer.listeners.QualityListener;
import com.longtailvideo.jwplayer.listeners.QueueListener;
import com.longtailvideo.jwplayer.listeners.RateListener;
import com.longtailvideo.jwplayer.listeners.SeekListener;
import com.longtailvideo.jwplayer.listeners.SetupListener;
import com.longtailvideo.jwplayer.listeners.TimeListener;
import com.longtailvideo.jwplayer.listeners.WatchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JWPlayerView extends FrameLayout implements ListenerRegistry {
    private final Map<Class<?>, List<Object>> listeners = new HashMap<>();
    private PlayerConfig config;
    private PlayerState state = PlayerState.IDLE;
    private boolean controls = true;
    private boolean mute;
    private double duration;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void add(Class<?> kind, Object listener) {
        List<Object> list = listeners.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(kind, list);
        }
        list.add(listener);
    }

    private void remove(Class<?> kind, Object listener) {
        List<Object> list = listeners.get(kind);
        if (list != null) {
            list.remove(listener);
        }
    }

    private <T> List<T> of(Class<T> kind) {
        List<T> list = new ArrayList<>();
        List<Object> registered = listeners.get(kind);
        if (registered != null) {
            for (Object listener : registered) {
                list.add(kind.cast(listener));
            }
        }
        return list;
    }

    /** Takes the config (its playlist, ad, mute and controls) and starts when it says autostart. */
    public void setup(PlayerConfig playerConfig) {
        config = new PlayerConfig(playerConfig);
        state = PlayerState.IDLE;
        duration = 0;
        controls = config.getControls();
        mute = config.getMute();
        PlaylistEvent playlist = new PlaylistEvent(config.getAdvertising() != null ? config.getAdvertising().getClient() : null);
        for (PlaylistListener listener : of(PlaylistListener.class)) {
            listener.onPlaylist(playlist);
        }
        if (config.toJson().optBoolean("autostart")) {
            play();
        }
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public PlayerState getState() {
        return state;
    }

    /** Without a setup there is nothing to play: the setup listeners hear of it. */
    public void play() {
        if (config == null) {
            for (SetupListener listener : of(SetupListener.class)) {
                listener.onSetup(new SetupEvent());
            }
        } else if (state != PlayerState.PLAYING) {
            state = PlayerState.PLAYING;
            for (PlayListener listener : of(PlayListener.class)) {
                listener.onPlay(new PlayEvent());
            }
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING || state == PlayerState.BUFFERING) {
            state = PlayerState.PAUSED;
            for (PauseListener listener : of(PauseListener.class)) {
                listener.onPause(new PauseEvent());
            }
        }
    }

    /** position in seconds. */
    public void seek(double seconds) {
        // This stub keeps no playback position: seek only tells the SeekListeners, while the SDK's
        // player moves playback to the given second.
        for (SeekListener listener : of(SeekListener.class)) {
            listener.onSeek(new SeekEvent(seconds));
        }
    }

    public void stop() {
        state = PlayerState.IDLE;
    }

    /** The renderer's progress, in seconds: the time listeners hear of it, and the end completes. */
    public void reportTime(double duration, double position) {
        this.duration = duration;
        for (TimeListener listener : of(TimeListener.class)) {
            listener.onTime(new TimeEvent(duration, position));
        }
        if (duration > 0 && position >= duration && state == PlayerState.PLAYING) {
            state = PlayerState.COMPLETE;
            for (CompleteListener listener : of(CompleteListener.class)) {
                listener.onComplete(new CompleteEvent());
            }
        }
    }

    public double getDuration() {
        return duration;
    }

    public boolean getControls() {
        return controls;
    }

    public void setControls(boolean controls) {
        this.controls = controls;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        for (MuteListener listener : of(MuteListener.class)) {
            listener.onMute(new MuteEvent(null, mute));
        }
    }

    /**
     * Empty in this stub, as are onResume and onStop, while the SDK's view passes these lifecycle
     * calls on to its player.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    /** Playback does not go on behind other screens. */
    public void onPause() {
        pause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        stop();
        listeners.clear();
    }

    public void addQueueListener(QueueListener listener) {
        add(QueueListener.class, listener);
    }

    public void removeQueueListener(QueueListener listener) {
        remove(QueueListener.class, listener);
    }

    public void addWatchListener(WatchListener listener) {
        add(WatchListener.class, listener);
    }

    public void removeWatchListener(WatchListener listener) {
        remove(WatchListener.class, listener);
    }

    public void addBreakListener(BreakListener listener) {
        add(BreakListener.class, listener);
    }

    public void removeBreakListener(BreakListener listener) {
        remove(BreakListener.class, listener);
    }

    public void addErrorListener(ErrorListener listener) {
        add(ErrorListener.class, listener);
    }

    public void removeErrorListener(ErrorListener listener) {
        remove(ErrorListener.class, listener);
    }

    @Override
    public void addPlaylistListener(PlaylistListener listener) {
        add(PlaylistListener.class, listener);
    }

    public void removePlaylistListener(PlaylistListener listener) {
        remove(PlaylistListener.class, listener);
    }

    public void addSetupListener(SetupListener listener) {
        add(SetupListener.class, listener);
    }

    public void removeSetupListener(SetupListener listener) {
        remove(SetupListener.class, listener);
    }

    @Override
    public void addMuteListener(MuteListener listener) {
        add(MuteListener.class, listener);
    }

    public void removeMuteListener(MuteListener listener) {
        remove(MuteListener.class, listener);
    }

    public void addLevelListener(LevelListener listener) {
        add(LevelListener.class, listener);
    }

    public void removeLevelListener(LevelListener listener) {
        remove(LevelListener.class, listener);
    }

    public void addBufferListener(BufferListener listener) {
        add(BufferListener.class, listener);
    }

    public void removeBufferListener(BufferListener listener) {
        remove(BufferListener.class, listener);
    }

    public void addQualityListener(QualityListener listener) {
        add(QualityListener.class, listener);
    }

    public void removeQualityListener(QualityListener listener) {
        remove(QualityListener.class, listener);
    }

    public void addPauseListener(PauseListener listener) {
        add(PauseListener.class, listener);
    }

    public void removePauseListener(PauseListener listener) {
        remove(PauseListener.class, listener);
    }

    public void addPlayListener(PlayListener listener) {
        add(PlayListener.class, listener);
    }

    public void removePlayListener(PlayListener listener) {
        remove(PlayListener.class, listener);
    }

    public void addIdleListener(IdleListener listener) {
        add(IdleListener.class, listener);
    }

    public void removeIdleListener(IdleListener listener) {
        remove(IdleListener.class, listener);
    }

    public void addFrameListener(FrameListener listener) {
        add(FrameListener.class, listener);
    }

    public void removeFrameListener(FrameListener listener) {
        remove(FrameListener.class, listener);
    }

    public void addRateListener(RateListener listener) {
        add(RateListener.class, listener);
    }

    public void removeRateListener(RateListener listener) {
        remove(RateListener.class, listener);
    }

    public void addTimeListener(TimeListener listener) {
        add(TimeListener.class, listener);
    }

    public void removeTimeListener(TimeListener listener) {
        remove(TimeListener.class, listener);
    }

    public void addSeekListener(SeekListener listener) {
        add(SeekListener.class, listener);
    }

    public void removeSeekListener(SeekListener listener) {
        remove(SeekListener.class, listener);
    }

    public void addCompleteListener(CompleteListener listener) {
        add(CompleteListener.class, listener);
    }

    public void removeCompleteListener(CompleteListener listener) {
        remove(CompleteListener.class, listener);
    }

    @Override
    public void addFullscreenListener(FullscreenListener listener) {
        add(FullscreenListener.class, listener);
    }

    @Override
    public void addJoinListener(JoinListener listener) {
        add(JoinListener.class, listener);
    }
}
