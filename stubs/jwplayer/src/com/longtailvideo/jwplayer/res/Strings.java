/*
 * Part of the stand-in for the video player SDK, which no registry here serves: the ids of the player's error messages (strings in the app's
 * resources, as the SDK's own are not here).
 */
package com.longtailvideo.jwplayer.res;

import rs.mondobosna.android.R;

public final class Strings {
    public static final int badConnection = R.string.video_error_bad_connection;
    public static final int cantLoadPlayer = R.string.video_error_cant_load_player;
    public static final int cantPlayVideo = R.string.video_error_cant_play_video;
    public static final int liveStreamDown = R.string.video_error_live_stream_down;
    public static final int protectedContent = R.string.video_error_protected_content;
    public static final int technicalError = R.string.video_error_technical;
}
