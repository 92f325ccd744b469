/*
 * Part of the stand-in for the video player SDK, which no registry here serves.
 */
package com.longtailvideo.jwplayer.util;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Whether a class of that name can be loaded, i.e. an optional module is in the app. */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
