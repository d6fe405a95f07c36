package com.e.e;

/** RNG state seeding function. */
public final class SeedGenerator {

    /** 
     * Initializes a four-word RNG state from a high and a low 32-bit seed half.
     */
    static long[] seedState(int seedHigh, int seedLow)
    {
        long[] seeds = new long[4];

        // combine high and low 32 bits into one 64bit value
        seeds[0] = (seedHigh & 0xffffffffl) << 32 | (seedLow & 0xffffffffl);

        // diffuse remaining values
        for (int n = 1; n < 4; n++) {
            long prev = seeds[n - 1];
            seeds[n] = ((prev ^ prev >> 30) * 1812433253L) + n;
        }
        return seeds;
    }

}
