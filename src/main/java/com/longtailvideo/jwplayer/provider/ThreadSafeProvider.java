/*
 * Wraps a MediaProvider so that calls arriving on other threads run on a Handler's thread.
 * Commands post a Runnable and return immediately, and the handler runs them in the order they
 * were posted. setFullscreen returns true before the fullscreen change runs. The duration,
 * position, buffer and tick getters post a supplier and block on a CountDownLatch until the
 * handler has stored the value. The remaining queries call the wrapped provider directly on the
 * caller's thread.
 */
package com.longtailvideo.jwplayer.provider;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.concurrent.CountDownLatch;

public final class ThreadSafeProvider implements MediaProvider {
  private final Handler handler;
  private final MediaProvider provider;

  public ThreadSafeProvider(Handler handler, MediaProvider provider) {
    this.handler = handler;
    this.provider = provider;
  }

  /**
   * Each apply method is the body a posted lambda runs on the handler thread, forwarding one
   * argument to the wrapped provider.
   */
  private void applyPlaybackRate(float playbackRate) {
    this.provider.setPlaybackRate(playbackRate);
  }

  private void applySubtitlesTrack(int subtitleTrack) {
    provider.setSubtitlesTrack(subtitleTrack);
  }

  private void applyProviderId(String id) {
    provider.setProviderId(id);
  }

  private void applyLoad(String providerId, String sourceUrl, String mediaItemJson, String prevItemJson, String nextItemJson, boolean live, float startPosition, boolean startMuted, float playbackRate) {
    provider.load(providerId, sourceUrl, mediaItemJson, prevItemJson, nextItemJson, live, startPosition, startMuted, playbackRate);
  }

  private void applyMute(boolean mute) {
    provider.mute(mute);
  }

  private void applyFullscreen(boolean fullscreen) {
    provider.setFullscreen(fullscreen);
  }

  private void applyQuality(int quality) {
    provider.setCurrentQuality(quality);
  }

  private void applySeek(float positionInSeconds) {
    provider.seek(positionInSeconds);
  }

  private void applyAudioTrack(int track) {
    provider.setCurrentAudioTrack(track);
  }

  @Override
  @JavascriptInterface
  public final boolean supports(String source) {
    return provider.supports(source);
  }

  @Override
  @JavascriptInterface
  public final boolean isAudioFile() {
    return provider.isAudioFile();
  }

  @Override
  @JavascriptInterface
  public final boolean setFullscreen(boolean fullscreen) {
    // Returns true at once without waiting for the wrapped provider's own result.
    handler.post(() -> applyFullscreen(fullscreen));
    return true;
  }

  @Override
  @JavascriptInterface
  public final void setSubtitlesTrack(int track) {
    handler.post(() -> applySubtitlesTrack(track));
  }

  @Override
  @JavascriptInterface
  public final void setProviderId(String id) {
    handler.post(() -> applyProviderId(id));
  }

  @Override
  @JavascriptInterface
  public final void setPlaybackRate(float playbackRate) {
    handler.post(() -> applyPlaybackRate(playbackRate));
  }

  @Override
  @JavascriptInterface
  public final String getProviderId() {
    return provider.getProviderId();
  }

  @Override
  @JavascriptInterface
  public final void load(String providerId, String sourceUrl, String mediaItemJson, String prevItemJson, String nextItemJson, boolean live, float startPosition, boolean startMuted, float playbackRate) {
    // All nine arguments are captured by the lambda, so the load runs later with the values as
    // passed.
    handler.post(() -> applyLoad(providerId, sourceUrl, mediaItemJson, prevItemJson, nextItemJson, live, startPosition, startMuted, playbackRate));
  }

  @Override
  @JavascriptInterface
  public final void play() {
    handler.post(provider::play);
  }

  @Override
  @JavascriptInterface
  public final void pause() {
    handler.post(provider::pause);
  }

  @Override
  @JavascriptInterface
  public final void mute(boolean mute) {
    handler.post(() -> applyMute(mute));
  }

  @Override
  @JavascriptInterface
  public final float getDurationJS() {
    // Blocks the caller until the handler thread has read the value; calling from the handler's
    // own thread would wait on a message queued behind itself.
    return getFloatOnHandler(provider::getDurationJS);
  }

  @Override
  @JavascriptInterface
  public final float getCurrentPositionJS() {
    return getFloatOnHandler(provider::getCurrentPositionJS);
  }

  @Override
  @JavascriptInterface
  public final float getPositionJS() {
    return getFloatOnHandler(provider::getPositionJS);
  }

  @Override
  @JavascriptInterface
  public final void seek(float positionInSeconds) {
    handler.post(() -> applySeek(positionInSeconds));
  }

  @Override
  @JavascriptInterface
  public final void stop() {
    handler.post(provider::stop);
  }

  @Override
  @JavascriptInterface
  public final String getQualityLevels() {
    return provider.getQualityLevels();
  }

  @Override
  @JavascriptInterface
  public final void setCurrentQuality(int quality) {
    handler.post(() -> applyQuality(quality));
  }

  @Override
  @JavascriptInterface
  public final int getBufferPercentage() {
    // The int result passes through a float and back; values below 2^24 survive unchanged.
    return (int) getFloatOnHandler(new BufferPercentageGetter(provider));
  }

  @Override
  @JavascriptInterface
  public final String getAudioTracks() {
    return provider.getAudioTracks();
  }

  @Override
  @JavascriptInterface
  public final void setCurrentAudioTrack(int track) {
    handler.post(() -> applyAudioTrack(track));
  }

  @Override
  @JavascriptInterface
  public final int getTickInterval() {
    return (int) getFloatOnHandler(new TickIntervalGetter(provider));
  }

  @Override
  @JavascriptInterface
  public final int getCurrentAudioTrack() {
    return provider.getCurrentAudioTrack();
  }

  /**
   * A one-element array holds the result because the lambda can only capture effectively final
   * locals; the latch's countDown happens-before await returns, so the caller sees the stored
   * value.
   */
  private float getFloatOnHandler(FloatSupplier supplier) {
    final float[] providerResult = new float[1];
    CountDownLatch countDownLatch = new CountDownLatch(1);
    handler.post(
        () -> storeResult(providerResult, supplier, countDownLatch));
    try {
      /*
      We request information from the android Handler by posting a function
      here and waiting for the captured value to be updated before returning
       */
      countDownLatch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return providerResult[0];
  }

  private static void storeResult(float[] providerResult, FloatSupplier supplier, CountDownLatch countDownLatch) {
    // The value is stored before countDown, so the waiting thread never returns before the result
    // is written.
    providerResult[0] = supplier.get();
    countDownLatch.countDown();
  }

  interface FloatSupplier {
    float get();
  }
}
