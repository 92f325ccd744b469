/*
 * Stand-in for Huawei Mobile Services, which cannot be had here: this device has no HMS, so the
 * app takes its Google / Firebase paths. Only the members the app calls.
 */
package com.huawei.hms.location;

import android.location.Location;
import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    /** Without HMS there is no location: the task never succeeds. */
    public Task<Location> getLastLocation() {
        return new Task<>();
    }
}
