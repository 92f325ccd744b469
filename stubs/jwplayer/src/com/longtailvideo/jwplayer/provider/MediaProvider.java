/*
 * Part of the stand-in for the video player SDK, which no registry here serves: what the JavaScript player calls on a native media provider.
 */
package com.longtailvideo.jwplayer.provider;

public interface MediaProvider {
    String getAudioTracks();

    int getBufferPercentage();

    int getCurrentAudioTrack();

    float getCurrentPositionJS();

    float getDurationJS();

    float getPositionJS();

    String getProviderId();

    String getQualityLevels();

    int getTickInterval();

    boolean isAudioFile();

    void load(String providerId, String sourceUrl, String mediaItemJson, String prevItemJson, String nextItemJson, boolean live, float startPosition, boolean startMuted, float playbackRate);

    void setProviderId(String id);

    void mute(boolean mute);

    void pause();

    void play();

    void seek(float positionInSeconds);

    void setPlaybackRate(float playbackRate);

    void stop();

    boolean supports(String source);

    void setCurrentQuality(int qualityLevel);

    void setCurrentAudioTrack(int audioTrack);

    void setSubtitlesTrack(int subtitlesTrack);

    boolean setFullscreen(boolean fullscreen);
}
