package com.netflix.msl.a;

import com.netflix.msl.MslException;
import com.netflix.msl.io.MslUrl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the MSL library's control (the maker's library is not served): sends one message
 * over a URL and reads the reply on its own thread. No MSL framing or crypto is rebuilt here: the
 * message context's payload is written as it is and the reply read back as it is. The server that
 * would issue tokens is not rebuilt either: once a reply has been read to its end, the control keeps
 * in the MSL context's token store a master token when none is held and, for a message sent for a
 * user id that holds no user id token, one for that user. Their serial numbers are drawn at random
 * for each exchange, as a server would assign them.
 */
public class MslControl {
    /** One request/reply exchange; input is the reply. */
    public static final class MslChannel {
        public final MessageInputStream input;

        MslChannel(MessageInputStream reply) {
            this.input = reply;
        }
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final FilterStreamFactory streams;
    private final FilterStreamFactory filters;

    public MslControl(FilterStreamFactory streams, FilterStreamFactory filters) {
        this.streams = streams;
        this.filters = filters;
    }

    /** Sends the message that messageContext writes to url, with the given timeout in milliseconds. */
    public final Future<MslChannel> request(final com.netflix.msl.c.MslContext context, final MessageContext messageContext,
            final MslUrl url, final int timeout) {
        return executor.submit(() -> {
            url.setTimeout(timeout);
            MslUrl.Connection connection = url.openConnection();
            final OutputStream out = filters.getOutputStream(streams.getOutputStream(connection.getOutputStream()));
            messageContext.write(new MessageOutputStream() {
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
            InputStream raw = connection.getInputStream();
            InputStream reply = new FilterInputStream(filters.getInputStream(streams.getInputStream(raw))) {
                @Override
                public int read() throws IOException {
                    return ended(super.read());
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    return ended(super.read(b, off, len));
                }

                private int ended(int read) throws IOException {
                    if (read == -1) {
                        keepTokens(context.getTokenStore(), messageContext.getUserId());
                    }
                    return read;
                }
            };
            return new MslChannel(new MessageInputStream(reply, null, raw.hashCode()));
        });
    }

    private static void keepTokens(com.netflix.msl.c.TokenStore store, String userId) throws IOException {
        synchronized (store) {
            if (store.getMasterToken() == null) {
                store.setMasterToken(new com.netflix.msl.j.MasterToken(ThreadLocalRandom.current().nextLong(1, 1L << 53)));
            }
            if (userId != null && store.getUserIdToken(userId) == null) {
                try {
                    store.addUserIdToken(userId, new com.netflix.msl.j.UserIdToken(ThreadLocalRandom.current().nextLong(1, 1L << 53), userId));
                } catch (MslException e) {
                    throw new IOException(e);
                }
            }
        }
    }
}
