package com.longtailvideo.jwplayer.utils;

import android.content.res.TypedArray;

/**
 * A null result means the attribute is absent from XML. The 0 and false defaults passed below are
 * never returned.
 */
public final class TypedArrayHelper {

    /**
     *  Tries to read an integer attribute. If the attribute is set in XML then it is returned as an
     *  Integer, otherwise returns null.
     */
    public static Integer getInteger(TypedArray attr, int res) {
        // hasValue comes first, because getInteger alone cannot tell an absent attribute from one
        // set to 0.
        if (attr.hasValue(res)) {
            return attr.getInteger(res, 0);
        }
        return null;
    }

    /**
     *  Tries to read a boolean attribute. If the attribute is set in XML then it is returned as an
     *  Boolean, otherwise returns null.
     */
    public static Boolean getBoolean(TypedArray attr, int res) {
        // Same check as getInteger: without it, an absent attribute and one set to false would
        // look the same.
        if (attr.hasValue(res)) {
            return attr.getBoolean(res, false);
        }
        return null;
    }
}
