package com.netflix.msl.client;

import com.netflix.android.org.json.JSONException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * What the agents ask of the msl client: JSON and raw requests over MSL, and the tokens and
 * credentials its store keeps.
 */
public interface MslApi {
    org.json.JSONObject createEmptyRequestJson(Long start, Long end) throws JSONException;

    void clearMasterToken();

    org.json.JSONObject postJson(String path,
            org.json.JSONObject request, List<Object> params) throws MslException,
            MslErrorException, IOException, JSONException;

    void putCredentials(String name, String value) throws MslException;

    boolean hasMasterToken();

    String toApiRequestJson(String method, String path, Map<String, String> headers, String body, String contentType)
            throws JSONException;

    com.netflix.mediaclient.service.webclient.ApiPathProvider getApiPathProvider();

    com.netflix.msl.j.UserIdToken getUserIdToken(String key);

    org.json.JSONObject postJsonToEndpoint(org.json.JSONObject request,
            List<Object> params) throws MslException, MslErrorException, IOException, JSONException;

    org.json.JSONObject createRequestJson(Long id, byte[] data) throws JSONException;

    /**
     * The encrypted argument is a boxed Boolean and may be null, unlike the primitive retry and
     * background flags. The message is sent for userId, with that user's userAuthData.
     */
    com.netflix.mediaclient.util.MslResponse send(String path, byte[] body,
            Map<String, String> headers, String contentType, com.netflix.msl.f.UserAuthenticationData userAuthData,
            Boolean encrypted, Object tag, List<Object> params, boolean retry, boolean background, String userId)
            throws IOException, MslException, MslErrorException;

    com.netflix.mediaclient.util.MslResponse sendToEndpoint(byte[] body, Map<String, String> headers,
            String contentType, com.netflix.msl.f.UserAuthenticationData userAuthData, List<Object> params)
            throws IOException, MslException, MslErrorException;

    /**
     * Declares UnsupportedEncodingException, so implementations may decode the bytes with a named
     * charset.
     */
    MslPayload toPayload(byte[] data) throws JSONException, UnsupportedEncodingException;

    Long getMasterTokenSerialNumber();

    boolean copyUserIdToken(String name, String value);

    void clearUserIdTokens();

    com.netflix.mediaclient.util.MslUserData getCurrentUserData();
}
