/*
 * Keeps an SSO token in the shared NGP store current. syncSsoToken reads the stored blob
 * asynchronously and passes it to handleSsoStoreBlob. That method sends either a create request or
 * a renew request through the MSL agent. The fetch and renew callbacks then call writeSsoToken,
 * which replaces the stored blob; renew callbacks also read the userAgent and mslStore fields
 * directly.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

public final class SsoTokenSync {
    private final Context context;
    final String packageName;
    private final com.netflix.mediaclient.service.ServiceProvider serviceCache;
    /**
     * Package-visible so SsoTokenRenewCallback can reach the user agent and MSL agent when it
     * retries with a create request.
     */
    final UserAgentImpl userAgent;
    final com.netflix.mediaclient.service.msl.MslAgent mslStore;

    public SsoTokenSync(final Context context, final com.netflix.mediaclient.service.ServiceProvider serviceCache) {
        this.context = context;
        this.serviceCache = serviceCache;
        this.userAgent = (UserAgentImpl) serviceCache.getAgent(UserAgent.class);
        this.mslStore = serviceCache.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class);
        this.packageName = context.getPackageName();
        serviceCache.getAgent(ConfigurationAgent.class);
    }

    /**
     * Every write builds a new blob stamped with the current time and this package name. Passing
     * null stores a blob without a token, which the next sync treats as a missing token.
     */
    final void writeSsoToken(String s) {
        NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob = new NgpStoreApi.NgpSsoStoreBlob();
        ngpSsoStoreBlob.creationTimeInMs = System.currentTimeMillis();
        ngpSsoStoreBlob.ssoToken = s;
        ngpSsoStoreBlob.writer = this.context.getPackageName();
        this.serviceCache.getStoreApi().writeSsoStore(ngpSsoStoreBlob);
    }

    /**
     * The read callback captures the start time so onSsoStoreRead can compute how long the read
     * took. The store reports its result through onNgpStoreReadDone, which casts and forwards the
     * blob.
     */
    public final void syncSsoToken() {
        long currentTimeMillis = System.currentTimeMillis();
        this.serviceCache.getStoreApi().readSsoStore(new NgpStoreApi.ReadCallback() {
            public void onSsoStoreRead(final NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
                final long n = System.currentTimeMillis() - currentTimeMillis;
                Long n2 = n;
                SsoTokenSync.handleSsoStoreBlob(SsoTokenSync.this, ngpSsoStoreBlob);
            }

            public boolean isValidSsoStore(final NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
                // A blob counts as valid only when it exists and its token passes
                // StringUtils.isNotBlank.
                return ngpSsoStoreBlob != null && StringUtils.isNotBlank(ngpSsoStoreBlob.ssoToken);
            }

            @Override
            public boolean isResponseValid(final Object o) {
                return this.isValidSsoStore((NgpStoreApi.NgpSsoStoreBlob) o);
            }

            @Override
            public void onNgpStoreReadDone(final Object o) {
                this.onSsoStoreRead((NgpStoreApi.NgpSsoStoreBlob) o);
            }
        });
    }

    /**
     * Writes a blob with a null token; the argument s is not read.
     */
    public final void clearSsoToken(final String s) {
        this.writeSsoToken(null);
    }

    /**
     * Without a blob or token, this sends a request for a new token and SsoTokenFetchCallback stores the
     * result. Otherwise it sends the stored token for renewal and SsoTokenRenewCallback handles the outcome.
     */
    static void handleSsoStoreBlob(final SsoTokenSync ssoTokenSync, final NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
        com.netflix.mediaclient.service.msl.e.MslGraphQLRequest request = null;
        // A missing blob or a null token starts a fresh create request. Any other token, even one
        // the store's validity check would reject, goes out for renewal.
        if (ngpSsoStoreBlob == null || ngpSsoStoreBlob.ssoToken == null) {
            final SsoTokenFetchCallback tokenHandler = new SsoTokenFetchCallback(ssoTokenSync);
            ssoTokenSync.userAgent.getUserRequests();
            request = new com.netflix.mediaclient.service.user.e.CreateSsoTokenRequest(tokenHandler);
        } else {
            final String ssoToken = ngpSsoStoreBlob.ssoToken;
            final SsoTokenRenewCallback callback = new SsoTokenRenewCallback(ssoTokenSync);
            ssoTokenSync.userAgent.getUserRequests();
            request = new com.netflix.mediaclient.service.user.e.RenewSsoTokenRequest(ssoToken, callback);
        }
        // Exactly one request is sent per call, whichever branch built it.
        ssoTokenSync.mslStore.send(request);
    }
}
