/*
 * Adds no behaviour to DrmWrapperBase; it only marks the SDK 22 instance as a
 * SecureMediaDrmWrapper.
 */
package com.netflix.mediaclient.d;

import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.d.e.SecureMediaDrmWrapper;

import java.util.UUID;

public class DrmWrapperApi22 extends DrmWrapperBase implements SecureMediaDrmWrapper {
    DrmWrapperApi22(UUID uuid) throws UnsupportedSchemeException {
        super(uuid);
    }
}
