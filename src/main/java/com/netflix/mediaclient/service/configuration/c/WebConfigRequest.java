package com.netflix.mediaclient.service.configuration.c;

import android.content.Context;

import com.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.util.MultiValueMap;
import com.netflix.mediaclient.util.StringUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

/**
 * Web configuration request that puts everything into GET query parameters.
 */
final class WebConfigRequest extends BaseWebConfigRequest
{
    private ConfigurationAgent agent;
    private List<String> keys;
    private boolean refreshing;
    private final com.netflix.mediaclient.e.StatusCallback listener;
    
    WebConfigRequest(final Context context, final ConfigurationAgent agent, final List<String> keys, final com.netflix.mediaclient.e.StatusCallback listener) {
        super(context);
        this.agent = agent;
        this.keys = keys;
        this.refreshing = false;
        this.listener = listener;
    }
    
    @Override
    protected final String buildUrl(final String s) {
        final String filter = this.pathParams();
        final StringBuilder sb = new StringBuilder(s);
        // method=get is added first with the '?' separator, so all later parameters use '&'.
        sb.append(com.netflix.mediaclient.service.c.LoggingPolicy.formatPair("method", "get", "?"));
        sb.append(filter);
        // The cast expects a multi-value map; one key may be written several times, once per
        // value.
        final MultiValueMap<String, String> params = (MultiValueMap) this.api.getParams();
        for (final String key : params.keySet()) {
            final Iterator<String> values = params.getAll(key).iterator();
            while (values.hasNext()) {
                // Only values are URL-encoded; keys are appended unchanged.
                sb.append(com.netflix.mediaclient.service.c.LoggingPolicy.formatPair(key, URLEncoder.encode(values.next()), "&"));
            }
        }
        final String esnParam = this.getEsnParam();
        // The ESN part is null when the agent has no ESN holder or the ESN is null. It is appended
        // only when this check passes.
        if (StringUtils.isNotBlank(esnParam)) {
            sb.append(esnParam);
        }
        this.appendParams(sb);
        return sb.toString();
    }
    
    @Override
    protected final Object parseReply(final String s) throws VolleyError {
        return ConfigParser.parse(s);
    }
    
    @Override
    protected final void onFailure(final Status status) {
        if (this.listener != null) {
            // A failure sends a null config with the status; with no listener nothing is reported.
            this.listener.onStatus((com.netflix.mediaclient.d.DrmFactory) null, status);
        }
    }
    
    @Override
    protected final void onResult(final Object o) {
        final com.netflix.mediaclient.d.DrmFactory config = (com.netflix.mediaclient.d.DrmFactory)o;
        if (this.listener != null) {
            // A success sends the parsed config with one fixed status value.
            this.listener.onStatus(config, com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
        }
    }
    
    public final Object getRequestType() {
        return com.netflix.mediaclient.net.RequestType.CONFIG;
    }
    
    // Builds the "&esn=..." query parameter, or null when no ESN is known
    @Override
    protected final String getEsnParam() {
        if (this.agent.getEsnProvider() == null) {
            return null;
        }
        final String esn = this.agent.getEsnProvider().getEsn();
        if (esn == null) {
            return null;
        }
        return "&" + "esn" + "=" + com.netflix.android.a.BuildConfig.encodeUtf8(esn);
    }
    
    @Override
    protected final List<String> getPaths() {
        return this.keys;
    }
    
    @Override
    protected final boolean shouldCacheReply() {
        return false;
    }
}
