/*
 * Stand-in for Huawei Mobile Services, which cannot be had here: this device has no HMS, so the
 * app takes its Google / Firebase paths. Only the members the app calls.
 */
package com.huawei.hmf.tasks;

public class Task<T> {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    /**
     * Never calls the listener, unlike HMS.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return this;
    }
}
