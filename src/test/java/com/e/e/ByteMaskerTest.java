package com.e.e;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ByteMaskerTest {
    @Test
    public void masksOnlyTheSelectedPositions() {
        byte[] buffer = {1, 2, 3, 4};
        ByteMasker.applyMask(buffer, (byte) 0x0F, 0b0101L);
        assertArrayEquals(new byte[] {14, 2, 12, 4}, buffer);
    }
}
