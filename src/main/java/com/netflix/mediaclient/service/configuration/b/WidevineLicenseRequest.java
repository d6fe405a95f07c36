/*
 * Builds a Widevine license POST from a media DRM entry: the body is the entry's license request
 * followed by a signedRequest parameter, and fixed headers mark the request as coming from a
 * Widevine CDM.
 */
package com.netflix.mediaclient.service.configuration.b;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;

import org.apache.http.client.methods.HttpPost;

public final class WidevineLicenseRequest extends LicenseRequest {
    WidevineLicenseRequest(MediaDrmWrapper.Entry entry, RequestTaskListener noConnectionError) {
        super(entry, noConnectionError);
    }

    @Override
    protected final String getRequestBody() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.entry.getLicenseRequest());
        sb.append("&signedRequest=");
        // The signature bytes are decoded with the platform default charset.
        sb.append(new String(this.entry.getSignature()));
        return sb.toString();
    }

    @Override
    protected final void addHeaders(HttpPost httpPost) {
        httpPost.setHeader("Accept", "*/*");
        httpPost.setHeader("User-Agent", "Widevine CDM v1.0");
        httpPost.setHeader("Content-Type", "application/json");
    }
}
