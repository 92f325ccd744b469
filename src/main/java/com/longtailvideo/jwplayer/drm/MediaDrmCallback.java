package com.longtailvideo.jwplayer.drm;

import android.annotation.TargetApi;

import g.b.b.b.w0.r;

import java.util.UUID;

@TargetApi(18)
public interface MediaDrmCallback {
    /**
     * Returns the response bytes for a DRM key request; any failure is thrown to the caller.
     */
    byte[] executeKeyRequest(UUID uuid, r.a request) throws Exception;

    byte[] executeProvisionRequest(UUID uuid, r.c request) throws Exception;
}
