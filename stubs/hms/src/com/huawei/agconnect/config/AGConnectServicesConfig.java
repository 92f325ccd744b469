/*
 * Stand-in for Huawei Mobile Services, which cannot be had here: this device has no HMS, so the
 * app takes its Google / Firebase paths. Only the members the app calls.
 */
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** No HMS configuration ships with the app. */
    public String getString(String path) {
        return null;
    }
}
