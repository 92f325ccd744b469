/*
 * Stand-in for Huawei Mobile Services, which cannot be had here: this device has no HMS, so the
 * app takes its Google / Firebase paths. Only the members the app calls.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** A push token made on this device, once per install and scope, and kept. */
    public String getToken(String appId, String scope) {
        // Local random UUID; real HMS fetches it remotely.
        String key = appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
