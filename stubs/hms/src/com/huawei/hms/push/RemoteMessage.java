/*
 * Stand-in for Huawei Mobile Services, which cannot be had here: this device has no HMS, so the
 * app takes its Google / Firebase paths. Only the members the app calls.
 */
package com.huawei.hms.push;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    /**
     * Built from a map here, whereas HMS builds a RemoteMessage from a Bundle.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }
}
