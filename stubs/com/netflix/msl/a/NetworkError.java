package com.netflix.msl.a;

import com.netflix.msl.io.Request$Method;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the MSL library's control (the maker's library is not served): sends one message
 * over a URL and reads the reply on its own thread. No MSL framing or crypto is rebuilt here: the
 * message context's payload is written as it is and the reply read back as it is.
 */
public class NetworkError {
    /** One request/reply exchange; Cache$Entry is the reply. */
    public static final class ExecutorDelivery {
        public final NetworkDispatcher$NetworkCallback Cache$Entry;

        ExecutorDelivery(NetworkDispatcher$NetworkCallback reply) {
            this.Cache$Entry = reply;
        }
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final INetworkDispatcher streams;
    private final INetworkDispatcher filters;

    public NetworkError(INetworkDispatcher streams, INetworkDispatcher filters) {
        this.streams = streams;
        this.filters = filters;
    }

    /** Sends the message that messageContext writes to url, with the given timeout in milliseconds. */
    public final Future<ExecutorDelivery> BuildConfig(final DefaultRetryPolicy messageContext, final Request$Method url, final int timeout) {
        return executor.submit(() -> {
            url.AuthFailureError(timeout);
            Request$Method.AuthFailureError connection = url.AuthFailureError();
            final OutputStream out = filters.Cache(streams.Cache(connection.BuildConfig()));
            messageContext.AuthFailureError(new Network() {
                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }
            });
            out.close();
            InputStream raw = connection.Cache();
            return new ExecutorDelivery(new NetworkDispatcher$NetworkCallback(filters.BuildConfig(streams.BuildConfig(raw)), null, raw.hashCode()));
        });
    }
}
