/*
 * Stand-in for Huawei Mobile Services, which cannot be had here: this device has no HMS, so the
 * app takes its Google / Firebase paths. Only the members the app calls.
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** No push token without HMS. */
    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("Huawei Mobile Services are not available");
    }
}
