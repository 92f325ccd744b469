/*
 * Connects a player instance to the event reporter and the player host, turning player callbacks
 * into reporter events and reporter commands into player calls. load stores the source through the
 * base class, then releases any previous player. Non-live media is opened at once without
 * autostart, while live media waits for play() to open with autostart. attachPlayer registers this
 * object and an event forwarder on the new player, and releasePlayer unregisters them.
 * onTimelineChanged sets the live flags that getPosition, getDuration and seek then depend on. On
 * the first ready state with playWhenReady, onPlayerStateChanged builds the quality, audio and
 * caption lists in the track helper.
 */
package com.longtailvideo.jwplayer.provider;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.Cue;
import com.longtailvideo.jwplayer.ads.AdManager;
import com.longtailvideo.jwplayer.ads.ContentAdRule;
import com.longtailvideo.jwplayer.callbacks.ControlListener;
import com.longtailvideo.jwplayer.callbacks.ErrorListener;
import com.longtailvideo.jwplayer.callbacks.MediaListener;
import com.longtailvideo.jwplayer.callbacks.ProviderListener;
import com.longtailvideo.jwplayer.callbacks.StateListener;
import com.longtailvideo.jwplayer.cast.CastManager;
import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.core.EventReporter;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.host.PlayerHost;
import com.longtailvideo.jwplayer.events.QueueEvent;
import com.longtailvideo.jwplayer.events.RateEvent;
import com.longtailvideo.jwplayer.events.WatchEvent;
import com.longtailvideo.jwplayer.listeners.QueueListener;
import com.longtailvideo.jwplayer.listeners.RateListener;
import com.longtailvideo.jwplayer.listeners.WatchListener;
import com.longtailvideo.jwplayer.freewheel.FwController;
import com.longtailvideo.jwplayer.fullscreen.FullscreenDelegate;
import com.longtailvideo.jwplayer.fullscreen.FullscreenManager;
import com.longtailvideo.jwplayer.audio.track.AudioTrack;
import com.longtailvideo.jwplayer.quality.QualityFactory;
import com.longtailvideo.jwplayer.quality.BitrateLevel;
import com.longtailvideo.jwplayer.text.track.TextTrack;
import com.longtailvideo.jwplayer.text.track.TrackKind;
import com.longtailvideo.jwplayer.player.PlayerInstance;
import com.longtailvideo.jwplayer.player.PlayerSession;
import com.longtailvideo.jwplayer.player.TrackHelper;

import java.util.Collections;
import java.util.List;

public final class ExoPlayerProvider extends BaseProvider implements ProviderListener, MediaListener, ControlListener, StateListener, ErrorListener {
  private final Handler handler;
  public PlaybackFlags flags;
  private final PlayerEvents listener;
  private boolean isLive;
  /**
   * True only for live streams whose window is longer than 120000 ms; it switches getPosition to
   * seekPositionMs and makes getDuration negative.
   */
  private boolean isLiveWindow;
  /**
   * Set from load's startMuted flag; while true, buffering is not reported and the load-start
   * notice waits for the next play().
   */
  private boolean playPending;
  private boolean readyReported;
  private boolean seekPending;
  /**
   * -1 means no start position; otherwise milliseconds passed to the controller when media is
   * opened.
   */
  private long startPositionMs = -1;
  private float playbackRate = 1.0f;
  private long windowDurationMs;
  /**
   * Subtitle choice replayed in attachPlayer; -1 means none, and releasePlayer resets it.
   */
  private int pendingSubtitleTrack = -1;
  /**
   * Position reported while isLiveWindow is set, as a negative offset from the live edge computed
   * in seek; -1 after a default-position seek or a release.
   */
  private long seekPositionMs = -1;
  private final FullscreenManager fullscreenManager;
  private PlayerInstance player;
  public final PlayerSession controller;
  private TrackHelper trackManager;
  private PlayerEventForwarder eventForwarder;
  public AdManager adManager;
  public FwController freeWheelController;
  public final PlayerHost playerHost;
  /**
   * Gates BUFFERING reports; the ready branch can set it to true but never clears it.
   */
  public boolean bufferingAllowed = true;
  private final CastManager castManager;

  public interface PlayerEvents {
    void onError(Exception e);

    void onReady();

    void onLoadStart();
  }

