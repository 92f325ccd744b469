package com.longtailvideo.jwplayer.provider;

/** Reads the buffer percentage of the wrapped provider. */
public final class BufferPercentageGetter implements ThreadSafeProvider.FloatSupplier {

  public final MediaProvider provider;

  public BufferPercentageGetter(MediaProvider provider) {
    this.provider = provider;
  }

  /**
   * Runs on the handler thread via ThreadSafeProvider; the int percentage is widened to float
   * here.
   */
  @Override
  public final float get() {
    return provider.getBufferPercentage();
  }
}
