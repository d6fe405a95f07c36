/*
 * Replaces MediaDrm under Robolectric with a device whose behaviour is set through static fields.
 * These fields are shared by every instance and every test until reset.
 */
package com.netflix.mediaclient.service.configuration;

import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device's MediaDrm for tests: Widevine when supported is true, with the properties set here. */
@Implements(MediaDrm.class)
public class ShadowWidevineDrm {
    /**
     * When false, the constructor throws UnsupportedSchemeException and isCryptoSchemeSupported
     * answers false.
     */
    public static boolean supported = true;
    /**
     * When false, openSession throws NotProvisionedException.
     */
    public static boolean provisioned = true;
    /**
     * Read by both property getters and written by setPropertyString, so a test can preset device
     * values and also see what the code set.
     */
    public static final Map<String, String> properties = new HashMap<>();

    @Implementation
    protected void __constructor__(UUID uuid) throws UnsupportedSchemeException {
        // Only MediaDrmWrapper.SCHEME_UUID is accepted; any other UUID also throws.
        if (!supported || !MediaDrmWrapper.SCHEME_UUID.equals(uuid)) {
            throw new UnsupportedSchemeException("no such scheme");
        }
    }

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return supported && MediaDrmWrapper.SCHEME_UUID.equals(uuid);
    }

    @Implementation
    protected String getPropertyString(String name) {
        return properties.get(name);
    }

    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        String value = properties.get(name);
        // A missing property gives null; other values are encoded in the platform's default
        // charset.
        return value == null ? null : value.getBytes();
    }

    @Implementation
    protected void setPropertyString(String name, String value) {
        properties.put(name, value);
    }

    @Implementation
    protected byte[] openSession() throws NotProvisionedException {
        if (!provisioned) {
            throw new NotProvisionedException("not provisioned");
        }
        // Every session gets the same one-byte id.
        return new byte[]{1};
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void release() {
    }
}
