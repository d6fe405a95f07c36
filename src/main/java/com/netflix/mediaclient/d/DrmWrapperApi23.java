package com.netflix.mediaclient.d;

import android.media.UnsupportedSchemeException;

import java.util.UUID;

/**
 * Picked by DrmFactory for API 23 to 27; DrmWrapperApi28 builds on it.
 */
public class DrmWrapperApi23 extends DrmWrapperApi22 {
    DrmWrapperApi23(UUID uuid) throws UnsupportedSchemeException {
        super(uuid);
    }
}
