package com.netflix.mediaclient.service.configuration.b;

import org.apache.http.client.methods.HttpPost;

/**
 * Task which gets its data from a {@link EntryFetcher} source instead of an HTTP post.
 *
 */
public final class FetchRequestTask extends RequestTask {

    private EntryFetcher error;

    FetchRequestTask(EntryFetcher callback, com.netflix.mediaclient.d.e.MediaDrmWrapper.Entry config, RequestTaskListener listener) {
        super(config, listener);
        error = callback;
    }

    @Override
    protected final byte[] request() {
        // Any Throwable from fetch leaves data null. A thrown error and a null result both reach
        // the listener as onAuthFailure.
        byte[] data = null;
        try {
            data = error.fetch(entry);
            if (data != null) {
                Integer.valueOf(data.length);
            }
        } catch (Throwable t) {
        }

        if (listener != null) {
            if (data != null) {
                listener.onResponse(data);
            } else {
                listener.onAuthFailure();
            }
        }

        return data;
    }

    /**
     * No HTTP post is made here, so the URL and request preparation go unused.
     */
    @Override
    protected final String getUrl() {
        return null;
    }

    @Override
    protected final void prepareRequest(HttpPost request) {
    }

    @Override
    protected final byte[] doInBackground(Void... voids) {
        return request();
    }
}
