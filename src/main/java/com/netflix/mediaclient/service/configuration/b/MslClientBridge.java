package com.netflix.mediaclient.service.configuration.b;

import android.content.Context;
import android.media.AudioManager;

import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.util.FormFactor;

import java.util.Map;

/** Bridge which gives the msl client access to servicemgr functionality */
public final class MslClientBridge implements com.netflix.msl.client.MslClientCallback {
    private Context context;
    private UserAgent userAgent;
    private com.netflix.mediaclient.servicemgr.StatusCodeReceiver serviceConfig;
    private com.netflix.mediaclient.android.app.ActivityRegistry appConfig;

    /**
     * All fields stay null here, so methods that read the context, user agent or configs need the
     * other constructor.
     */
    public MslClientBridge() {
    }

    public MslClientBridge(Context context, UserAgent userAgent, com.netflix.mediaclient.servicemgr.StatusCodeReceiver config, com.netflix.mediaclient.android.app.ActivityRegistry appConfig) {
        this.userAgent = userAgent;
        this.context = context;
        serviceConfig = config;
        this.appConfig = appConfig;
    }

    /**
     * Adds the HTTP header fields and values to include in all client requests to the given map.
     */
    public static void addHeaders(Context context, Map<String, String> headers) {
        headers.put("X-Netflix.appVer", "8.3.7");
        headers.put("X-Netflix.androidApi", com.netflix.mediaclient.util.DeviceInfo.getApiLevel());
        headers.put("X-Netflix.deviceFormFactor", FormFactor.isTablet(context) ? "TABLET" : "PHONE");
        headers.put("X-Netflix.ngpSdkVer", new StringBuilder().append("8.3.7").append(".").append("31b84b1d").toString());
        headers.put("X-Netflix.deviceMemoryLevel", com.netflix.mediaclient.util.DeviceInfo.getMemoryLevel());
    }

    /**** Implementation of msl service-based configuration ****/

    @Override
    public final String loadStore() {
        // Uses the same key that saveStore writes; returns null when nothing is stored.
        return com.netflix.mediaclient.util.PreferenceUtils.Cache(context, "nf_msl_store_json", null);
    }

    @Override
    public final void onEsnMigrationNeeded() {
        // The migration flag is stored first, so it is kept even on the branch that kills the
        // process.
        com.netflix.mediaclient.util.PreferenceUtils.putBoolean(this.context, "nf_drm_force_esn_migration", true);
        // With no app config, or when its check returns true, migration is reported through the
        // service config and the process keeps running.
        if (this.appConfig == null || this.appConfig.hasStartedActivities()) {
            this.serviceConfig.onStatusCode(com.netflix.mediaclient.StatusCode.MSL_WEA_ESN_MIGRATION_NEEDED);
            return;
        }
        // Unmutes the music stream, then kills this process; the method does not return after
        // that.
        AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (amanager != null) {
            amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void saveStore(String json) {
        com.netflix.mediaclient.util.PreferenceUtils.Cache$Entry(context, "nf_msl_store_json", json);
    }

    @Override
    public final String getCurrentUserId() {
        return this.userAgent.getMSLUserCredentialRegistry().getMslUserId();
    }

    @Override
    public final String fetchSecureValue(String encrypted) {
        // Any Throwable from the call returns null instead of propagating.
        try {
            return com.netflix.mediaclient.c.SecureStoreHolder.INSTANCE.getStore().fetch(encrypted);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public final String getCurrentProfileGuid() {
        return this.userAgent.getCurrentProfileGuid();
    }

    @Override
    public final void requestLogout() {
        this.userAgent.requestMslLogout();
    }

    @Override
    public final void storeSecureValue(String password, String encryptedPassword) {
        com.netflix.mediaclient.c.SecureStoreHolder.INSTANCE.getStore().store(password, encryptedPassword);
    }

    @Override
    public final String getStoredProfileId() {
        // Reads the stored profile id, null if unset, rather than asking the user agent as
        // getCurrentProfileGuid does.
        return com.netflix.mediaclient.util.PreferenceUtils.Cache(this.context, "useragent_current_profile_id", null);
    }

    @Override
    public final com.netflix.msl.b.DrmKeyRequestData getKeyRequestData() {
        return new CryptoManager().createMslSession().getKeyRequestData();
    }
}
