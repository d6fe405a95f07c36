/*
 * Implements HKDF key derivation on a BouncyCastle HMac. init runs the extract step: it turns the
 * salt and input key material into a pseudorandom key and rekeys the HMac with it. generateBytes
 * runs the expand step, emitting the next 16 bytes of a chained HMac block stream on each call.
 * bytesGenerated and the last block carry across calls so the stream continues, and init must run
 * before generateBytes. The class also holds a static converter from game Profile objects to
 * UserProfileImpl instances.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.netflix.mediaclient.service.webclient.model.leafs.UserProfileImpl;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.DataLengthException;

public final class HkdfGenerator {
    private byte[] block;
    private byte[] info;
    private int bytesGenerated;
    private org.bouncycastle.crypto.macs.HMac hMac;
    private int hashLen;

    public HkdfGenerator() {
    }

    public HkdfGenerator(Digest digest) {
        this.hMac = new org.bouncycastle.crypto.macs.HMac(digest);
        // Sets the block length to 20 bytes. Every offset, the default salt length and the
        // 255-block cap use this value.
        this.hashLen = 20;
    }

    /**
     * Maps each Profile to a UserProfileImpl, marking as primary the one whose guid equals
     * currentId and leaving the gaming and logging IDs null. A null list gives an empty list.
     */
    public static List<UserProfile> toUserProfiles(List<Profile> profiles, String currentId) {
        List<UserProfile> userProfiles = new ArrayList<>();
        if (profiles != null) {
            for (Profile profile : profiles) {
                boolean isCurrent = profile.guid.equals(currentId);
                String str = profile.guid;
                Boolean.valueOf(isCurrent);
                // A profile with no avatar object gets a null avatar URL.
                String str2 = profile.avatar != null ? profile.avatar.url : null;
                userProfiles.add(new UserProfileImpl(profile.guid, profile.name, str2, isCurrent, profile.isPinLocked, profile.isKids, null, null, profile.primaryLanguage));
            }
        }
        return userProfiles;
    }

    /**
     * Computes block n = HMAC(prk, previous block, info, n), where n = count + 1. The previous
     * block is fed in only after the first block, since the first has none. Example with hashLen
     * 20: after 20 bytes, count is 1, so block 1 is fed back in and counter byte 2 is appended.
     */
    private void expand() throws DataLengthException {
        int count = this.bytesGenerated / this.hashLen;
        // The counter must fit in one byte, so n may reach 255 at most.
        if (count + 1 >= 256) {
            throw new DataLengthException("HKDF cannot generate more than 255 blocks of HashLen size");
        }
        if (this.bytesGenerated != 0) {
            this.hMac.update(this.block, 0, this.hashLen);
        }
        this.hMac.update(this.info, 0, this.info.length);
        this.hMac.update((byte) (count + 1));
        // BouncyCastle's doFinal also resets the HMac to its keyed state, which is what lets the
        // next expand start cleanly.
        this.hMac.doFinal(this.block, 0);
    }

    /**
     * Writes the next 16 stream bytes into okm starting at index 0 and returns 16. Trace with
     * hashLen 20: the first call expands block 1 and copies bytes 0–15. The second call starts at
     * offset 16 and copies the 4 bytes left, then expands block 2 and copies its first 12, leaving
     * bytesGenerated at 32.
     */
    public final int generateBytes(byte[] okm, int len) throws DataLengthException, IllegalArgumentException {
        // Refuses a call whose 16 bytes would go past the 255-block limit, which is 5100 bytes at
        // hashLen 20.
        if (this.bytesGenerated + 16 > this.hashLen * 255) {
            throw new DataLengthException("HKDF may only be used for 255 * HashLen bytes of output");
        }
        // At a block boundary, including the very first call, a fresh block must be computed
        // before copying.
        if (this.bytesGenerated % this.hashLen == 0) {
            expand();
        }
        int offset = this.bytesGenerated % this.hashLen;
        int bytesToRead = Math.min(this.hashLen - (this.bytesGenerated % this.hashLen), 16);
        System.arraycopy(this.block, offset, okm, 0, bytesToRead);
        this.bytesGenerated += bytesToRead;
        int remaining = 16 - bytesToRead;
        int bytesRead = bytesToRead;
        int bytesToRead2 = remaining;
        // Runs only when the current block held fewer than 16 unread bytes. It keeps expanding and
        // copying until all 16 are filled.
        while (bytesToRead2 > 0) {
            expand();
            int bytesToRead3 = Math.min(this.hashLen, bytesToRead2);
            System.arraycopy(this.block, 0, okm, bytesRead, bytesToRead3);
            this.bytesGenerated += bytesToRead3;
            bytesToRead2 -= bytesToRead3;
            bytesRead += bytesToRead3;
        }
        return 16;
    }

    /**
     * param must be an HKDFParameters; any other type throws
     * ClassCastException.
     */
    public final void init(org.bouncycastle.crypto.DerivationParameters param) {
        org.bouncycastle.crypto.params.HKDFParameters params = (org.bouncycastle.crypto.params.HKDFParameters) param;
        byte[] salt = params.getSalt();
        byte[] ikm = params.getIKM();
        // Without a salt, the extract key is a freshly allocated array of hashLen bytes.
        if (salt == null) {
            this.hMac.init(new org.bouncycastle.crypto.params.KeyParameter(new byte[this.hashLen]));
        } else {
            this.hMac.init(new org.bouncycastle.crypto.params.KeyParameter(salt));
        }
        // Extract step: the HMAC of ikm under the salt gives prk, which then keys the HMac for
        // every expand call.
        this.hMac.update(ikm, 0, ikm.length);
        byte[] prk = new byte[this.hashLen];
        this.hMac.doFinal(prk, 0);
        this.hMac.init(new org.bouncycastle.crypto.params.KeyParameter(prk));
        this.info = params.getInfo();
        // Resetting the counter and the block restarts the output stream, so calling init again
        // begins a new derivation.
        this.bytesGenerated = 0;
        this.block = new byte[this.hashLen];
    }
}
