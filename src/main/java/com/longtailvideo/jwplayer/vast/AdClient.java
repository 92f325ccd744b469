/*
 * Names the ad client types, each with a label used when matching text. fromString matches either
 * the label or the lowercase constant name ignoring case, so "googima" and "ima" both give IMA;
 * other text falls through to valueOf on the uppercased text, which throws
 * IllegalArgumentException when no constant matches, and null text throws NullPointerException.
 */
package com.longtailvideo.jwplayer.vast;

import java.util.Locale;

public enum AdClient {
    VAST("VAST"),
    IMA("GOOGIMA"),
    FW("FREEWHEEL");

    private final String label;

    AdClient(String label) {
        this.label = label;
    }

    public static AdClient fromString(String text) {
        for (AdClient value : AdClient.values()) {
            if (value.label.equalsIgnoreCase(text) || value.toString().equalsIgnoreCase(text)) {
                return value;
            }
        }
        return AdClient.valueOf(text.toUpperCase(Locale.US));
    }

    @Override
    public final String toString() {
        // Gives the lowercase constant name, e.g. "ima", not the label "GOOGIMA".
        return super.toString().toLowerCase(Locale.US);
    }
}