  /**
   * Keeps a playing flag that onQueue sets and onWatch and onRate clear; seek and the
   * seek-completion branch of onPlayerStateChanged read it.
   */
  public final class PlaybackFlags implements QueueListener, RateListener, WatchListener {
    boolean playing = false;

    private PlaybackFlags() {
    }

    @Override
    public final void onWatch(WatchEvent event) {
      playing = false;
    }

    @Override
    public final void onQueue(QueueEvent event) {
      playing = true;
    }

    @Override
    public final void onRate(RateEvent event) {
      playing = false;
    }
  }

  @Override
  public final void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {
  }

  @Override
  public final void onRenderedFirstFrame() {
  }

  @Override
  public final void onCues(List<Cue> list) {
    TrackHelper trackHelper = trackManager;
    // Sends the caption list at most once per track helper, on the first non-empty batch of cues,
    // and only while captions are not marked handled.
    if (trackHelper != null && !trackHelper.captionsHandled && list != null && !list.isEmpty()) {
      trackHelper.sendCaptions(trackHelper.captionTracks, trackHelper.selectedTracks[2]);
    }
  }

  private void openMedia(boolean autoStart) {
    controller.setProvider(this);
    // startPositionMs is -1 when no start position was given; startTimeMs and params come from the
    // media item JSON parsed in the base load.
    controller.prepare(sourceUrl, autoStart, startPositionMs, true, startTimeMs, params, playbackRate);
  }

  private void releasePlayer(boolean shouldReopenEnabled) {
    // Clears the live-window state, so getDuration and getPosition fall back to plain player
    // values until the next timeline arrives.
    isLiveWindow = false;
    isLive = false;
    windowDurationMs = 0;
    seekPositionMs = -1;
    controller.release(shouldReopenEnabled);
    controller.setProvider(null);
    // Removes exactly the listeners that attachPlayer registers, including the event forwarder in
    // both of its roles, so a released player sends no more callbacks here.
    if (player != null) {
      player.getListeners().removeCueListener(this);
      player.getListeners().removePlayerListener(this);
      player.getListeners().removeVideoListener(this);
      player.getListeners().removePlayerListener(eventForwarder);
      player.getListeners().removeErrorListener(this);
      player.getListeners().setAnalyticsListener(null);
      player = null;
    }
    pendingSubtitleTrack = -1;
  }

  /**
   * Synchronized so that play(), load() and the buffering check in onPlayerStateChanged all read a
   * consistent flag.
   */
  private synchronized void setPlayPending(boolean pending) {
    playPending = pending;
  }

  private synchronized boolean isPlayPending() {
    return playPending;
  }

  private void notifyLoadStarted() {
    listener.onLoadStart();
  }

  private void applyConfig() {
    controller.updateConfig(config);
  }

  @Override
  public final void attachPlayer(PlayerInstance playerInstance) {
    this.player = playerInstance;
    // The forwarder is created before any listener registration because it is itself registered as
    // the player and analytics listener below.
    eventForwarder = new PlayerEventForwarder(player, mediaController, playerHost, getProviderId());
    player.getListeners().addPlayerListener(this);
    player.getListeners().addCueListener(this);
    player.getListeners().addVideoListener(this);
    player.getListeners().setAnalyticsListener(eventForwarder);
    player.getListeners().addPlayerListener(eventForwarder);
    player.getListeners().addErrorListener(this);
    // A new TrackHelper per attached player means its tracksLoaded flag starts false again, so
    // track lists are rebuilt for each player.
    trackManager = new TrackHelper(player, mediaController, getProviderId());
    if (playerHost != null) {
      playerHost.trackHelper = trackManager;
    }
    // Replays a subtitle choice made before this player existed; trackManager must already be set.
    if (pendingSubtitleTrack != -1) {
      trackManager.selectTrack(2, pendingSubtitleTrack);
    }
    mute(config.getMute());
    // Posted to the handler rather than called directly, so the config is applied after
    // attachPlayer returns.
    handler.post(this::applyConfig);
    mediaController.onPlayerAttached();
  }

