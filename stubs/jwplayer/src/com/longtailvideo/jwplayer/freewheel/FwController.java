/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the FreeWheel ad service, which is not here: a plain
 * stand-in that takes the content events and plays no ads.
 */
package com.longtailvideo.jwplayer.freewheel;

public class FwController {
    public void onContentLoaded() {
    }

    public void onContentPause() {
    }

    public void onContentPlay() {
    }
}
