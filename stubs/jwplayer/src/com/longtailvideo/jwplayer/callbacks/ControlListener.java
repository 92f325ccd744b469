/*
 * Part of the stand-in for the video player SDK, which no registry here serves: what a media
 * provider hears from the ExoPlayer behind it.
 */
package com.longtailvideo.jwplayer.callbacks;

import com.google.android.exoplayer2.text.Cue;
import java.util.List;

public interface ControlListener {
    void onCues(List<Cue> cues);
}
