package com.netflix.msl.client;

import com.netflix.android.org.json.JSONException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * Several methods share one name and differ only by parameters. Java picks the overload from the
 * argument types at compile time, so changing a parameter type can quietly move an existing call
 * to a different overload.
 */
public interface Network {
    org.json.JSONObject AuthFailureError(Long start, Long end) throws JSONException;

    void AuthFailureError();

    org.json.JSONObject BuildConfig(String path,
            org.json.JSONObject request, List<Object> params) throws MslException,
            MslErrorException, IOException, JSONException;

    void BuildConfig(String name, String value) throws MslException;

    boolean BuildConfig();

    String Cache(String method, String path, Map<String, String> headers, String body, String contentType)
            throws JSONException;

    com.netflix.mediaclient.service.webclient.ApiPathProvider Cache$Entry();

    com.netflix.msl.j.UserIdToken Cache$Entry(String key);

    org.json.JSONObject CacheDispatcher(org.json.JSONObject request,
            List<Object> params) throws MslException, MslErrorException, IOException, JSONException;

    org.json.JSONObject CacheDispatcher(Long id, byte[] data) throws JSONException;

    /**
     * The encrypted argument is a boxed Boolean and may be null, unlike the primitive retry and
     * background flags. The message is sent for userId, with that user's userAuthData.
     */
    com.netflix.mediaclient.util.ExecutorDelivery$1 CacheDispatcher(String path, byte[] body,
            Map<String, String> headers, String contentType, com.netflix.msl.f.UserAuthenticationData userAuthData,
            Boolean encrypted, Object tag, List<Object> params, boolean retry, boolean background, String userId)
            throws IOException, MslException, MslErrorException;

    com.netflix.mediaclient.util.ExecutorDelivery$1 CacheDispatcher(byte[] body, Map<String, String> headers,
            String contentType, com.netflix.msl.f.UserAuthenticationData userAuthData, List<Object> params)
            throws IOException, MslException, MslErrorException;

    /**
     * Declares UnsupportedEncodingException, so implementations may decode the bytes with a named
     * charset.
     */
    DefaultRetryPolicy CacheDispatcher(byte[] data) throws JSONException, UnsupportedEncodingException;

    Long CacheDispatcher();

    boolean CacheDispatcher(String name, String value);

    void CacheDispatcher$1();

    com.netflix.mediaclient.util.Cache ExecutorDelivery();
}
