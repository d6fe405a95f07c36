/*
 * Decrypts a stream of 16-byte blocks with the table-driven inverse cipher from CipherTables and
 * hands out the plaintext byte by byte. refill reads a whole block, decrypts it into output and
 * reads one byte ahead so it knows whether that block is the last; pos and limit then bound what
 * read, skip and available may return. The column each byte comes from in every round is set by
 * invTables, the row-wise inverse of the caller's tables. Marking is not supported.
 */
package com.e.e;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
    /**
     * decryptBlock runs rounds - 1 table rounds plus one final round.
     */
    private final int rounds;
    /**
     * Inverted schedule of 4 times (rounds + 1) words, read front to back by decryptBlock.
     */
    private final int[] roundKeys;
    private static final byte[] invSbox = CipherTables.invSbox;
    private static final int[] table0 = CipherTables.encTable0;
    private static final int[] table1 = CipherTables.encTable1;
    private static final int[] table2 = CipherTables.encTable2;
    private static final int[] table3 = CipherTables.encTable3;
    /**
     * Working columns of the block being decrypted, reused for every block.
     */
    private final int[] state = new int[4];
    private final byte[] block = new byte[16];
    private final byte[] output = new byte[16];
    /**
     * Integer.MAX_VALUE means nothing has been read ahead yet; otherwise it holds the first byte
     * of the next block, or a negative end marker from in.read.
     */
    private int lookahead = Integer.MAX_VALUE;
    /**
     * Starts at 16 so the first read loads a block; pos reaches 16 only when a full block is used
     * up.
     */
    private int pos = 16;
    /**
     * Count of valid bytes in output; below 16 only for the last block once padding is removed.
     */
    private int limit = 16;
    /**
     * invTables[k][c] is the state column whose byte k feeds column c of the next round.
     */
    private final byte[][] invTables;

    /**
     * Throws IllegalArgumentException unless key has 16 bytes; each row of t must hold indices
     * within its own length, as invertTables writes at each entry's value.
     */
    public DecryptingInputStream(InputStream in0, int roundCount, byte[] key, byte[][] t) {
        super(in0);
        rounds = roundCount;
       roundKeys =CipherTables.expandKey(key, rounds);
        this.invTables = invertTables(t);
    }

    private int refill() throws IOException {
        // The first call reads the first byte of the stream, so an empty stream fails below with
        // IllegalStateException rather than reporting end of input.
        if (lookahead == Integer.MAX_VALUE)
            lookahead = in.read();

        if (pos == 16) {
            block[0] = (byte)lookahead;

            if (lookahead < 0)
                throw new IllegalStateException("unexpected block size");

            int i = 1;
            // in.read may return fewer bytes than asked, so this loops; a zero or negative result
            // stops it, and any block shorter than 16 bytes is rejected.
            do {
                int read = in.read(block, i, 16 - i);
                if (read <= 0)
                    break;
                i += read;
            } while (i < 16);
            if (i < 16)
                throw new IllegalStateException("unexpected block size");

            decryptBlock(block, output);
            // Reading one byte ahead shows whether more data follows; for example a last block
            // ending in 5 gives limit 11.
            lookahead = in.read();
            pos = 0;
            // the last block carries its padding length in its final byte
            if (lookahead < 0)
                limit = 16 - (output[15] & 0xff);
            else
                limit = 16;
        }

        // Once the last block is spent pos stays at limit below 16, so no further block is read
        // and callers see end of stream.
        return limit;
    }

    /**
     * Starts with the first four schedule words, runs rounds - 1 rounds where each table lookup
     * undoes substitution and column mixing at once, then a final round with the inverse S-box
     * only; key ends at 4 times rounds, the last four words.
     */
    private void decryptBlock(byte[] in2, byte[] out) {
        // The top byte needs no mask because shifting by 24 drops its sign extension.
        state[0] = (in2[0] << 24 | (in2[1] & 0xff) << 16 | (in2[2] & 0xff) << 8 | (in2[3] & 0xff));
        state[0] = state[0] ^ roundKeys[0];
        state[1] = (in2[4] << 24 | (in2[5] & 0xff) << 16 | (in2[6] & 0xff) << 8 | (in2[7] & 0xff));
        state[1] = state[1] ^ roundKeys[1];
        state[2] = (in2[8] << 24 | (in2[9] & 0xff) << 16 | (in2[10] & 0xff) << 8 | (in2[11] & 0xff));
        state[2] = state[2] ^ roundKeys[2];
        state[3] = (in2[12] << 24 | (in2[13] & 0xff) << 16 | (in2[14] & 0xff) << 8 | (in2[15] & 0xff));
        state[3] = state[3] ^ roundKeys[3];

        int key = 4;
        for (int r = 1; r < rounds; r++) {
            // @formatter:off
            int s0 = state[invTables[0][0]] >>> 24;
            s0 = table0[s0] ^ table1[(int)(state[invTables[1][0]] >>> 16 & 0xff)] ^ table2[(int)(state[invTables[2][0]] >>> 8 & 0xff)] ^ table3[(int)(state[invTables[3][0]] & 0xff)];
            s0 = s0 ^ roundKeys[key];
            int s1 = state[invTables[0][1]] >>> 24;
            s1 = table0[s1] ^ table1[(int)(state[invTables[1][1]] >>> 16 & 0xff)] ^ table2[(int)(state[invTables[2][1]] >>> 8 & 0xff)] ^ table3[(int)(state[invTables[3][1]] & 0xff)];
            s1 = s1 ^ roundKeys[key+1];
            int s2 = state[invTables[0][2]] >>> 24;
            s2 = table0[s2] ^ table1[(int)(state[invTables[1][2]] >>> 16 & 0xff)] ^ table2[(int)(state[invTables[2][2]] >>> 8 & 0xff)] ^ table3[(int)(state[invTables[3][2]] & 0xff)];
            s2 = s2 ^ roundKeys[key+2];
            int s3 = state[invTables[0][3]] >>> 24;
            s3 = table0[s3] ^ table1[(int)(state[invTables[1][3]] >>> 16 & 0xff)] ^ table2[(int)(state[invTables[2][3]] >>> 8 & 0xff)] ^ table3[(int)(state[invTables[3][3]] & 0xff)];
            s3 = s3 ^ roundKeys[key+3];
            int s0Temp = s0;
            int s1Temp = s1;
            int s2Temp = s2;
            state[0] = s0Temp;
            state[1] = s1Temp;
            state[2] = s2Temp;
            state[3] = s3;
            key = key + 4;
            // @formatter:on
        }
        
        int ks = roundKeys[key];
        // The last round has no column mixing, so each byte goes through the inverse S-box alone
        // and is xored with the matching byte of the key word.
        out[0] = (byte)(invSbox[state[invTables[0][0]] >>> 24] ^ ks >>> 24);
        out[1] = (byte)(invSbox[(int)(state[invTables[1][0]] >>> 16 & 0xff)] ^ ks >>> 16);
        out[2] = (byte)(invSbox[(int)(state[invTables[2][0]] >>> 8 & 0xff)] ^ ks >>> 8);
        out[3] = (byte)(invSbox[(int)(state[invTables[3][0]] & 0xff)] ^ ks);

        ks = roundKeys[key + 1];
        out[4] = (byte)(invSbox[state[invTables[0][1]] >>> 24] ^ ks >>> 24);
        out[5] = (byte)(invSbox[(int)(state[invTables[1][1]] >>> 16 & 0xff)] ^ ks >>> 16);
        out[6] = (byte)(invSbox[(int)(state[invTables[2][1]] >>> 8 & 0xff)] ^ ks >>> 8);
        out[7] = (byte)(invSbox[(int)(state[invTables[3][1]] & 0xff)] ^ ks);

        ks = roundKeys[key + 2];
        out[8] = (byte)(invSbox[state[invTables[0][2]] >>> 24] ^ ks >>> 24);
        out[9] = (byte)(invSbox[(int)(state[invTables[1][2]] >>> 16 & 0xff)] ^ ks >>> 16);
        out[10] = (byte)(invSbox[(int)(state[invTables[2][2]] >>> 8 & 0xff)] ^ ks >>> 8);
        out[11] = (byte)(invSbox[(int)(state[invTables[3][2]] & 0xff)] ^ ks);

        ks = roundKeys[key + 3];
        out[12] = (byte)(invSbox[state[invTables[0][3]] >>> 24] ^ ks >>> 24);
        out[13] = (byte)(invSbox[(int)(state[invTables[1][3]] >>> 16 & 0xff)] ^ ks >>> 16);
        out[14] = (byte)(invSbox[(int)(state[invTables[2][3]] >>> 8 & 0xff)] ^ ks >>> 8);
        out[15] = (byte)(invSbox[(int)(state[invTables[3][3]] & 0xff)] ^ ks);
    }

    /**
     * Marking does nothing and markSupported reports false, so reset never rewinds.
     */
    @Override
    public final synchronized void mark(int readlimit) {
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final synchronized void reset() throws IOException {
    }

    /**
     * Inverts each row as a permutation: a row {2,0,3,1} becomes {1,3,0,2}. A repeated value
     * leaves some slot at 0, and a value outside the row's length throws.
     */
    private static byte[][] invertTables(byte[][] tables) {
        byte[][] invTables = new byte[tables.length][];
        for (int i = 0; i < tables.length; i++) {
            invTables[i] = new byte[tables[i].length];
            for (int j = 0; j < tables[i].length; j++) {
                invTables[i][tables[i][j]] = (byte)j;
            }
        }
        return invTables;
    }

    @Override
    public final int read() throws IOException {
        // Returns -1 once pos has reached limit of the last block.
        refill();
        return pos >= limit ? -1 : (output[pos++] & 0xff);
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // refill is called for each byte but only reads when the current block is used up.
        for (int i = off, end = off + len; i < end; i++) {
            refill();
            if (pos >= limit)
                return i == off ? -1 : len - (end - i);
            b[i] = output[pos++];
        }
        // A len of 0 skips the loop and returns 0 without reading.
        return len;
    }

    @Override
    public final long skip(long n) throws IOException {
        // Skips by reading single bytes, so every skipped block is decrypted, and stops early at
        // end of stream.
        long skipped = 0;
        while (skipped < n && read() != -1)
            skipped++;
        return skipped;
    }

    @Override
    public final int available() throws IOException {
        // May read and decrypt a whole block from in, and throws IllegalStateException on a short
        // block; the count covers only bytes left in the current block.
        refill();
        return limit - pos;
    }

    @Override
    public final void close() throws IOException {
        // Closing is passed on to the wrapped stream.
        super.close();
    }
}
