/*
 * Declares a two-way byte transform whose encrypt and decrypt each return a new byte array.
 */
package com.netflix.mediaclient.c;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface Cipher {
    byte[] decrypt(byte[] input) throws GeneralSecurityException, IOException;

    byte[] encrypt(byte[] input) throws GeneralSecurityException, IOException;
}
