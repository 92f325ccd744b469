/*
 * Fallback setting object that PlayerConfig holds and shares between copies.
 */
package com.longtailvideo.jwplayer.config;

public class ConfigFallback {
    public boolean isEnabled() {
        throw new NullPointerException();
    }
}
