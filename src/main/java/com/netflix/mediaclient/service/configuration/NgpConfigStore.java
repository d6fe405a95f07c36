package com.netflix.mediaclient.service.configuration;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;
import com.netflix.mediaclient.util.GsonUtils;
import com.netflix.mediaclient.util.FormFactor;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the NgpConfigData stored under the "ngpConfig" key, plus its logging sessions indexed by
 * session name.
 */
public final class NgpConfigStore {
    private Context context;
    private NgpConfigData ngpConfig;
    private Map<String, ConsolidatedLoggingSessionSpecification> consolidatedSessions = new HashMap();

    public NgpConfigStore(Context wrapped) {
        context = wrapped;
        // If nothing is stored, ngpConfig is null, the session map is empty, and null is forwarded
        // as the forced device category.
        ngpConfig = NgpConfigData.parse(PreferenceUtils.Cache(wrapped, "ngpConfig", null));
        consolidatedSessions = ngpConfig == null ? new HashMap() : toSessionMap(ngpConfig.consolidatedLoggingSpecification);
        FormFactor.setForcedCategory(ngpConfig != null ? ngpConfig.forcedDeviceCategory : null);

    }

    /**
     * Null entries and entries with a null session name are skipped. A later entry with the same
     * name replaces an earlier one, so [A, null, A'] gives {A -> A'}.
     */
    private static Map<String, ConsolidatedLoggingSessionSpecification> toSessionMap(List<ConsolidatedLoggingSessionSpecification> consolidatedLoggingSessions) {
        Map<String, ConsolidatedLoggingSessionSpecification> sessionMap = new HashMap();
        if (consolidatedLoggingSessions == null) {
            return sessionMap;
        }
        for (ConsolidatedLoggingSessionSpecification session : consolidatedLoggingSessions) {
            if (!(session == null || session.session == null)) {
                sessionMap.put(session.session, session);
            }
        }
        return sessionMap;
    }

    /**
     * This needs a loaded config: with ngpConfig null it throws NullPointerException. The same
     * holds for isDeviceIdDisabled() and isSsoDisabled().
     */
    public final boolean isSharedLogoutDisabled() {
        return ngpConfig.disableSharedLogout;
    }

    public final boolean isWidevineL1Enabled() {
        return this.ngpConfig != null ? this.ngpConfig.isWidevineL1Enabled : false;
    }

    public final Collection<String> getRevokedPackages() {
        List<String> revokedList = ngpConfig != null ? ngpConfig.revokedPkgList : null;

        // Returns an immutable empty list when there is no config or no list.
        return revokedList != null ? revokedList : Collections.emptyList();
    }

    public final boolean isDeviceIdDisabled() {
        return ngpConfig.disableDeviceId;
    }

    public final boolean isSsoDisabled() {
        return ngpConfig.disableSso;
    }

    public final ConsolidatedLoggingSessionSpecification getLoggingSpecification(String sessionAlias) {
        // Returns null when StringUtils.isBlank is true, and also for an unknown alias.
        if (StringUtils.isBlank(sessionAlias)) {
            return null;
        }
        return (ConsolidatedLoggingSessionSpecification) consolidatedSessions.get(sessionAlias);
    }

    public final void update(NgpConfigData config) {
        // A null config is ignored, so the previous config and session map stay in place.
        if (config == null) {
            return;
        }
        // The config is persisted as JSON before the in-memory fields are replaced.
        PreferenceUtils.Cache$Entry(context, "ngpConfig", GsonUtils.getGson().toJson(config));
        ngpConfig = config;
        consolidatedSessions = ngpConfig == null ? new HashMap() : toSessionMap(ngpConfig.consolidatedLoggingSpecification);
        FormFactor.setForcedCategory(ngpConfig != null ? ngpConfig.forcedDeviceCategory : null);
    }
}
