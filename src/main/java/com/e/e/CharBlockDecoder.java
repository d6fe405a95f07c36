package com.e.e;

/** Reverses 16 TEA-style rounds over the first two chars of a block. */
public final class CharBlockDecoder {
    public static void decodeChars(char[] blocks,
                                char roundKey0,
                                char roundKey1,
                                char roundKey2,
                                char roundKey3)
                                {
        char sum = (char)0xE370;
        int num = 16;
        char delta = (char)(0x9E37); // per-round step of the sum

        while (0 < num--) {
            blocks[1] -= ((blocks[0] <<  4) + roundKey2 ^ (blocks[0] >>> 5) + roundKey3) ^ (blocks[0] + sum);
            blocks[0] -= ((blocks[1] <<  4) + roundKey0 ^ (blocks[1] >>> 5) + roundKey1) ^ (blocks[1] + sum);
            sum -= delta;
        }
    }
}
