/*
 * Stand-in for Huawei Mobile Services, which cannot be had here: this device has no HMS, so the
 * app takes its Google / Firebase paths. Only the members the app calls.
 */
package com.huawei.hms.location;

import android.app.Activity;

public class LocationServices {
    /**
     * The activity is not used here; HMS builds the client for that activity.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }
}
