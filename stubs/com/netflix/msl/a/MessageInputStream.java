package com.netflix.msl.a;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the MSL library's message input stream (the maker's library is not served): the
 * reply's payload as read from the connection, with its error header if it has one.
 */
public class MessageInputStream extends InputStream {
    private final InputStream in;
    private final ErrorHeader error;
    private final int source;

    public MessageInputStream(InputStream in, ErrorHeader error, int source) {
        this.in = in;
        this.error = error;
        this.source = source;
    }

    /** The reply's error header, null when it has none. */
    public final ErrorHeader getErrorHeader() {
        return error;
    }

    /** Hash code of the connection's input stream the reply was read from. */
    public final int getSourceHashCode() {
        return source;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
