package com.netflix.mediaclient.service.msl.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpResponse;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.net.DefaultConnectionFactory;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.webclient.ApiPathProvider;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GraphQL request over MSL: its body, what the msl client is given, and how the reply is read. */
@RunWith(RobolectricTestRunner.class)
public class GraphQlRequestTest {
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(GraphQlRequestTest.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private final List<Object> results = new ArrayList<>();

    private final BuildConfig request = new BuildConfig() {
        protected Object Cache(String response) {
            return "parsed " + response;
        }

        protected void CacheDispatcher(Object result) {
            results.add(result);
        }

        protected void BuildConfig(Status status) {
            results.add(status);
        }

        protected String RequestQueue$1() {
            return ExecutorDelivery.Cache("\nmutation {\n  renew(token: \"a  \\\" b\") {\n    ok\n  }\n}\n");
        }

        protected String ResponseDelivery() {
            return "RenewRequest";
        }
    };

    private Response<?> send(String reply, List<Object[]> sent) throws Exception {
        ApiPathProvider web = proxy(ApiPathProvider.class, (p, m, a) -> m.getName().equals("getEndpoint") ? "https://api.example/msl" : null);
        ConfigurationAgent agent = proxy(ConfigurationAgent.class, (p, m, a) -> m.getName().equals("BuildConfig") && m.getParameterCount() == 0 ? web : null);
        com.netflix.msl.client.MslApi client = proxy(com.netflix.msl.client.MslApi.class, (p, m, a) -> {
            if (a.length == 1) {
                return new com.netflix.msl.client.MslPayload((byte[]) a[0]);
            }
            sent.add(a);
            return new com.netflix.mediaclient.util.MslResponse(reply.getBytes(StandardCharsets.UTF_8), new HashMap<>());
        });
        com.netflix.mediaclient.service.msl.BuildConfig mslAgent = new com.netflix.mediaclient.service.msl.BuildConfig(
                proxy(com.netflix.nfgsdk.internal.PlatformClientContext.class, (p, m, a) -> m.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null),
                new DefaultConnectionFactory(RuntimeEnvironment.getApplication()), null, new String[]{"config"});
        mslAgent.setServiceProvider(proxy(com.netflix.mediaclient.service.ServiceProvider.class, (p, m, a) -> agent));
        org.robolectric.util.ReflectionHelpers.setField(mslAgent, "client", client);
        mslAgent.AuthFailureError(request);
        HttpResponse response = new CacheDispatcher(RuntimeEnvironment.getApplication(),
                new DefaultConnectionFactory(RuntimeEnvironment.getApplication()), 10000).executeRequest(request, Collections.singletonMap("X-Extra", "1"));
        return request.parseNetworkResponse(new com.android.volley.NetworkResponse(response.getContentBytes()));
    }

    @Test
    public void sendsTheQueryAsJsonAndHandsTheReplyToTheParser() throws Exception {
        List<Object[]> sent = new ArrayList<>();
        Response<?> parsed = send("{\"data\":{\"renew\":{\"ok\":true}},\"errors\":[{\"message\":\"partial\"}]}", sent);

        Object[] call = sent.get(0);
        assertEquals("https://api.example/msl", call[0]);
        assertEquals("{\"query\":\"mutation { renew(token: \\\"a  \\\\\\\" b\\\") { ok } }\"}", new String((byte[]) call[1], StandardCharsets.UTF_8));
        assertEquals("1", ((java.util.Map<?, ?>) call[2]).get("X-Extra"));
        assertEquals("application/json", call[3]);
        assertEquals("RenewRequest", call[6]);
        request.deliverResponse(parsed.result);
        assertEquals("parsed {\"data\":{\"renew\":{\"ok\":true}},\"errors\":[{\"message\":\"partial\"}]}", results.get(0));
    }

    @Test
    public void errorsWithoutDataFailTheRequest() throws Exception {
        VolleyError error = send("{\"errors\":[{\"message\":\"denied\"}],\"data\":null}", new ArrayList<>()).error;
        assertTrue(error instanceof ServerError);
        assertEquals("not json", send("not json", new ArrayList<>()).result.toString().substring(7));
    }
}
