package com.e.e;

/** Simple index math helpers. */
public final class IndexMath {

    /** Integer division. */
    public static int divide(int dividend, int divisor) {
        return dividend / divisor;
    }

    /** Calculates remainder for indexing, assuming no negative values indexed. */
    public static int remainder(int x, int divisor) {
        return x % divisor;
    }

    /** Gets the index before {@code x}, wrapping around modulo {@code max}. */
    public static int previousIndex(int x, int max) {
        return (x + max - 1) % max;
    }

    /**
     * Calculates the index of a 2D-array element assumed 2D origin of (0,0) with
     * row and column layout.
     */
    public static int index(int row, int col, int width) {
        return (row * width) + col;
    }
}
