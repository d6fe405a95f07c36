package com.netflix.msl.a;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the MSL library's stream filter factory of the control (the maker's library is not
 * served): wraps each connection's streams; this one hands them on as they are.
 */
public class FilterStreamFactory {
    public InputStream getInputStream(InputStream in) {
        return in;
    }

    public OutputStream getOutputStream(OutputStream out) {
        return out;
    }
}