  @Override
  public final synchronized void onPlaybackParametersChanged(PlaybackParameters newPlaybackParams) {
    // A null parameter object resets the player to rate 1.0 but leaves the stored rate unchanged
    // and reports nothing.
    if (newPlaybackParams == null) {
      setPlaybackRate(1.0f);
      return;
    }
    playbackRate = newPlaybackParams.speed;
    if (mediaController != null) {
      mediaController.onPlaybackRateChanged(getProviderId(), playbackRate);
    }
  }

  @Override
  public final void onTimelineChanged(Timeline timeline, Object manifest) {
    // Only window 0 is read; an empty timeline leaves the duration and live flags as they were.
    if (!timeline.isEmpty()) {
      Timeline.Window window = new Timeline.Window();
      timeline.getWindow(0, window);
      windowDurationMs = window.getDurationMs();
      // Reported in seconds, so a 300000 ms window reports 300.0.
      mediaController.onDurationChanged(getProviderId(), windowDurationMs / 1000.0f);
      boolean isLiveStream = false;
      if (manifest instanceof HlsManifest) {
        // A stream counts as live when its HLS playlist has no end tag or its DASH manifest is
        // dynamic; other manifest types are treated as not live.
        isLiveStream = !((HlsManifest) manifest).mediaPlaylist.hasEndTag;
      } else if (manifest instanceof DashManifest) {
        isLiveStream = ((DashManifest) manifest).dynamic;
      }
      isLive = isLiveStream;
      // Example: a live 300000 ms window sets isLiveWindow, while a 60000 ms live window does not.
      isLiveWindow = isLiveStream && windowDurationMs > 120000;
    }
  }

  @Override
  public final synchronized long getPosition() {
    if (player == null) {
      return 0;
    } else if (isLiveWindow) {
      return seekPositionMs;
    } else {
      return player.getCurrentPosition();
    }
  }

  @Override
  public final int getBufferPercentage() {
    if (player == null) {
      return 0;
    }
    return player.getBufferedPercentage();
  }

  public ExoPlayerProvider(Handler mainHandler, PlayerSession controller, PlayerHost playerHost, PlayerConfig playerConfig, FullscreenManager fullscreenManager, PlayerEvents listener, CastManager castManager) {
    super(playerConfig);
    flags = new PlaybackFlags();
    this.handler = mainHandler;
    this.controller = controller;
    this.playerHost = playerHost;
    this.fullscreenManager = fullscreenManager;
    this.listener = listener;
    this.castManager = castManager;
    if (playerHost != null) {
      playerHost.registerPlaybackListener(flags);
      playerHost.registerWatchListener(flags);
    }
  }

  @Override
  public final void setConfig(PlayerConfig playerConfig) {
    super.setConfig(playerConfig);
    controller.updateConfig(playerConfig);
  }

  @Override
  public final boolean isAudioFile() {
    List<Format> audioRenderers = player.getFormats(1);
    List<Format> videoRenderers = player.getFormats(0);
    List<Format> textRenderers = player.getFormats(2);
    return !audioRenderers.isEmpty() && videoRenderers.isEmpty() && textRenderers.isEmpty();
  }

  /**
   * Synchronized with getPosition and getCurrentPosition so these reads see one consistent set of
   * live flags.
   */
  @Override
  public final synchronized long getDuration() {
    if (player == null) {
      return 0;
    } else if (!isLive || isLiveWindow) {
      // Non-live media returns the player duration. A live window returns it negated, so 300000
      // becomes -300000. Other live media returns -1000, which getDurationJS reports as -1.0.
      return isLiveWindow ? -1L * player.getDuration() : player.getDuration();
    } else {
      return -1000;
    }
  }

  @Override
  public final synchronized long getCurrentPosition() {
    if (player == null) {
      return 0;
    }
    return player.getCurrentPosition();
  }

  @Override
  public final void load(String providerId, String sourceUrl, String mediaItemJson, String prevItemJson, String nextItemJson, boolean live, float startPosition, boolean startMuted, float playbackRate) {
    super.load(providerId, sourceUrl, mediaItemJson, prevItemJson, nextItemJson, live, startPosition, startMuted, playbackRate);
    setPlayPending(startMuted);
    if (!startMuted) {
      notifyLoadStarted();
    }
    mediaController.setStarted(false);
    seekPending = false;
    readyReported = false;
    // Seconds to milliseconds, e.g. 12.5 becomes 12500; the -1.0 sentinel maps to -1.
    startPositionMs = startPosition != -1.0f ? (int) (startPosition * 1000.0f) : -1L;
    this.playbackRate = playbackRate;
    // Non-live media is reopened at once without autostart. Live media releases the previous
    // player, reports loaded and is opened on the first play().
    if (!live) {
      releasePlayer(true);
      openMedia(false);
      return;
    }
    releasePlayer(true);
    mediaController.onLoaded(getProviderId());
  }

