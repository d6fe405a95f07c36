/*
 * Declares listener callbacks for key expiration and key status changes on top of
 * SecureMediaDrmWrapper. KeyStatusInfo is the immutable key id and status code pair that
 * KeysChangeListener delivers in a list.
 */
package com.netflix.mediaclient.d.e;

import android.media.MediaDrm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface DrmEvents extends SecureMediaDrmWrapper {

    /**
     * Unlike KeysChangeListener, this callback receives the raw MediaDrm rather than the wrapper.
     */
    public interface ExpirationListener {
        void onExpirationUpdate(MediaDrm mediaDrm, byte[] sessionId, long expirationTime);
    }

    public interface KeysChangeListener {
        void onKeysChange(MediaDrmWrapper mediaDrmWrapper, byte[] sessionId, List<KeyStatusInfo> keyStatuses, boolean hasNewUsableKey);
    }

    public static final class KeyStatusInfo {
        /**
         * Values 0 to 4 equal the MediaDrm.KeyStatus status codes, so the KeyStatus constructor
         * stores the platform code unchanged; an expired key, for example, yields 1.
         */
        public static final int KEY_STATUS_USABLE = 0;
        public static final int KEY_STATUS_EXPIRED = 1;
        public static final int KEY_STATUS_OUTPUT_NOT_ALLOWED = 2;
        public static final int KEY_STATUS_PENDING = 3;
        public static final int KEY_STATUS_INTERNAL_ERROR = 4;
        private final byte[] keyId;
        private final int statusCode;

        /**
         * Has no members and only source retention, so it documents int status arguments and is
         * gone from compiled classes.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface StatusCode {
        }

        public KeyStatusInfo(byte[] keyId, int statusCode) {
            this.keyId = keyId;
            this.statusCode = statusCode;
        }

        /**
         * Needs SDK 23, where MediaDrm.KeyStatus exists; the key id is stored as getKeyId returns
         * it, and getKeyId here hands back that same array.
         */
        public KeyStatusInfo(MediaDrm.KeyStatus keyStatus) {
            this.keyId = keyStatus.getKeyId();
            this.statusCode = keyStatus.getStatusCode();
        }

        public final int getStatusCode() {
            return this.statusCode;
        }

        public final byte[] getKeyId() {
            return this.keyId;
        }
    }
}
