/*
 * Part of the stand-in for the video player SDK, which no registry here serves: an event the
 * player reports to its listeners.
 */
package com.longtailvideo.jwplayer.events;

public class KeyEvent {
}
