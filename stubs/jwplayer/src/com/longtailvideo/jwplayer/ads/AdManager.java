/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the ad service, which is not here: a plain stand-in with an
 * ad rule that never holds an ad back, so content plays and completes.
 */
package com.longtailvideo.jwplayer.ads;

public class AdManager {
    public AdsLoader adsLoader = new AdsLoader();
    public AdRule adRule;
    public AdPlayer adPlayer = new AdPlayer();
    public boolean contentCompleted;

    public void completeContent() {
        contentCompleted = true;
    }

    public static class AdsLoader {
        public void contentComplete() {
        }
    }

    public static class AdPlayer {
        public void start() {
        }
    }

    public static class AdRule {
        public void onContentComplete() {
        }

        public boolean hasPendingAd() {
            return false;
        }

        public boolean isActive() {
            return false;
        }

        public boolean allowsContentPlay() {
            return true;
        }
    }
}
