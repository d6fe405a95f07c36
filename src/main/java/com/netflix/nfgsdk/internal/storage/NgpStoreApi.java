package com.netflix.nfgsdk.internal.storage;

import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The records the SDK shares with the other signed apps through their ngp store providers:
 * the SSO token, the device id and the time of the last shared sign-out.
 */
public interface NgpStoreApi {

    static NgpStoreApi createNgpStoreApi(PlatformClientContext platformClientContext, ServiceProvider serviceProvider) {
        return new com.netflix.nfgsdk.internal.storage.cp.ContentProviderNgpStore(platformClientContext, serviceProvider);
    }

    void readSsoStore(ReadCallback<NgpSsoStoreBlob> callback);

    void writeSsoStore(NgpSsoStoreBlob blob);

    void readDeviceIdStore(ReadCallback<NgpDeviceIdStoreBlob> callback);

    void writeDeviceIdStore(NgpDeviceIdStoreBlob blob);

    void readLogoutStore(ReadCallback<LogoutStoreBlob> callback);

    void writeLogoutStore(LogoutStoreBlob blob);

    /**
     * Told once, with the first valid record read from the providers, or with null.
     */
    interface ReadCallback<T> {
        boolean isResponseValid(T result);

        void onNgpStoreReadDone(T result);
    }

    class NgpSsoStoreBlob {
        public long creationTimeInMs;
        public String ssoToken;
        public String writer; // package name of the app that wrote the record
    }

    class NgpDeviceIdStoreBlob {
        public long creationTimeInMs;
        public String deviceIdToken;
        public String writer; // package name of the app that wrote the record
    }

    class LogoutStoreBlob {
        public long creationTimeInMs;
        public long sharedSignOutTime;
        public String writer; // package name of the app that wrote the record
    }
}
