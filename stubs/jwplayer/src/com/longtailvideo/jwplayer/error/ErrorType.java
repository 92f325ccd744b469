/*
 * Part of the stand-in for the video player SDK, which no registry here serves.
 */
package com.longtailvideo.jwplayer.error;

/** The player errors that have a localized message. */
public enum ErrorType {
    badConnection, cantLoadPlayer, cantPlayVideo, liveStreamDown, protectedContent, technicalError
}
