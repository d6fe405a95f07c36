package com.netflix.mediaclient.service.configuration.b;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Base class for async tasks which post a request and pass the response bytes to a listener.
 *
 */
public abstract class RequestTask extends AsyncTask<Void, Void, byte[]> {
    protected com.netflix.mediaclient.d.e.MediaDrmWrapper.Entry entry;
    protected RequestTaskListener listener;
    /**
     * Both timeouts are in milliseconds: 5 s to open the connection, 3 s of silence while reading.
     */
    private int connectTimeout = 5000;
    private int socketTimeout = 3000;

    /**
     * Instantiates a new request task.
     *
     * @param config the request entry
     * @param listener optional listener for the result, can be null
     **/
    RequestTask(com.netflix.mediaclient.d.e.MediaDrmWrapper.Entry config, RequestTaskListener listener) {
        entry = config;
        this.listener = listener;
    }

    /**
     * Allows subclasses to prepare the given request
     *
     * @param request
     */
    protected abstract void prepareRequest(HttpPost request);

    /**
     * Gets the url to hit
     *
     * @return the url
     */
    protected abstract String getUrl();

    /**
     * Executes the request and reads the response body
     *
     * @return the response body, or null if the request failed
     */
    protected byte[] request() {
        byte[] downloadData = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost request = new HttpPost(getUrl());
        // Subclasses add headers or a body here, after the URL is set and before the timeouts are
        // applied.
        prepareRequest(request);
        HttpParams httpParameters = httpClient.getParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);

        try {
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 reads a body. A 400 calls onAuthFailure and returns before onResponse. Any
            // other status, and any protocol or IO exception, falls through and calls onResponse
            // with null.
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                downloadData = EntityUtils.toByteArray(entity);
            } else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
                if (listener != null) {
                    listener.onAuthFailure();
                }
                return null;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        if (listener != null) {
            listener.onResponse(downloadData);
        }

        return downloadData;
    }

    /**
     * This runs on the AsyncTask worker thread, so listener callbacks from request() also run
     * there.
     */
    @Override
    protected byte[] doInBackground(Void... voids) {
        return request();
    }
}
