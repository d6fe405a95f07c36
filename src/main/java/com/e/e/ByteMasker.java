package com.e.e;

/** Xors a byte into selected positions of a buffer. */
public class ByteMasker {
    /** Applies a byte mask to every buffer position whose bit is set in {@code selectedIndices}. */
    public static void applyMask (byte buffer[],
                                  byte mask,
                                  long selectedIndices)
    {
        for (int i = 0; i < buffer.length; i++) {
            if ((selectedIndices & 1l << i) != 0)
                buffer[i] ^= mask;
        }
    }
}
