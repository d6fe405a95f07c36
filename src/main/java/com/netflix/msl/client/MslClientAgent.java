/*
 * Exposes the device's ESN in several forms (plain, full, prefix, value to store), DRM session and
 * request data, the key identity, the Android context and the MSL context.
 */
package com.netflix.msl.client;

import android.content.Context;

public interface MslClientAgent {
    String getEsn();

    void setEsn(String value);

    com.netflix.mediaclient.service.webclient.ApiPathProvider getApiPathProvider();

    Context getContext();

    void setDrmSessionId(String value);

    String getFullEsn();

    byte[] getDrmRequestData();

    boolean isEsnMigrationRequested();

    String getKeyIdentity();

    String getEsnToStore();

    com.netflix.msl.c.MslContext getMslContext();

    String getEsnPrefix();
}
