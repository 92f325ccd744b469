/*
 * Kinds of companion resource, read by JsonParser when Companion parses JSON.
 */
package com.longtailvideo.jwplayer.vast;

public enum ResourceType {
    STATIC, IFRAME, HTML
}
