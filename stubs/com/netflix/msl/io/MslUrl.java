package com.netflix.msl.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the MSL library's URL (the maker's library is not served): where the library opens
 * a connection to send one message and read the reply.
 */
public interface MslUrl {
    /** One opened connection: the message is written to its output, the reply read from its input. */
    interface Connection {
        OutputStream getOutputStream() throws IOException;

        InputStream getInputStream() throws IOException;
    }

    /** Opens a connection. */
    Connection openConnection() throws IOException;

    /** Sets the connection timeout, in milliseconds. */
    void setTimeout(int timeoutMs);
}
