/*
 * Builds the MediaDrm wrapper that fits the running Android release by picking a subclass of
 * DrmWrapperBase from the SDK level. create is the synchronized entry point and only forwards to
 * createForPlatform, which holds the version checks.
 */
package com.netflix.mediaclient.d;

import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;

import java.util.UUID;

public final class DrmFactory {
    public NgpConfigData ngpConfig;

    /**
     * Synchronized on the class, so concurrent callers construct their MediaDrm instances one at a
     * time; UnsupportedSchemeException from the MediaDrm constructor passes straight through.
     */
    public static synchronized MediaDrmWrapper create(UUID uuid) throws UnsupportedSchemeException {
        return createForPlatform(uuid);
    }

    public static DrmWrapperBase createForPlatform(UUID uuid) throws UnsupportedSchemeException {
        // Ranges: below 22 base class, exactly 22 DrmWrapperApi22, 23 to 27 DrmWrapperApi23, 28 and up
        // DrmWrapperApi28.
        if (Build.VERSION.SDK_INT < 22) {
            return new DrmWrapperBase(uuid);
        }
        if (Build.VERSION.SDK_INT < 23) {
            return new DrmWrapperApi22(uuid);
        }
        if (Build.VERSION.SDK_INT < 28) {
            return new DrmWrapperApi23(uuid);
        }
        // On SDK 30, for example, every earlier check fails and execution reaches this branch.
        return new DrmWrapperApi28(uuid);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigData{");
        sb.append(", ngpConfig=");
        sb.append(this.ngpConfig);
        sb.append('}');
        return sb.toString();
    }
}
