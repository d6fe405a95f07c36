package com.netflix.mediaclient.service.configuration.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Header;
import com.android.volley.toolbox.HttpResponse;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.d.DrmFactory;
import com.netflix.mediaclient.net.DefaultConnectionFactory;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.ApiPathProvider;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The configuration request for a signed-in user, sent over MSL through the MSL agent and the MSL stack. */
@RunWith(RobolectricTestRunner.class)
public class MslConfigRequestTest {
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(MslConfigRequestTest.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendsOverMslWithHeadersAndParsesTheReply() throws Exception {
        ApiPathProvider web = proxy(ApiPathProvider.class, (p, m, a) -> m.getName().equals("getEndpoint") ? "https://api.example/msl"
                : m.getName().equals("getParams") ? new HashMap<>(Collections.singletonMap("esn", "E1")) : null);
        ConfigurationAgent agent = proxy(ConfigurationAgent.class, (p, m, a) -> m.getName().equals("BuildConfig") && m.getParameterCount() == 0 ? web : null);
        List<Object[]> sent = new ArrayList<>();
        Map<String, List<String>> replyHeaders = new HashMap<>();
        replyHeaders.put("X-Netflix.execution-time", List.of("12", "13"));
        com.netflix.msl.client.MslApi client = proxy(com.netflix.msl.client.MslApi.class, (p, m, a) -> {
            if (m.getName().equals("getApiPathProvider")) {
                return web;
            }
            sent.add(a);
            return new com.netflix.mediaclient.util.MslResponse("{\"ngpConfig\":{\"disableSso\":true}}".getBytes(StandardCharsets.UTF_8), replyHeaders);
        });
        MSLUserCredentialRegistry user = proxy(MSLUserCredentialRegistry.class, (p, m, a) -> null);
        List<Object> results = new ArrayList<>();
        com.netflix.mediaclient.e.StatusCallback listener = new com.netflix.mediaclient.e.StatusCallback() {
            @Override
            public void onStatus(DrmFactory config, Status status) {
                results.add(config);
            }
        };

        com.netflix.mediaclient.service.msl.e.AuthFailureError<?> request = (com.netflix.mediaclient.service.msl.e.AuthFailureError<?>)
                new Cache$Entry(RuntimeEnvironment.getApplication(), agent).CacheDispatcher(user, new ArrayList<>(List.of("[\"ngpConfig\"]")), listener);
        // The MSL agent as the factory creates it hands the request the context, the configuration
        // agent and its msl client (here the test's, in place of the one onInitialize builds, so no server is needed).
        com.netflix.mediaclient.service.msl.BuildConfig mslAgent = new com.netflix.mediaclient.service.msl.BuildConfig(
                proxy(com.netflix.nfgsdk.internal.PlatformClientContext.class, (p, m, a) -> m.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null),
                new DefaultConnectionFactory(RuntimeEnvironment.getApplication()), null, new String[]{"config"});
        mslAgent.setServiceProvider(proxy(com.netflix.mediaclient.service.ServiceProvider.class, (p, m, a) -> agent));
        ReflectionHelpers.setField(mslAgent, "client", client);
        mslAgent.AuthFailureError(request);
        assertEquals("https://api.example/msl", request.getUrl());

        HttpResponse response = new com.netflix.mediaclient.service.msl.e.CacheDispatcher(RuntimeEnvironment.getApplication(),
                new DefaultConnectionFactory(RuntimeEnvironment.getApplication()), 10000).executeRequest(request, Collections.singletonMap("X-Extra", "1"));

        Object[] call = sent.get(0);
        Map<String, String> headers = (Map<String, String>) call[1];
        assertEquals("msl_v1", headers.get("Content-Encoding"));
        assertEquals("1", headers.get("X-Extra"));
        assertEquals("esn=E1&", new String((byte[]) call[0], StandardCharsets.UTF_8));
        assertEquals("/android/samurai/masterConfig", call[2]);
        assertEquals(List.of("[\"ngpConfig\"]"), call[4]);
        assertEquals(200, response.getStatusCode());
        assertTrue(response.getHeaders().contains(new Header("X-Netflix.execution-time", "12;13")));
        assertTrue(response.getHeaders().contains(new Header("Content-Type", "text/plain")));

        Object parsed = ReflectionHelpers.callInstanceMethod(com.netflix.mediaclient.service.msl.e.AuthFailureError.class, request, "parseNetworkResponse",
                ClassParameter.from(com.android.volley.NetworkResponse.class, new com.android.volley.NetworkResponse(response.getContentBytes())));
        ReflectionHelpers.callInstanceMethod(com.netflix.mediaclient.service.msl.e.AuthFailureError.class, request, "deliverResponse",
                ClassParameter.from(Object.class, ((com.android.volley.Response<?>) parsed).result));
        assertTrue(((DrmFactory) results.get(0)).ngpConfig.disableSso);
    }
}
