/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the native player, handing on to ExoPlayer. Tracks are
 * counted per kind (0 video, 1 audio, 2 text) across all of that kind's groups.
 */
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.video.VideoSize;
import com.longtailvideo.jwplayer.callbacks.ControlListener;
import com.longtailvideo.jwplayer.callbacks.ErrorListener;
import com.longtailvideo.jwplayer.callbacks.MediaListener;
import com.longtailvideo.jwplayer.callbacks.StateListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerInstance {
    private static final int[] TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    private final SimpleExoPlayer player;
    private final DefaultTrackSelector trackSelector;
    private final Listeners listeners = new Listeners();

    public PlayerInstance(SimpleExoPlayer player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
        player.addListener(listeners);
    }

    public Listeners getListeners() {
        return listeners;
    }

    private int rendererIndex(int kind) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info != null) {
            for (int i = 0; i < info.getRendererCount(); i++) {
                if (info.getRendererType(i) == TRACK_TYPES[kind]) {
                    return i;
                }
            }
        }
        return -1;
    }

    private TrackGroupArray groups(int renderer) {
        return renderer == -1 ? TrackGroupArray.EMPTY : trackSelector.getCurrentMappedTrackInfo().getTrackGroups(renderer);
    }

    public List<Format> getFormats(int kind) {
        List<Format> formats = new ArrayList<>();
        TrackGroupArray groups = groups(rendererIndex(kind));
        for (int g = 0; g < groups.length; g++) {
            for (int t = 0; t < groups.get(g).length; t++) {
                formats.add(groups.get(g).getFormat(t));
            }
        }
        return formats;
    }

    /** The playing track's index among getFormats(kind), or -1. */
    public int getSelectedTrack(int kind) {
        int renderer = rendererIndex(kind);
        TrackSelection selection = renderer == -1 ? null : player.getCurrentTrackSelections().get(renderer);
        if (selection == null) {
            return -1;
        }
        TrackGroupArray groups = groups(renderer);
        int index = 0;
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            if (group == selection.getTrackGroup()) {
                return index + selection.getIndexInTrackGroup(0);
            }
            index += group.length;
        }
        return -1;
    }

    /** Plays that track of the kind; -1 lets the player choose again. */
    public void selectTrack(int kind, int index) {
        int renderer = rendererIndex(kind);
        if (renderer == -1) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters().clearSelectionOverrides(renderer);
        TrackGroupArray groups = groups(renderer);
        for (int g = 0; g < groups.length && index >= 0; g++) {
            if (index < groups.get(g).length) {
                parameters.setSelectionOverride(renderer, groups, new DefaultTrackSelector.SelectionOverride(g, index));
            }
            index -= groups.get(g).length;
        }
        trackSelector.setParameters(parameters);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    public void setPlaybackRate(float rate) {
        player.setPlaybackParameters(new PlaybackParameters(rate));
    }

    /** Stops loading and forgets the media and the error. */
    public void reset() {
        player.stop();
        player.clearMediaItems();
    }

    void release() {
        player.removeListener(listeners);
        player.release();
    }

    /** Who hears of the player's state, cues, video and errors. */
    public final class Listeners implements Player.Listener {
        private final List<StateListener> playerListeners = new ArrayList<>();
        private final List<ControlListener> cueListeners = new ArrayList<>();
        private final List<MediaListener> videoListeners = new ArrayList<>();
        private final List<ErrorListener> errorListeners = new ArrayList<>();
        private AnalyticsListener analyticsListener;

        public void addPlayerListener(StateListener listener) {
            playerListeners.add(listener);
        }

        public void removePlayerListener(StateListener listener) {
            playerListeners.remove(listener);
        }

        public void addCueListener(ControlListener listener) {
            cueListeners.add(listener);
        }

        public void removeCueListener(ControlListener listener) {
            cueListeners.remove(listener);
        }

        public void addVideoListener(MediaListener listener) {
            videoListeners.add(listener);
        }

        public void removeVideoListener(MediaListener listener) {
            videoListeners.remove(listener);
        }

        public void addErrorListener(ErrorListener listener) {
            errorListeners.add(listener);
        }

        public void removeErrorListener(ErrorListener listener) {
            errorListeners.remove(listener);
        }

        /** One at a time; null removes it. */
        public void setAnalyticsListener(AnalyticsListener listener) {
            if (analyticsListener != null) {
                player.removeAnalyticsListener(analyticsListener);
            }
            analyticsListener = listener;
            if (listener != null) {
                player.addAnalyticsListener(listener);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            for (StateListener listener : new ArrayList<>(playerListeners)) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            for (StateListener listener : new ArrayList<>(playerListeners)) {
                listener.onTimelineChanged(timeline, player.getCurrentManifest());
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            for (StateListener listener : new ArrayList<>(playerListeners)) {
                listener.onPlaybackParametersChanged(parameters);
            }
        }

        @Override
        public void onCues(List<Cue> cues) {
            for (ControlListener listener : new ArrayList<>(cueListeners)) {
                listener.onCues(cues);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize size) {
            for (MediaListener listener : new ArrayList<>(videoListeners)) {
                listener.onVideoSizeChanged(size.width, size.height, size.unappliedRotationDegrees, size.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (MediaListener listener : new ArrayList<>(videoListeners)) {
                listener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            for (ErrorListener listener : new ArrayList<>(errorListeners)) {
                listener.onPlayerError(error);
            }
        }
    }
}
