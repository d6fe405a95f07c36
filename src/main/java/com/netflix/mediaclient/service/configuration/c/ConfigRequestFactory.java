package com.netflix.mediaclient.service.configuration.c;

import android.content.Context;

import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

import java.util.List;

public final class ConfigRequestFactory
{
    private Context context;
    private ConfigurationAgent agent;
    
    public ConfigRequestFactory(final Context context, final ConfigurationAgent agent) {
        this.context = context;
        this.agent = agent;
    }
    
    // Uses an MSL request when credentials are available, otherwise a plain web request
    public final com.netflix.mediaclient.servicemgr.DataRequest CacheDispatcher(final MSLUserCredentialRegistry mslUserCredentialRegistry, final List<String> list, final com.netflix.mediaclient.e.StatusCallback buildConfig) {
        // A non-null registry selects the MSL request, which gets the registry attached. Otherwise
        // a web request is built, which also takes the agent so it can add the ESN parameter.
        if (mslUserCredentialRegistry != null) {
            final com.netflix.mediaclient.service.msl.e.MslRequest<com.netflix.mediaclient.d.DrmFactory> mslVolleyRequest = new MslConfigRequest(this.context, list, buildConfig);
            if (mslUserCredentialRegistry != null) {
                mslVolleyRequest.setCredentials(mslUserCredentialRegistry);
            }
            return mslVolleyRequest;
        }
        return new WebConfigRequest(this.context, this.agent, list, buildConfig);
    }
}
