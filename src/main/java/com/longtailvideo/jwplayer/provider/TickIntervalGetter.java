package com.longtailvideo.jwplayer.provider;

/** Reads the tick interval of the wrapped provider. */
public final class TickIntervalGetter implements ThreadSafeProvider.FloatSupplier {

  public final MediaProvider provider;

  public TickIntervalGetter(MediaProvider provider) {
    this.provider = provider;
  }

  /**
   * Runs on the handler thread via ThreadSafeProvider; the int interval is widened to float here.
   */
  @Override
  public final float get() {
    return provider.getTickInterval();
  }
}
