/*
 * Adapts the untyped NgpStoreApi read callback to LastCrashError.DeviceIdReadCallback. The store's
 * Object responses are cast to NgpDeviceIdStoreBlob. A blob counts as valid only when it is
 * non-null and has a non-blank deviceIdToken, and a finished read is passed unchanged to the
 * wrapped callback.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/**
 * Sends device-id store reads to a LastCrashError.DeviceIdReadCallback. It follows the SSO read callback, but
 * checks deviceIdToken.
 */
final class DeviceIdReadCallbackAdapter implements NgpStoreApi.ReadCallback {
    final LastCrashError.DeviceIdReadCallback callback;

    DeviceIdReadCallbackAdapter(LastCrashError.DeviceIdReadCallback callback) {
        this.callback = callback;
    }

    public final void handleBlob(NgpStoreApi.NgpDeviceIdStoreBlob blob) {
        callback.onDeviceIdStoreRead(blob);
    }

    public final boolean isValidBlob(NgpStoreApi.NgpDeviceIdStoreBlob response) {
        return response != null && StringUtils.isNotBlank(response.deviceIdToken);
    }

    @Override
    public final boolean isResponseValid(Object response) {
        // A response of any other type makes the cast throw ClassCastException rather than return
        // false.
        return isValidBlob((NgpStoreApi.NgpDeviceIdStoreBlob) response);
    }

    @Override
    public final void onNgpStoreReadDone(Object blob) {
        handleBlob((NgpStoreApi.NgpDeviceIdStoreBlob) blob);
    }
}
