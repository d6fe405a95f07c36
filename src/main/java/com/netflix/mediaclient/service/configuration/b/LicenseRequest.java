package com.netflix.mediaclient.service.configuration.b;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * A DRM license request posted to the entry's URL: the subclass gives its body and headers.
 */
public abstract class LicenseRequest extends RequestTask {
    LicenseRequest(MediaDrmWrapper.Entry entry, RequestTaskListener listener) {
        super(entry, listener);
    }

    protected abstract String getRequestBody();

    protected abstract void addHeaders(HttpPost httpPost);

    @Override
    protected final String getUrl() {
        return this.entry.getUrl();
    }

    @Override
    protected final void prepareRequest(HttpPost request) {
        addHeaders(request);
        request.setEntity(new StringEntity(getRequestBody(), "UTF-8"));
    }
}
