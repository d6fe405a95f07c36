/*
 * Extends the SDK 23 wrapper for SDK 28 and later, replacing release with close and reporting the
 * device's maximum security level.
 */
package com.netflix.mediaclient.d;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.d.e.DrmMetrics;

import java.util.UUID;

public final class DrmWrapperApi28 extends DrmWrapperApi23 implements DrmMetrics {
    DrmWrapperApi28(UUID uuid) throws UnsupportedSchemeException {
        super(uuid);
    }

    @Override
    public final void release() {
        mediaDrm.close();
    }

    @Override
    public final int getMaxSecurityLevel() {
        // A static platform query, so the result does not depend on this instance's scheme or
        // sessions.
        return MediaDrm.getMaxSecurityLevel();
    }
}
