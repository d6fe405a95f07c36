package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.service.webclient.ApiPathProvider;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.net.URL;
import java.util.Map;

/**
 * The configuration agent's web client: the production API endpoints, and the parameters every
 * web request carries (the ESN once the agent has one).
 */
final class AuthFailureError implements ApiPathProvider {
    private final PlatformClientContext context;
    private final ConfigurationAgent agent;
    private String name;

    AuthFailureError(PlatformClientContext context, ConfigurationAgent agent) {
        this.context = context;
        this.agent = agent;
    }

    @Override
    public final URL getBaseUrl() {
        return getUrl("");
    }

    @Override
    public final URL getSecureUrl(String path) {
        return com.netflix.msl.client.SharedDeepLink.formatUrl("https://api.streaming.example%s", path);
    }

    @Override
    public final URL getUrl(String path) {
        return new com.netflix.msl.client.SharedDeepLink.ProductionEndpoints().api(path);
    }

    @Override
    public final String getEndpoint(String path) {
        return getSecureUrl(path == null ? "" : path).toExternalForm();
    }

    @Override
    public final String getPathSegment(String path) {
        return name == null ? path : "/" + name + path;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new com.netflix.mediaclient.util.SingleValueMultiMap<>();
        if (agent.ExecutorDelivery$ResponseDeliveryRunnable() != null) {
            params.put("esn", agent.ExecutorDelivery$ResponseDeliveryRunnable().ExecutorDelivery$ResponseDeliveryRunnable());
        }
        return params;
    }

    @Override
    public final Map<String, String> getParams(ApiPathProvider.LayoutType layoutType) {
        final Map<String, String> params = getParams();
        params.put("pathFormat", layoutType.value);
        return params;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }
}
