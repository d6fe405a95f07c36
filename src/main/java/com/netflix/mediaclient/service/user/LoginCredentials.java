/*
 * Holds a user id, user name and avatar size, set only through a constructor and read by getters.
 * It also carries two static helpers: one reads a stream to its end, the other wraps an MSL
 * registry.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LoginCredentials {
    private String userId;
    private String userName;
    private AvatarSize avatarSize;

    private LoginCredentials(String userId, String userName, AvatarSize size) {
        this.userId = userId;
        this.userName = userName;
        this.avatarSize = size;
    }

    /**
     * Leaves all three fields null.
     */
    public LoginCredentials() {
    }

    /**
     * The byte argument is ignored; it forwards to the private constructor.
     */
    public LoginCredentials(String userId, String userName, AvatarSize size, byte unused) {
        this(userId, userName, size);
    }

    /**
     * Reads 16 KiB at a time until read returns -1 and does not close the stream. An empty stream
     * gives an empty array.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        while (true) {
            int len = in.read(buffer);
            if (len == -1) {
                return baos.toByteArray();
            }
            baos.write(buffer, 0, len);
        }
    }

    /**
     * The result reports the given userId and authData, while setMslUserId calls go on to
     * registry.
     */
    public static MSLUserCredentialRegistry delegatingRegistry(String userId, com.netflix.msl.f.UserAuthenticationData authData,
            MSLUserCredentialRegistry registry) {
        return new DelegatingMslUserCredentialRegistry(userId, authData, registry);
    }

    public final AvatarSize getAvatarSize() {
        return this.avatarSize;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }
}
