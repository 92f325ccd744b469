/*
 * Unchecked exception thrown when an ad setting is not supported for the ad's client.
 */
package com.longtailvideo.jwplayer.vast;

public class AdException extends RuntimeException {

    public AdException(String message) {
        super(message);
    }
}
