/*
 * Turns a finished MSL exchange into an MslResponse. readResponse blocks on the exchange's channel
 * future and surfaces its failures as exceptions. It gives any error header to the client's logout
 * and ESN-migration handlers, then throws MslErrorException. Otherwise it reads the whole body and
 * fetches the headers from the exchange's HttpConnector by the message source's hash code, which
 * matches only if that connector's getInputStream registered the stream.
 */
package com.netflix.msl.client.c;

import com.netflix.mediaclient.util.MslResponse;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.a.MessageInputStream;
import com.netflix.msl.a.MslControl;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class ResponseReader {
    protected final com.netflix.msl.client.MslClient channel;

    ResponseReader(final com.netflix.msl.client.MslClient channel) {
        this.channel = channel;
    }

       protected final MslResponse readResponse(
            final com.netflix.msl.client.MslClient.Exchange channel)
                throws MslException, IOException, MslErrorException {
        
        final MessageInputStream callback;
        // get() waits for the channel. An MslException or RuntimeException cause is rethrown
        // unchanged; any other cause, checked ones included, is wrapped in a RuntimeException.
        try {
            final Future<MslControl.MslChannel> f = channel.channelFuture;
            final MslControl.MslChannel request = f.get();

            if (request == null)
                throw new IllegalStateException("No MslChannel");

            callback = request.input;
        } catch (final ExecutionException e) {
            final Throwable cause = e.getCause();

            if (cause instanceof MslException)
                throw (MslException)cause;
            if (cause instanceof RuntimeException)
                throw (RuntimeException)cause;

            throw new RuntimeException(cause);
        } catch (final InterruptedException e) {
            throw new RuntimeException(e);
        }

        final com.netflix.msl.a.ErrorHeader error = callback.getErrorHeader();
        // Both handlers run, in this order, before the throw, so the client reacts to the error
        // header even though the caller only sees the exception.
        if (error != null) {
            this.channel.handleLogoutError(error);
            this.channel.handleEsnMigrationError(error);
            throw new MslErrorException(error);
        }

        final byte[] body = com.netflix.mediaclient.service.user.LoginCredentials.readFully(callback);
        final HttpConnector network = channel.connector;
        final int statusCode = callback.getSourceHashCode();
        // Headers are looked up by the same value HttpConnector used as its stream key. An
        // unmatched value gives an empty map.
        final Map<String,List<String>> headers =
            network.getResponseHeaders(callback.getSourceHashCode());

        return new MslResponse(body, headers);
    }
}
