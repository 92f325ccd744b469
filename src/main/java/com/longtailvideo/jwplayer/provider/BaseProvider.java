/*
 * Provides the default behaviour that media providers share. Audio tracks and quality levels come
 * back as empty JSON arrays, buffer and track queries return zero, and playback commands do
 * nothing until a subclass overrides them. The JS getters convert the millisecond values from the
 * subclass's abstract getters into seconds. load stores the provider id, start time, source URL,
 * live flag and parsed parameters as fields for subclasses to read. supports accepts a source only
 * when its JSON parses to a non-null source.
 */
package com.longtailvideo.jwplayer.provider;

import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.config.PlayerConfig;
import com.longtailvideo.jwplayer.core.EventReporter;
import com.longtailvideo.jwplayer.media.parsing.ValueParser;
import com.longtailvideo.jwplayer.media.source.JsonParser;
import com.longtailvideo.jwplayer.media.source.ParsedSource;
import com.longtailvideo.jwplayer.util.ParamParser;

import java.util.Map;

import org.json.JSONException;

public abstract class BaseProvider implements MediaProvider {
  /**
   * Scheme used to complete protocol-relative URLs; it starts as "http:" and is replaced by the
   * scheme of the most recent absolute http or https URL loaded into this instance.
   */
  private String defaultScheme = "http:";

  private String providerId;
  protected PlayerConfig config;
  /**
   * Set by load after any scheme completion, so subclasses read an absolute URL whenever the input
   * began with "//".
   */
  public String sourceUrl;
  public Map<String, String> params;
  public boolean live;
  protected EventReporter mediaController;
  public int startTimeMs;

  public BaseProvider(PlayerConfig config) {
    this.config = config;
  }

  @Override
  public String getAudioTracks() {
    return "[]";
  }

  @Override
  public int getBufferPercentage() {
    return 0;
  }

  @Override
  public int getCurrentAudioTrack() {
    return 0;
  }


  @Override
  public float getCurrentPositionJS() {
    // Subclasses report milliseconds and the JS getters divide by 1000, so a position of 1500 ms
    // is returned as 1.5 seconds.
    return getCurrentPosition() / 1000.0f;
  }

  @Override
  public float getDurationJS() {
    return getDuration() / 1000.0f;
  }

  @Override
  public String getProviderId() {
    return providerId;
  }

  @Override
  public String getQualityLevels() {
    return "[]";
  }

  @Override
  public float getPositionJS() {
    return getPosition() / 1000.0f;
  }

  /**
   * final, so every subclass reports the same 100 regardless of its media.
   */
  @Override
  public final int getTickInterval() {
    return 100;
  }

  public void setConfig(PlayerConfig config) {
    this.config = config;
  }

  @Override
  public boolean isAudioFile() {
    return false;
  }

  @Override
  public void load(String providerId, String sourceUrl, String mediaItemJson, String prevItemJson, String nextItemJson, boolean live, float startPosition, boolean startMuted, float playbackRate) {
    this.providerId = providerId;
    this.startTimeMs = ValueParser.parse(mediaItemJson);
    if (sourceUrl.startsWith("//")) {
      sourceUrl = defaultScheme + sourceUrl;
    } else if (sourceUrl.startsWith("http://") || sourceUrl.startsWith("https://")) {
      defaultScheme = sourceUrl.substring(0, sourceUrl.indexOf("://") + 1);
    }
    this.sourceUrl = sourceUrl;
    this.live = live;
    this.params = ParamParser.parse(mediaItemJson);
  }

  @Override
  public void setProviderId(String id) {
    this.providerId = id;
  }

  @Override
  public void mute(boolean mute) {

  }

  @Override
  public void pause() {

  }

  @Override
  public void play() {

  }

  @Override
  public void seek(float positionInSeconds) {

  }

  @Override
  public void setPlaybackRate(float playbackRate) {

  }

  @Override
  public void stop() {

  }

  @Override
  public boolean supports(String source) {
    ParsedSource parsedSource;
    try {
      // A JSONException is printed and treated as unsupported, and well-formed JSON that yields no
      // parsed source also gives false.
      parsedSource = JsonParser.parse(source).getSource();
    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }
    return parsedSource != null;
  }

  @Override
  @JavascriptInterface
  public abstract void setCurrentQuality(int qualityLevel);

  @Override
  @JavascriptInterface
  public abstract void setCurrentAudioTrack(int audioTrack);

  @Override
  @JavascriptInterface
  public abstract void setSubtitlesTrack(int subtitlesTrack);

  public final void setController(EventReporter mediaController) {
    this.mediaController = mediaController;
  }

  public abstract long getDuration();

  public abstract long getCurrentPosition();

  public abstract long getPosition();

  @Override
  @JavascriptInterface
  public abstract boolean setFullscreen(boolean goesFullscreen);
}
