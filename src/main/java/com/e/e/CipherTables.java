/*
 * Builds the AES S-box and its inverse, four decryption round tables and ten round constants once
 * at class load, all in GF(2^8) reduced by 0x11B. The round tables combine the inverse S-box with
 * inverse column mixing. expandKey turns a 16-byte key into the forward schedule, then
 * invertKeySchedule reorders and remixes it so a table-driven decryptor can read it front to back.
 * bitPairs unpacks a word into four rows of 2-bit values.
 */
package com.e.e;

/** S-box, round tables and key schedule for the block cipher. */
public final class CipherTables {
    private static byte[] sbox = new byte[256];
    final static byte[] invSbox = new byte[256];

    static final int[] encTable0 = new int[256];
    static final int[] encTable1 = new int[256];
    static final int[] encTable2 = new int[256];
    static final int[] encTable3 = new int[256];

    private static int[] roundConstants = new int[10];

    static {
        // p walks every nonzero field element by multiplying by 3 each step, while q divides by 3,
        // so q stays the inverse of p and each pass fills sbox[p] from the affine map of that
        // inverse; the loop ends when p returns to 1.
        byte p = 1, q = 1;
        for (;;) {
            p = (byte)(p ^ (p << 1) ^ ((p & 0x80) != 0 ? 0x1B : 0));
            q = (byte)(q ^ (q << 1));
            q = (byte)(q ^ (q << 2));
            q = (byte)(q ^ (q << 4));
            q = (byte)(q ^ ((q & 0x80) != 0 ? 0x09 : 0));
            int qi = q & 0xFF;
            sbox[p & 0xFF] = (byte)(q ^ (qi << 1 | qi >> 7) ^ (qi << 2 | qi >> 6) ^
                                    (qi << 3 | qi >> 5) ^ (qi << 4 | qi >> 4) ^ 0x63);

            if (p == 1)
                break;
        }
        // Zero has no inverse and p never reaches it, so its entry is set to the affine constant
        // directly.
        sbox[0] = 0x63;

        for (int i = 0; i < 256; ++i) {
            int j = sbox[i] & 0xFF;

            invSbox[j] = (byte)i;

            // multiples 2, 4 and 8 of i in GF(2^8)
            int key = i << 1;
            if ((key & 0x100) != 0)
                key ^= 0x11B;
            int key2 = key << 1;
            if ((key2 & 0x100) != 0)
                key2 ^= 0x11B;
            int key3 = key2 << 1;
            if ((key3 & 0x100) != 0)
                key3 ^= 0x11B;
            int key9 = key3 ^ i;
            // Packs i times 14, 9, 13 and 11 into one word, an inverse column mix; storing it at
            // index sbox[i] means entry j yields the mix of invSbox[j].
            int table = (key ^ key2 ^ key3) << 24 | key9 << 16 | (key9 ^ key2) << 8 | key9 ^ key;
            encTable0[j] = table;
            // Each further table is the previous word rotated right by one byte, serving the other
            // byte positions of a column.
            encTable1[j] = table = table << 24 ^ (table >>> 8);
            encTable2[j] = table = table << 24 ^ (table >>> 8);
            encTable3[j] = table << 24 ^ (table >>> 8);
        }

        // Round constants are successive doublings of 1 in the field, kept in the top byte: 01,
        // 02, 04 up to 80, then 1B and 36.
        roundConstants[0] = 0x01000000;
        int k = 1;
        for (int n = 1; n < 10; n++) {
            k <<= 1;
            if ((k & 0x100) != 0)
                k ^= 0x11B;
            roundConstants[n] = k << 24;
        }
    }

    /**
     * Puts the last four forward words first, runs the middle rounds in reverse with each word
     * passed through inverse mixing, and puts the first four forward words last. Looking up
     * encTableN at sbox[b] cancels the inverse S-box inside the table, leaving only the mix. key
     * is only length-checked here.
     */
    private static int[] invertKeySchedule(byte[] key, int[] enc, int roundCount) throws IllegalArgumentException {

        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int[] dec = new int[(roundCount + 1) * 4];
        for (int n = 0, e4 = roundCount * 4; n < 4; n++, e4++) {
            dec[n] = enc[e4];
        }
        for (int r = 1, start = 4, end = (roundCount - 1) * 4; r < roundCount; r++) {
            for (int n = start, e4 = end; n < start + 4; n++, e4++) {
                int tmp = enc[e4];
                dec[n] = encTable0[sbox[tmp >>> 24] & 0xff] ^ encTable1[sbox[tmp >>> 16 & 0xff] & 0xff] ^
                         encTable2[sbox[tmp >>> 8 & 0xff] & 0xff] ^ encTable3[sbox[tmp & 0xff] & 0xff];
            }
            start += 4;
            end -= 4;
        }
        for (int n = 0, d4 = roundCount * 4; n < 4; n++, d4++) {
            dec[d4] = enc[n];
        }
        return dec;
    }

    /**
     * Expands the key and returns the inverted key schedule.
     */
    static int[] expandKey(byte[] key, int roundCount) throws IllegalArgumentException {

        if (key.length != 16)
            throw new IllegalArgumentException();

        // roundCount + 1 round keys of four words each; with 10 rounds that is 44 words, and more
        // than 10 would run past the ten round constants.
        int keyLen = roundCount + 1;
        int[] enc = new int[keyLen * 4];

        for (int col = 0, i = 0; col < 4; col++) {
            // Word col is key bytes 4col to 4col+3 in big-endian order.
            enc[col] = (key[i++] << 24) | ((key[i++] & 0xFF) << 16) | ((key[i++] & 0xFF) << 8) | (key[i++] & 0xFF);
        }

        int cols = 4, used = 0;
        while (cols < keyLen * 4) {
            int tmp = enc[cols - 1];

            // used counts down from 4, so every fourth word, starting at word 4, is rotated left
            // one byte, substituted through the S-box and xored with the round constant of its
            // group.
            if (used == 0) {
                tmp = ((sbox[(tmp >>> 16) & 0xff] & 0xFF) << 24 | (sbox[(tmp >>> 8) & 0xff] & 0xFF) << 16
                        | (sbox[tmp & 0xff] & 0xFF) << 8 | (sbox[(tmp >>> 24)] & 0xFF)) ^ roundConstants[(cols / 4) - 1];
                used = 4;
            }
            enc[cols] = tmp ^ enc[cols - 4];
            cols++;
            used--;
        }

        return invertKeySchedule(key, enc, roundCount);
    }

    /**
     * Splits each byte of {@code entries}, lowest first, into four 2-bit values.
     * @return One row of four 2-bit values per byte.
     */

    public static byte[][] bitPairs(int entries) {
        // For entries 0xE4, row 0 is {0,1,2,3} (bit pairs 00, 01, 10, 11 read from the low end)
        // and rows 1 to 3 are all zeros.
        byte[][] bitMapToRows = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int shifted = entries >>> (8 * i);
            bitMapToRows[i] = new byte[] { (byte)(shifted & 3), (byte)(shifted >> 2 & 3),
                    (byte)(shifted >> 4 & 3), (byte)(shifted >> 6 & 3) };
        }
        return bitMapToRows;
    }

}
