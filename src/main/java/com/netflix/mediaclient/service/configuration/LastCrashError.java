/*
 * Holds one crash record as a clv2 Error and moves it to and from JSON. The object is built from a
 * throwable plus streaming-session JSON, from a saved JSON string, or empty. toJson wraps the
 * error under the "clv2" key that the string constructor reads back. The class also holds two
 * static helpers: a network-error test on status codes, and an SSO store read whose typed callback
 * adapter matches the shape of DeviceIdReadCallbackAdapter.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.cl.model.Error;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class LastCrashError {
    private Error error;

    public interface DeviceIdReadCallback {
        void onDeviceIdStoreRead(NgpStoreApi.NgpDeviceIdStoreBlob ngpDeviceIdStoreBlob);
    }

    public interface SsoReadCallback {
        void onSsoRead(NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob);
    }

    // True when the error code is one of the connectivity failures.
    public static boolean isNetworkError(com.netflix.mediaclient.StatusCode error) {
        // Compares by getValue rather than by reference, so any StatusCode with one of these five
        // values matches; a null argument throws NullPointerException.
        return error.getValue() == com.netflix.mediaclient.StatusCode.NETWORK_ERROR.getValue() ||
                error.getValue() == com.netflix.mediaclient.StatusCode.NET_UNKNOWN_HOST_EXCEPTION.getValue() ||
                error.getValue() == com.netflix.mediaclient.StatusCode.NET_CRONET_HOSTNAME_NOT_RESOLVED.getValue() ||
                error.getValue() == com.netflix.mediaclient.StatusCode.NET_CRONET_INTERNET_DISCONNECTED.getValue() ||
                error.getValue() == com.netflix.mediaclient.StatusCode.NO_CONNECTIVITY.getValue();
    }

    /**
     * Leaves error null, so getError returns null and toJson fails on the null error.
     */
    public LastCrashError() {
    }

    public LastCrashError(String jsonRep) throws JSONException {
        // Parses only when StringUtils.isBlank is false. A JSON object without a "clv2" object
        // makes getJSONObject throw JSONException.
        if (!StringUtils.isBlank(jsonRep)) {
            error = Error.toError(new JSONObject(jsonRep).getJSONObject("clv2"));
        }
    }

    public LastCrashError(Throwable throwable, JSONObject streamingSessionObject) {
        // Passes the unhandledException type name, the session object and the throwable to
        // ExtCLUtils.toError.
        error = ExtCLUtils.toError(com.netflix.mediaclient.util.c.LoggedErrorType.unhandledException.name(), streamingSessionObject, throwable);
    }

    public static void readSsoStore(String nfAppId, NgpStoreApi ngpStoreApi, final SsoReadCallback ssoReadCallback) {
        // Captured before the read starts so the anonymous callback can measure elapsed time; it
        // is final so the inner class can capture it.
        final long start = System.currentTimeMillis();
        ngpStoreApi.readSsoStore(new NgpStoreApi.ReadCallback() {
            protected boolean isValidBlob(NgpStoreApi.NgpSsoStoreBlob response) {
                // A null blob, or one whose ssoToken fails StringUtils.isNotBlank, is
                // reported as invalid.
                return response != null && StringUtils.isNotBlank(response.ssoToken);
            }

            protected void handleBlob(NgpStoreApi.NgpSsoStoreBlob blob) {
                // Elapsed read time, computed but not used.
                Long.valueOf(System.currentTimeMillis() - start);
                ssoReadCallback.onSsoRead(blob);
            }

            @Override
            public final boolean isResponseValid(Object response) {
                return isValidBlob((NgpStoreApi.NgpSsoStoreBlob) response);
            }

            @Override
            public final void onNgpStoreReadDone(Object blob) {
                handleBlob((NgpStoreApi.NgpSsoStoreBlob) blob);
            }
        });
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Uses the same "clv2" key that the JSON-string constructor reads, so the output of
        // toJson().toString() can be passed back to that constructor.
        json.put("clv2", error.toJSONObject());
        return json;
    }

    public final Error getError() {
        return error;
    }

    @Override
    public final String toString() {
        // Any failure, including a null error left by the empty constructor or a blank string,
        // yields null instead of propagating.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("LastCrashError{");
            sb.append(toJson().toString());
            return sb.toString();
        } catch (Throwable th) {
            return null;
        }
    }
}
