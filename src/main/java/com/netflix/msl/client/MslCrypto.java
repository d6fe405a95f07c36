package com.netflix.msl.client;

import android.content.Context;

/**
 * What the MSL client needs from the device's crypto: the DRM's facts, the context, the web client
 * and the MSL session; CryptoManager implements it.
 */
public interface MslCrypto {
    String getDrmName();

    String getDrmSecurityLevel();

    String getDrmVersion();

    String getDrmSystemId();

    byte[] getDrmRequestData();

    String getErrorString();

    Context getContext();

    com.netflix.mediaclient.service.webclient.ApiPathProvider getWebClient();

    com.netflix.msl.c.MslSession createMslSession();

    boolean isDrmAvailable();

    void setDeviceEsn(String esn);

    void setSessionToken(String token);
}
