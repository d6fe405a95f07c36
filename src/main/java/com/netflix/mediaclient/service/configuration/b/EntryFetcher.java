package com.netflix.mediaclient.service.configuration.b;

import com.netflix.android.org.json.JSONException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;

/**
 * Returns the bytes for an entry. Callers treat a null result as failure.
 */
public interface EntryFetcher {
    byte[] fetch(com.netflix.mediaclient.d.e.MediaDrmWrapper.Entry entry) throws JSONException, IOException, MslException, MslErrorException;
}
