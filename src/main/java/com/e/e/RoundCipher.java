package com.e.e;

/**
 * Feistel-style block rounds driven by four 256-entry lookup tables.
 */
public final class RoundCipher {

    /**
     * Runs the given number of rounds over a two-word block.
     * @param blockLeft left 32-bit half.
     * @param blockRight right 32-bit half.
     * @param keysNeedReversing when false, the keys are used in reverse order and restored afterwards.
     * @param keyIndex number of rounds.
     * @param keys round keys; the last two whiten the output.
     * @param roundLookupTables round lookup tables.
     * @param out receives the right half at index 0 and the left half at index 1.
     */
    public static void runRounds(int blockLeft, int blockRight,
                                 boolean keysNeedReversing,
                                 int keyIndex,
                                 int[] keys,
                                 int[][] roundLookupTables,
                                 int[] out) {

        if (!keysNeedReversing) {
            reverseArray(keys);
        }
        for (int n = 0; n < keyIndex; n++) {
            int temp = blockLeft ^ keys[n];
            blockLeft =
                blockRight ^ (
                    roundLookupTables[0][temp >>> 24] +
                    roundLookupTables[1][temp >>> 16 & 255]
                    ^ roundLookupTables[2][temp >>> 8 & 255]) +
                roundLookupTables[3][temp & 255];
            blockRight = temp;
        }
        int finalLeft = blockLeft ^ keys[keys.length - 2];
        int finalRight = blockRight ^ keys[keys.length - 1];
        if (!keysNeedReversing) {
            reverseArray(keys);
        }
        out[0] = finalRight;
        out[1]=finalLeft;
    }

    private static void reverseArray(int[] arr) {
        for (int i = 0; i < arr.length / 2; i++) {
            int temp = arr[i];
            arr[i] = arr[arr.length - i - 1];
            arr[arr.length - i - 1] = temp;
        }
    }
}
