/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the indexes of the player view's XML attributes in the TypedArray
 * that the config builders read.
 */
package com.longtailvideo.jwplayer.res;

public final class Styleable {
    public static final int file = 0;
    public static final int image = 1;
    public static final int mute = 2;
    public static final int autostart = 3;
    public static final int nextUpOffset = 4;
    public static final int nextUpOffsetPercent = 5;
    public static final int repeat = 6;
    public static final int controls = 7;
    public static final int displayTitle = 8;
    public static final int displayDescription = 9;
    public static final int stretching = 10;
    public static final int nextUpDisplay = 11;
    public static final int preload = 12;
    public static final int allowCrossProtocolRedirects = 13;
    public static final int captionsColor = 14;
    public static final int captionsFontSize = 15;
    public static final int captionsFontFamily = 16;
    public static final int captionsFontOpacity = 17;
    public static final int captionsBackgroundColor = 18;
    public static final int captionsBackgroundOpacity = 19;
    public static final int captionsEdgeStyle = 20;
    public static final int captionsWindowColor = 21;
    public static final int captionsWindowOpacity = 22;
    public static final int logoFile = 23;
    public static final int logoHide = 24;
    public static final int logoLink = 25;
    public static final int logoMargin = 26;
    public static final int logoPosition = 27;
    public static final int relatedFile = 28;
    public static final int relatedDisplayMode = 29;
    public static final int relatedOnComplete = 30;
    public static final int relatedOnClick = 31;
    public static final int relatedAutoplayTimer = 32;
    public static final int relatedAutoplayMessage = 33;
    public static final int sharingLink = 34;
    public static final int sharingCode = 35;
    public static final int sharingHeading = 36;
    public static final int skinName = 37;
    public static final int skinUrl = 38;
}
