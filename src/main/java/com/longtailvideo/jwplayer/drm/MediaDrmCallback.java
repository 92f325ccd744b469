/*
 * Declares two calls that each take a DRM scheme UUID with an ExoPlayer key or provisioning
 * request and return response bytes.
 */
package com.longtailvideo.jwplayer.drm;

import android.annotation.TargetApi;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.UUID;

@TargetApi(18)
public interface MediaDrmCallback {
    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception;

    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception;
}