  @Override
  public final void mute(boolean mute) {
    if (player != null) {
      // Muting sets the volume to 0 and unmuting restores full volume 1.0, with no memory of any
      // earlier level.
      player.setVolume(mute ? 0.0f : 1.0f);
    }
  }

  @Override
  public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    if (playbackState == Player.STATE_READY) {
      // A seek completes once the player reaches STATE_READY. If flags.playing is set while
      // playWhenReady is false, PAUSED is reported as well.
      if (seekPending) {
        boolean paused = false;
        // Clearing before reporting means a later READY with no new seek does not report seeked
        // again.
        seekPending = false;
        mediaController.onSeeked(getProviderId(), getPosition() / 1000.0d);
        if (flags.playing && !playWhenReady) {
          paused = true;
        }
        if (paused) {
          mediaController.onStateChanged(getProviderId(), PlayerState.PAUSED);
        }
      }
      // readyReported is reset in load, so onLoaded and the FreeWheel content-loaded call run once
      // per loaded item.
      if (!readyReported) {
        readyReported = true;
        mediaController.onLoaded(getProviderId());
        if (freeWheelController != null) {
          freeWheelController.onContentLoaded();
        }
      }
      if (playWhenReady) {
        listener.onReady();
        // Refreshes the helper's player reference before reading formats through it.
        trackManager.player = player;
        TrackHelper trackHelper = trackManager;
        if (!trackHelper.tracksLoaded) {
          // This code reads renderer index 0 as video, 1 as audio and 2 as text, matching the
          // indices passed to selectTrack elsewhere in the class.
          List<Format> videoRenderers = trackHelper.player.getFormats(0);
          List<Format> audioRenderers = trackHelper.player.getFormats(1);
          List<Format> textRenderers = trackHelper.player.getFormats(2);
          if (videoRenderers.size() > 0 || audioRenderers.size() > 0) {
            trackHelper.selectedTracks[0] = trackHelper.player.getSelectedTrack(0);
            boolean skipLevels = false;
            // With several video formats an auto level takes index 0 and each format is shifted by
            // one. For example, three formats give auto at 0 and the formats at 1, 2 and 3, before
            // sorting reorders the list.
            if (videoRenderers.size() > 1) {
              skipLevels = true;
              BitrateLevel auto = QualityFactory.auto();
              auto.setIndex(0);
              trackHelper.qualityLevels.add(auto);
            }
            for (int index = 0; index < videoRenderers.size(); index++) {
              Format format = videoRenderers.get(index);
              BitrateLevel qualityLevel = QualityFactory.withBitrate(format.width, format.height, format.bitrate);
              qualityLevel.setIndex(index + (skipLevels ? 1 : 0));
              trackHelper.qualityLevels.add(qualityLevel);
            }
            // Sorts by BitrateLevel's natural order and then reverses it; each level keeps the
            // index set above, so order and index can differ.
            Collections.sort(trackHelper.qualityLevels);
            Collections.reverse(trackHelper.qualityLevels);
            trackHelper.eventReporter.onQualityLevels(trackHelper.providerId, TrackHelper.toJson(trackHelper.qualityLevels));
            trackHelper.selectedTracks[1] = trackHelper.player.getSelectedTrack(1);
            for (int index = 0; index < audioRenderers.size(); index++) {
              Format audioFormat = audioRenderers.get(index);
              AudioTrack audioTrack = new AudioTrack();
              audioTrack.setDefaultTrack(index == trackHelper.selectedTracks[1]);
              audioTrack.setLanguage(audioFormat.language);
              // For example, "audio/mp4a-latm" gives the group id "mp4a-latm".
              audioTrack.setGroupId(audioFormat.sampleMimeType.replace("audio/", ""));
              audioTrack.setName(audioFormat.id);
              audioTrack.setAutoSelect(true);
              trackHelper.audioTracks.add(audioTrack);
            }
            trackHelper.eventReporter.onAudioTracks(trackHelper.providerId, TrackHelper.toJson(trackHelper.audioTracks), trackHelper.selectedTracks[1]);
            trackHelper.selectedTracks[2] = trackHelper.player.getSelectedTrack(2);
            // If any text format has a known name, only the named formats become caption tracks;
            // otherwise every format is kept with the label "Unknown CC".
            boolean anyLabeled = trackHelper.labelChecker.hasAnyKnownName(textRenderers);
            for (int index = 0; index < textRenderers.size(); index++) {
              Format textRenderer = textRenderers.get(index);
              boolean isDefault = index == trackHelper.selectedTracks[2];
              boolean labeled = trackHelper.labelChecker.hasKnownName(textRenderer);
              if (!anyLabeled || labeled) {
                TextTrack textTrack = new TextTrack();
                textTrack.setDefaultTrack(isDefault);
                textTrack.setKind(TrackKind.CAPTIONS);
                String name = "Unknown CC";
                if (labeled) {
                  name = textRenderer.id;
                }
                textTrack.setLabel(name);
                trackHelper.captionTracks.add(textTrack);
              }
            }
            // With one caption track or none, text track 0 is selected directly and no caption
            // list is sent.
            if (trackHelper.captionTracks.size() > 1) {
              trackHelper.sendCaptions(trackHelper.captionTracks, trackHelper.captionSelector.toVisibleIndex(textRenderers, trackHelper.selectedTracks[2], anyLabeled));
            } else {
              trackHelper.selectedTracks[2] = 0;
              trackHelper.player.selectTrack(2, 0);
            }
            // Set only when video or audio formats exist, so media with neither retries this on
            // every ready-and-playing state.
            trackHelper.tracksLoaded = true;
          }
        }
        mediaController.onStateChanged(getProviderId(), PlayerState.PLAYING);
        mediaController.setStarted(true);
      }
      // OR-ing with the current value means the first ready-with-play enables buffering reports
      // for good.
      bufferingAllowed = playWhenReady || bufferingAllowed;
    } else if (playbackState == Player.STATE_BUFFERING && bufferingAllowed && !isPlayPending()) {
      mediaController.onStateChanged(getProviderId(), PlayerState.BUFFERING);
    } else if (playbackState == Player.STATE_ENDED) {
      AdManager currentAdManager = adManager;
      // Without an ad manager the end of content is reported at once; with one, COMPLETE is not
      // reported here.
      if (currentAdManager == null) {
        mediaController.onStateChanged(getProviderId(), PlayerState.COMPLETE);
        return;
      }
      if (currentAdManager.adsLoader != null) {
        currentAdManager.adsLoader.contentComplete();
      }
      // A ContentAdRule is told the content ended, and completion waits while it still has an ad
      // pending.
      if (currentAdManager.adRule instanceof ContentAdRule) {
        currentAdManager.adRule.onContentComplete();
        if (currentAdManager.adRule.hasPendingAd()) {
          return;
        }
      } else if (currentAdManager.adRule == null || currentAdManager.adRule.isActive() && !currentAdManager.adRule.hasPendingAd()) {
        return;
      }
      currentAdManager.completeContent();
    }
  }

  @Override
  public final void pause() {
    if (player != null) {
      player.setPlayWhenReady(false);
    }
    if (freeWheelController != null) {
      freeWheelController.onContentPause();
    }
  }

  @Override
  public final void play() {
    boolean allowed = true;
    if (isPlayPending()) {
      notifyLoadStarted();
      setPlayPending(false);
    }
    // With a FreeWheel controller, play is handed to it and the player is not started here.
    if (freeWheelController != null) {
      freeWheelController.onContentPlay();
      return;
    }
    if (castManager != null) {
      // The cast block is consumed here: it is cleared even when it stops this call, so it blocks
      // only one play().
      boolean playbackDisabled = this.castManager.playbackBlocked;
      this.castManager.playbackBlocked = false;
      if (playbackDisabled) {
        allowed = false;
      }
    }
    if (adManager != null) {
      boolean adRulesAllow = true;
      if (adManager.adRule != null && !adManager.adRule.allowsContentPlay()) {
        adRulesAllow = false;
      }
      // When ad rules forbid content play, the ad player is started instead.
      if (!adRulesAllow && adManager.adPlayer != null) {
        adManager.adPlayer.start();
      }
      allowed = allowed && adRulesAllow;
    }
    if (!allowed) {
      return;
    }
    if (player != null) {
      player.setPlayWhenReady(true);
    }
    // Live media has no player after load, so the first allowed play opens it with autostart.
    if (player == null && live) {
      releasePlayer(false);
      openMedia(true);
    }
  }

  @Override
  public final void seek(float seekPositionSeconds) {
    seekPending = true;
    float targetMs = seekPositionSeconds * 1000.0f;
    // Negative targets other than exactly -25000 ms are measured back from the end. Example:
    // seek(-10) gives -10000 ms. The offset -9999 is not a whole second, so with a 60000 ms
    // duration the target becomes 60000 - 10000 = 50000. For -1001 ms the offset -1000 is a whole
    // second, giving 60000 - 1000 = 59000.
    if (!(targetMs >= 0.0f) && targetMs != -25000.0f) {
      float offsetMs = 1.0f + targetMs;
      if (offsetMs % 1000.0f == 0.0f) {
        targetMs = Math.abs(getDuration()) - Math.abs(offsetMs);
      } else {
        targetMs = Math.abs(getDuration()) - Math.abs(targetMs);
      }
    }
    // The bound keeps the (int) cast below within range.
    if (player != null && targetMs < Integer.MAX_VALUE) {
      // On a live window, -25000 ms seeks to the default position and clears seekPositionMs
      // instead of seeking to a time.
      if (isLiveWindow && targetMs == -25000.0f) {
        seekPositionMs = -1;
        player.seekToDefaultPosition();
        return;
      }
      player.seekTo((int) targetMs);
      player.setPlayWhenReady(!flags.playing);
      // Distance back from the end, negated. With |duration| 300000 and target 280000 this stores
      // -20000, which getPosition returns while isLiveWindow is set.
      seekPositionMs = (long) (Math.abs(getDuration()) - targetMs) * -1L;
    }
  }

  @Override
  public final void setCurrentQuality(int qualityLevel) {
    trackManager.selectTrack(0, qualityLevel);
  }

  @Override
  public final void setCurrentAudioTrack(int audioTrack) {
    trackManager.selectTrack(1, audioTrack);
  }

  @Override
  public final boolean setFullscreen(boolean goesFullscreen) {
    FullscreenDelegate delegate = fullscreenManager.delegate;
    if (delegate != null) {
      if (goesFullscreen) {
        delegate.enterFullscreen();
      } else {
        delegate.exitFullscreen();
      }
    }
    // Returns true whether or not a fullscreen delegate exists.
    return true;
  }

  @Override
  public final void setPlaybackRate(float playbackRate) {
    if (player != null) {
      player.setPlaybackRate(playbackRate);
    }
  }

  @Override
  public final void setSubtitlesTrack(int subtitlesTrack) {
    if (trackManager != null) {
      trackManager.selectTrack(2, subtitlesTrack);
    }
    // Stored even when applied at once, so a later attachPlayer reapplies it; releasePlayer clears
    // it, so only a choice made after the last release survives.
    pendingSubtitleTrack = subtitlesTrack;
  }

  @Override
  public final void stop() {
    releasePlayer(true);
  }

  @Override
  public final void onPlayerError(Exception exception) {
    boolean sourceError = false;
    // An ExoPlaybackException of type SOURCE whose cause chain holds a BehindLiveWindowException resets and reopens the player with
    // autostart and reports no error. All other errors go to both the reporter and the listener.
    if (exception instanceof ExoPlaybackException) {
      ExoPlaybackException playbackException = (ExoPlaybackException) exception;
      if (playbackException.type == ExoPlaybackException.TYPE_SOURCE) {
        // Walks the whole cause chain, so a BehindLiveWindowException wrapped at any depth counts.
        for (Throwable e = playbackException.getSourceException(); e != null; e = e.getCause()) {
          if (e instanceof BehindLiveWindowException) {
            sourceError = true;
          }
        }
      }
    }
    if (sourceError) {
      // Reopens with autostart and reports no error, so playback resumes without an error event.
      player.reset();
      releasePlayer(true);
      openMedia(true);
      return;
    }
    mediaController.onError(getProviderId(), exception);
    listener.onError(exception);
  }
}
