/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the ad service, which is not here: the rule for ads around
 * the content (see AdManager).
 */
package com.longtailvideo.jwplayer.ads;

public class ContentAdRule extends AdManager.AdRule {
}
