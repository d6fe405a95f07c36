/*
 * Wraps one android.media.MediaDrm, which the constructor creates for the given scheme UUID, and
 * forwards each MediaDrmWrapper call to it. Platform results come back wrapped in small adapters
 * (KeyRequestImpl, an anonymous ProvisionRequest, CryptoSessionImpl), so callers see only the
 * wrapper interfaces. The session id returned by openSession is the handle that getKeyRequest,
 * provideKeyResponse, getCryptoSession, removeKeys, restoreKeys and closeSession take. release
 * ends the MediaDrm, and the instance must not be used after it.
 */
package com.netflix.mediaclient.d;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;

import java.util.HashMap;
import java.util.UUID;

public class DrmWrapperBase implements MediaDrmWrapper {
    /**
     * Protected so that subclasses can reach the platform object directly; DrmWrapperApi28 calls
     * close on it.
     */
    protected final MediaDrm mediaDrm;

    /**
     * Adapts a platform key request: getData is the opaque body for the license server, and
     * getDefaultUrl is the server address the platform suggests.
     */
    public static final class KeyRequestImpl implements KeyRequest {
        private MediaDrm.KeyRequest request;

        KeyRequestImpl(MediaDrm.KeyRequest request) {
            this.request = request;
        }

        @Override
        public final String getDefaultUrl() {
            return this.request.getDefaultUrl();
        }

        @Override
        public final byte[] getData() {
            return this.request.getData();
        }
    }

    /**
     * A null UUID is rejected with IllegalStateException before any MediaDrm exists; a scheme the
     * device lacks fails in the MediaDrm constructor with UnsupportedSchemeException.
     */
    DrmWrapperBase(UUID uuid) throws UnsupportedSchemeException {
        if (uuid == null) {
            throw new IllegalStateException("UUID can not be null");
        }
        this.mediaDrm = new MediaDrm(uuid);
    }

    @Override
    public final void setPropertyString(String key, String value) {
        this.mediaDrm.setPropertyString(key, value);
    }

    @Override
    public final void setOnEventListener(final EventListener listener) {
        // Captured so that listeners receive this wrapper rather than the raw MediaDrm; the
        // platform's md argument is dropped.
        final DrmWrapperBase drmWrapper = this;
        this.mediaDrm.setOnEventListener(new MediaDrm.OnEventListener() {
            @Override
            public void onEvent(MediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {
                listener.onEvent(drmWrapper, sessionId, event, extra, data);
            }
        });
    }

    @Override
    public final void closeSession(byte[] sessionId) {
        // An IllegalStateException from the platform is swallowed, so closeSession never throws
        // it; other runtime exceptions still propagate.
        try {
            this.mediaDrm.closeSession(sessionId);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The key type is fixed, so every request from this wrapper asks for the same kind of key.
     * NotProvisionedException means the device must first complete getProvisionRequest and then
     * provideProvisionResponse.
     */
    @Override
    public final KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        // key type 2 requests offline keys
        return new KeyRequestImpl(this.mediaDrm.getKeyRequest(scope, init, mimeType, 2, optionalParameters));
    }

    @Override
    public final void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        this.mediaDrm.provideProvisionResponse(response);
    }

    @Override
    public final byte[] getPropertyByteArray(String propertyName) {
        return this.mediaDrm.getPropertyByteArray(propertyName);
    }

    @Override
    public final void removeKeys(byte[] sessionId) {
        this.mediaDrm.removeKeys(sessionId);
    }

    /**
     * Loads previously stored keys into an open session, using the key set id that
     * provideKeyResponse returned for offline keys.
     */
    @Override
    public final void restoreKeys(byte[] sessionId, byte[] keySetId) {
        this.mediaDrm.restoreKeys(sessionId, keySetId);
    }

    @Override
    public final String getPropertyString(String propertyName) {
        return this.mediaDrm.getPropertyString(propertyName);
    }

    @Override
    public final byte[] openSession() throws NotProvisionedException, ResourceBusyException {
        return this.mediaDrm.openSession();
    }

    /**
     * For offline key requests, the platform returns the key set id that restoreKeys later takes.
     */
    @Override
    public final byte[] provideKeyResponse(byte[] scope, byte[] response) throws NotProvisionedException, DeniedByServerException {
        return this.mediaDrm.provideKeyResponse(scope, response);
    }

    @Override
    public final ProvisionRequest getProvisionRequest() {
        // The platform request is fetched once here, and the anonymous adapter reads from that
        // object, so repeated getData calls return the same request.
        final MediaDrm.ProvisionRequest provisionRequest = this.mediaDrm.getProvisionRequest();
        return new ProvisionRequest() {
            @Override
            public String getDefaultUrl() {
                return provisionRequest.getDefaultUrl();
            }

            @Override
            public byte[] getData() {
                return provisionRequest.getData();
            }
        };
    }

    @Override
    public final CryptoSession getCryptoSession(byte[] sessionId, String cipherAlgorithm, String macAlgorithm) {
        // The algorithm names go to the platform unchanged; the returned adapter stays bound to
        // sessionId on this MediaDrm.
        return new CryptoSessionImpl(this.mediaDrm.getCryptoSession(sessionId, cipherAlgorithm, macAlgorithm));
    }

    @Override
    public void release() {
        this.mediaDrm.release();
    }

    /**
     * -1 is the base answer when no level is reported; DrmWrapperApi28 overrides it with the
     * platform query.
     */
    @Override
    public int getMaxSecurityLevel() {
        return -1;
    }

    /**
     * A non-static inner class, so each instance also holds its enclosing wrapper. Every call
     * passes through, and keyid selects a key already loaded in the session.
     */
    public final class CryptoSessionImpl implements CryptoSession {
        protected MediaDrm.CryptoSession cryptoSession;

        CryptoSessionImpl(MediaDrm.CryptoSession cryptoSession) {
            this.cryptoSession = cryptoSession;
        }

        @Override
        public final byte[] sign(byte[] keyid, byte[] message) {
            return this.cryptoSession.sign(keyid, message);
        }

        @Override
        public final boolean verify(byte[] keyid, byte[] message, byte[] signature) {
            return this.cryptoSession.verify(keyid, message, signature);
        }

        @Override
        public final byte[] encrypt(byte[] keyid, byte[] input, byte[] iv) {
            return this.cryptoSession.encrypt(keyid, input, iv);
        }

        @Override
        public final byte[] decrypt(byte[] keyid, byte[] input, byte[] iv) {
            return this.cryptoSession.decrypt(keyid, input, iv);
        }
    }
}
