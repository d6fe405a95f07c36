/*
 * Writes slot (off+3)%4 of both arrays: chars takes a remainder mod 65535 and biChars a quotient,
 * each from 32718 times a chars slot plus biChars[(off+2)%4].
 */
package com.e.e;

/**
 * Multiply-with-carry style mixing step over two four-char buffers.
 */
public final class CharMixer {
    public static void mix(char[] chars, char[] biChars, int off) {
        
        char char0;
        
        char0 = (char)((32718 * chars[off % 4] + biChars[(off + 2) % 4]) % 65535);
        biChars[(off + 3) % 4] =
            (char)((32718 * chars[(off + 3) % 4] + biChars[(off + 2) % 4]) / 65535);
        chars[(off + 3) % 4] = char0;
    }
}
