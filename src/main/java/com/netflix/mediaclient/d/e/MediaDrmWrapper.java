/*
 * Defines the scheme-neutral surface the DRM code programs against: session lifecycle,
 * provisioning, key requests and responses, properties, events and per-session crypto. Each
 * operation returns small nested interfaces instead of platform types, and DrmWrapperBase
 * implements all of it by delegating to MediaDrm.
 */
package com.netflix.mediaclient.d.e;

import android.media.DeniedByServerException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;

import java.util.HashMap;
import java.util.UUID;

public interface MediaDrmWrapper {
    /**
     * A fixed scheme identifier given as its most and least significant 64-bit halves.
     */
    public static final UUID SCHEME_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);

    public interface CryptoSession {
        byte[] decrypt(byte[] keyId, byte[] input, byte[] iv);

        byte[] encrypt(byte[] keyId, byte[] input, byte[] iv);

        byte[] sign(byte[] keyId, byte[] message);

        boolean verify(byte[] keyId, byte[] message, byte[] signature);
    }

    /**
     * One license request of a crypto session: the URL it goes to, its body and its signature.
     */
    public interface Entry {
        String getUrl();

        String getLicenseRequest();

        byte[] getSignature();
    }

    public interface EventListener {
        void onEvent(MediaDrmWrapper mediaDrm, byte[] sessionId, int event, int extra, byte[] data);
    }

    public interface KeyRequest {
        byte[] getData();

        String getDefaultUrl();
    }

    public interface ProvisionRequest {
        byte[] getData();

        String getDefaultUrl();
    }

    /**
     * The constant names are lower case, so name() and valueOf use exactly "software" and
     * "hardware".
     */
    public enum CryptoMode {
        software,
        hardware
    }

    /**
     * Each mode pairs a code with an extra value. OFFLINE gives getCode() 1 and getExtra() 2,
     * while STREAMING and PersistentUsageRecord share extra 1 and differ only in code, 0 versus 2.
     */
    public enum UsageMode {
        STREAMING(0, 1),
        OFFLINE(1, 2),
        PersistentUsageRecord(2, 1);
        
        private int code;
        private int extra;

        private UsageMode(int code, int extra) {
            this.code = code;
            this.extra = extra;
        }

        public final int getCode() {
            return this.code;
        }

        public final int getExtra() {
            return this.extra;
        }
    }

    void closeSession(byte[] sessionId);

    CryptoSession getCryptoSession(byte[] sessionId, String cipherAlgorithm, String macAlgorithm);

    KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, HashMap<String, String> optionalParameters) throws NotProvisionedException;

    /**
     * DrmWrapperBase answers -1 here, and DrmWrapperApi28 returns the platform's maximum level.
     */
    int getMaxSecurityLevel();

    ProvisionRequest getProvisionRequest();

    String getPropertyString(String propertyName);

    byte[] getPropertyByteArray(String propertyName);

    /**
     * The returned session id is the handle that the session-scoped methods of this interface
     * take.
     */
    byte[] openSession() throws NotProvisionedException, ResourceBusyException;

    void provideProvisionResponse(byte[] response) throws DeniedByServerException;

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws NotProvisionedException, DeniedByServerException;

    void release();

    void removeKeys(byte[] sessionId);

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    void setOnEventListener(EventListener listener);

    void setPropertyString(String key, String value);
}
