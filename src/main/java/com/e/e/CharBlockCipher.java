package com.e.e;

/** Feistel block cipher over a block of four chars. */
public final class CharBlockCipher {

    /**
     * Reverses the key array in place.
     */
    public static void reverseKeys(int[] keys) {
        for (int n = 0; n < keys.length / 2; n++) {
            int a = keys[n];
            keys[n] = keys[keys.length - n - 1];
            keys[keys.length - n - 1] = a;
        }
    }

    /**
     * Runs 16 rounds over the four-char block and writes the result back into it.
     *
     * @param block
     *            four chars forming two 32-bit halves.
     * @param roundKeys
     *            18 keys; the last two whiten the output.
     * @param skipReversal
     *            when false, the keys are used in reverse order and restored afterwards.
     * @return the two output halves.
     */
    public static int[] process(char[] block, int[] roundKeys, boolean skipReversal) {
        int left = ((int)block[0] << 16) + (int)block[1];
        int right = ((int)block[2] << 16) + (int)block[3];

        if (!skipReversal) {
            reverseKeys(roundKeys);
        }
 
        for (int roundInd = 0; roundInd < 16; roundInd++) {
            left = roundKeys[roundInd] ^ left;
            right = roundFunction(left) ^ right;
            
            int temp = left;
            left = right;
            right = temp;
        }

        int r1 = left ^ roundKeys[16];
        int r2 = right ^ roundKeys[17];
        int[] shrllo = new int[] { r2, r1 };

        block[0] = (char)(r2 >>> 16);
        block[1] = (char)r2;
        block[2] = (char)(r1 >>> 16);
        block[3] = (char)r1;

        if (!skipReversal) {
            reverseKeys(roundKeys);
        }

        return shrllo;
    }

    /** Round function built from the four shared lookup tables. */
    public static int roundFunction(int val) {
        Cache cacheRef = Cache.AuthFailureError;

        {
            return ((cacheRef.Cache$Entry[0][val >>> 24] +
                                cacheRef.Cache$Entry[1][val >>> 16 & 255])
                            ^ cacheRef.Cache$Entry[2][val >>> 8 & 255])
                            + cacheRef.Cache$Entry[3][val & 255];
        }
    }
}
