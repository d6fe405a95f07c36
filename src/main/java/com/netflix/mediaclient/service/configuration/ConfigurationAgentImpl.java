package com.netflix.mediaclient.service.configuration;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Handler;
import android.os.SystemClock;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.Chipset;
import com.netflix.cl.model.event.discrete.ExceptionOccurred;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.esn.WidevineNotSupportedException;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.util.WidevineUtils;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches configuration, loads or writes the device id through NgpStoreApi, sets up the ESN
 * provider and reports one outcome through setStatus(Status).
 */
public final class ConfigurationAgentImpl extends com.netflix.mediaclient.service.BaseAgent implements ConfigurationAgent {
    /**
     * Set by StatusRecordingHandler before each result handler runs, and delivered to listeners by
     * notifyConfigListeners.
     */
    Status currentStatus;
    private String bspRevision;
    private String boardPlatform;
    /**
     * Checked and set under the lock in fetchConfig, and cleared by ConfigRefreshHandler when a fetch
     * completes.
     */
    private boolean fetchInProgress;
    private com.netflix.mediaclient.service.configuration.c.ConfigRequestFactory configFetcher;
    private ConfigWebClient webClient;
    private String deviceId;
    private String mslEsn;
    private String drmSessionId;
    com.netflix.mediaclient.service.configuration.esn.EsnProvider esnProvider;
    boolean esnMigrationForced;
    boolean esnMigrationRequested;
    private String hardware;
    final com.netflix.mediaclient.service.configuration.b.CryptoProviderFactory cryptoProviderFactory;
    /**
     * Listeners here are told once and then removed; those in pendingSyncCallbacks are kept and
     * told on every notify.
     */
    private final List<ConfigurationAgent.ConfigListener> pendingCallbacks;
    private final List<ConfigurationAgent.ConfigListener> pendingSyncCallbacks;
    final Runnable refreshConfigRunnable;
    private final Runnable checkLoggedInRunnable;
    private final NgpConfigStore configStore;
    private final DeviceInfo deviceInfo;
    private final com.netflix.mediaclient.ConfigurationError authError;
    private final String packageName;

    public ConfigurationAgentImpl(final PlatformClientContext platformClientContext, final String[] array, final com.netflix.mediaclient.service.configuration.b.CryptoProviderFactory cryptoProviderFactory) {
        super(platformClientContext, array);
        this.fetchInProgress = false;
        this.pendingCallbacks = new ArrayList<ConfigurationAgent.ConfigListener>();
        this.pendingSyncCallbacks = new ArrayList<ConfigurationAgent.ConfigListener>();
        // These capture this before the remaining fields are assigned; they only run later from
        // the handler.
        this.refreshConfigRunnable = () -> this.refreshConfig();
        this.checkLoggedInRunnable = () -> this.refreshConfigForCurrentUser();
        this.cryptoProviderFactory = cryptoProviderFactory;
        this.configStore = new NgpConfigStore(this.appContext);
        this.deviceInfo = new DeviceInfo(35000, "8.3.7", com.netflix.mediaclient.service.configuration.esn.BaseEsnProvider.getLastEsn());
        this.authError = new com.netflix.mediaclient.ConfigurationError();
        this.packageName = this.getAppContext().getPackageName();
    }

    static Status configStatus(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher) {
        // A missing result or inner entry counts as OK, and only a blacklisted entry maps to
        // FATAL_CONFIG_BLACKLISTED.
        return (cacheDispatcher == null || cacheDispatcher.ngpConfig == null)
                ? com.netflix.mediaclient.android.app.NetflixStatusCodes.OK
                : (cacheDispatcher.ngpConfig.isBlacklisted
                        ? com.netflix.mediaclient.android.app.NetflixStatusCodes.FATAL_CONFIG_BLACKLISTED
                        : com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    static void reportStatus(final ConfigurationAgentImpl entry, final Status status) {
        status.getStatusCode();
        entry.setStatus(status);
    }

    static void recordDeviceIdStore(final NgpStoreApi.NgpDeviceIdStoreBlob ngpDeviceIdStoreBlob) {
        com.netflix.mediaclient.service.DebugEventLogger.setDeviceIdStore(ngpDeviceIdStoreBlob);
    }

    /**
     * Runs once the device id read completes, whether or not a token was found.
     */
    static void onDeviceIdRead(final ConfigurationAgentImpl entry) {
        final Status status = entry.initializeEsn();
        if (status != null) {
            entry.setStatus(status);
        }
    }

    static Status setCurrentStatus(final ConfigurationAgentImpl entry, final Status status) {
        return entry.currentStatus = status;
    }

    /**
     * Without a device id the store read starts and ESN setup continues in its callback; with one,
     * ESN setup runs at once.
     */
    static void startEsnSetup(final ConfigurationAgentImpl entry) {
        final Status status;
        if (entry.deviceId == null) {
            entry.loadDeviceId();
            status = null;
        } else {
            status = entry.initializeEsn();
        }
        if (status != null) {
            entry.setStatus(status);
        }
    }

    static com.netflix.mediaclient.service.ServiceProvider serviceProviderOf(final ConfigurationAgentImpl entry) {
        return entry.serviceProvider;
    }

    // Migrates the ESN when the device requires it or the migration preference forces it.
    static void migrateEsnIfNeeded(final ConfigurationAgentImpl entry) {
        final boolean deviceFlag = com.netflix.mediaclient.util.MslUserData.isConnected(entry.appContext);
        final DrmDelivery migration = WidevineUtils.getDrmDelivery(entry.getAppContext(), entry.esnProvider);
        final boolean migrationNeeded = migration.isWidevineRequired();
        // esnMigrationRequested is read once at start, in onInitialize().
        if (migrationNeeded || entry.esnMigrationRequested) {
            entry.esnMigrationForced = true;
            com.netflix.mediaclient.service.configuration.b.CryptoManager.initWidevine(entry.getAppContext(), migration,
                    entry.cryptoProviderFactory, entry, entry.serviceProvider.getLifecycleCallbacks());
        }
        // After a migration, a false deviceFlag ends startup with ESN_MIGRATION_NO_CONNECTIVITY;
        // every other case ends with OK.
        if (entry.esnMigrationForced && !deviceFlag) {
            WidevineUtils.storeEsn(entry.getAppContext(), entry.esnProvider.getEsnPrefix());
            entry.setStatus(com.netflix.mediaclient.android.app.NetflixStatusCodes.ESN_MIGRATION_NO_CONNECTIVITY);
            return;
        }
        // Keeps the ESN prefix for the next start's migration check.
        WidevineUtils.storeEsn(entry.getAppContext(), entry.esnProvider.getEsnPrefix());
        entry.setStatus(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
    }

    static boolean clearFetchInProgress(final ConfigurationAgentImpl entry) {
        entry.fetchInProgress = false;
        return false;
    }

    static Runnable checkLoggedInRunnableOf(final ConfigurationAgentImpl entry) {
        return entry.checkLoggedInRunnable;
    }

    static void postConfigListeners(final ConfigurationAgentImpl entry) {
        entry.handler.post(() -> entry.notifyConfigListeners());
    }

    static Handler handlerOf(final ConfigurationAgentImpl entry) {
        return entry.handler;
    }

    // Creates the ESN provider and starts the ESN check; returns an error status or null.
    private Status initializeEsn() {
        try {
            this.esnProvider = com.netflix.mediaclient.service.configuration.esn.EsnProviderFactory.create(this.appContext, this);
        }
        catch (UnsupportedSchemeException ex) {
            return com.netflix.mediaclient.android.app.NetflixStatusCodes.DRM_FAILURE_CDM_GENERIC_ERROR;
        }
        catch (MediaDrm.MediaDrmStateException ex2) {
            return com.netflix.mediaclient.android.app.NetflixStatusCodes.DRM_FAILURE_MEDIADRM_STATE_EXCEPTION;
        }
        catch (WidevineNotSupportedException ex3) {
            Status status;
            // A missing Widevine scheme yields one of two statuses, chosen by
            // WidevineUtils.hasStoredEsn().
            if (WidevineUtils.hasStoredEsn()) {
                status = com.netflix.mediaclient.android.app.NetflixStatusCodes.MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE;
            }
            else {
                status = com.netflix.mediaclient.android.app.NetflixStatusCodes.MSL_LEGACY_CRYPTO;
            }
            return status;
        }
        catch (Throwable t) {
            return com.netflix.mediaclient.android.app.NetflixStatusCodes.DRM_FAILURE_CDM_GENERIC_ERROR;
        }
        // A failure to start the check is reported here, so null is returned in both paths;
        // callers act only on non-null.
        try {
            com.netflix.mediaclient.service.configuration.b.CryptoManager.initialize(this.appContext, this.cryptoProviderFactory, this, this.serviceProvider.getLifecycleCallbacks(), new EsnCheckListener(this, System.currentTimeMillis()));
        }
        catch (UnsupportedSchemeException ex) {
            final Status status = com.netflix.mediaclient.android.app.NetflixStatusCodes.DRM_FAILURE_CDM_GENERIC_ERROR;
            status.getStatusCode();
            this.setStatus(status);
        }
        return null;
    }

    private void loadDeviceId() {
        // When configStore.isDeviceIdDisabled() holds, the store read is skipped and ESN setup runs
        // directly.
        if (this.configStore.isDeviceIdDisabled()) {
            final Status status = this.initializeEsn();
            if (status != null) {
                this.setStatus(status);
            }
            return;
        }
        final NgpStoreApi storeApi = this.serviceProvider.getStoreApi();
        final LastCrashError.DeviceIdReadCallback callback = new LastCrashError.DeviceIdReadCallback() {
            @Override
            public void onDeviceIdStoreRead(final NgpStoreApi.NgpDeviceIdStoreBlob blob) {
                recordDeviceIdStore(blob);
                // A null blob or token leaves deviceId unchanged; ESN setup still follows.
                if (blob != null && blob.deviceIdToken != null) {
                    ConfigurationAgentImpl.this.deviceId = blob.deviceIdToken;
                }
                onDeviceIdRead(ConfigurationAgentImpl.this);
            }
        };
        // The read completes later, so deviceId is not yet set when this method returns.
        storeApi.readDeviceIdStore(new DeviceIdReadCallbackAdapter(callback));
    }

    private void refreshConfig() {
        final UserAgent userAgent = (UserAgent)this.serviceProvider.getAgent("user");
        this.fetchConfig(userAgent.getMSLUserCredentialRegistry(), true, null, null);
    }

    private void refreshConfigForCurrentUser() {
        final UserAgent userAgent = (UserAgent)this.serviceProvider.getAgent("user");
        // With no user agent, the fetch runs as logged out with no credentials.
        final boolean b = userAgent != null && userAgent.isUserLoggedIn();
        this.fetchConfig(userAgent != null ? userAgent.getMSLUserCredentialRegistry() : null, b, null, null);
    }

    private void notifyConfigListeners() {
        // Delivery happens under the lock, so fetchConfig cannot add a listener during the loop.
        synchronized (this) {
            final Iterator<ConfigurationAgent.ConfigListener> iterator = this.pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConfigStatus(this.currentStatus);
            }
            this.pendingCallbacks.clear();
            for (final ConfigurationAgent.ConfigListener buildConfig : this.pendingSyncCallbacks) {
                buildConfig.onConfigStatus(this.currentStatus);
            }
        }
    }

    /**
     * A listener is queued even while a fetch is running and receives that fetch's result; a new
     * fetch starts only after ConfigRefreshHandler clears fetchInProgress.
     */
    private void fetchConfig(final MSLUserCredentialRegistry mslUserCredentialRegistry, final boolean b, final com.netflix.mediaclient.e.StatusCallback buildConfig, final ConfigurationAgent.ConfigListener buildConfig2) {
        synchronized (this) {
            if (buildConfig2 != null) {
                this.pendingCallbacks.add(buildConfig2);
            }
            if (!this.fetchInProgress) {
                this.fetchInProgress = true;
                final ConfigRefreshHandler resultHandler = new ConfigRefreshHandler(this, buildConfig, b);
                final ArrayList<String> list = new ArrayList<String>();
                com.netflix.mediaclient.service.configuration.c.ConfigParser.addKey(list);
                final StatusRecordingHandler wrapped = new StatusRecordingHandler(this, resultHandler);
                this.sendToNetworkAgent(this.configFetcher.CacheDispatcher(mslUserCredentialRegistry, list, wrapped));
            }
        }
    }

    @Override
    public final String getName() {
        return "config";
    }

    @Override
    public final void startConfigFetch(final MSLUserCredentialRegistry mslUserCredentialRegistry, final boolean b, final com.netflix.mediaclient.e.StatusCallback buildConfig) {
        // Starts a fetch without taking the lock or checking fetchInProgress, so it runs even when
        // a fetch is already under way.
        this.fetchInProgress = true;
        final ConfigRefreshHandler resultHandler = new ConfigRefreshHandler(this, buildConfig, b);
        final ArrayList<String> list = new ArrayList<String>();
        com.netflix.mediaclient.service.configuration.c.ConfigParser.addKey(list);
        final StatusRecordingHandler wrapped = new StatusRecordingHandler(this, resultHandler);
        this.sendToNetworkAgent(this.configFetcher.CacheDispatcher(mslUserCredentialRegistry, list, wrapped));
    }

    @Override
    public final void saveDeviceId(final String deviceId) {
        this.deviceId = deviceId;
        final Context context = this.getAppContext();
        final NgpStoreApi storeApi = this.serviceProvider.getStoreApi();
        final NgpStoreApi.NgpDeviceIdStoreBlob ngpDeviceIdStoreBlob = new NgpStoreApi.NgpDeviceIdStoreBlob();
        ngpDeviceIdStoreBlob.deviceIdToken = deviceId;
        ngpDeviceIdStoreBlob.creationTimeInMs = System.currentTimeMillis();
        ngpDeviceIdStoreBlob.writer = context.getPackageName();
        storeApi.writeDeviceIdStore(ngpDeviceIdStoreBlob);
    }

    @Override
    public final com.netflix.mediaclient.service.webclient.ApiPathProvider getWebClient() {
        return this.webClient;
    }

    @Override
    public final ConsolidatedLoggingSessionSpecification getLoggingSpecification(final String s) {
        return this.configStore.getLoggingSpecification(s);
    }

    @Override
    public final void saveSsoToken(final String s) {
        // While configStore.isSsoDisabled() holds, the token is not written.
        if (this.configStore.isSsoDisabled()) {
            return;
        }
        // Without a device id the token is dropped and a handled exception is logged; if building
        // that log fails, nothing is logged.
        if (this.deviceId == null) {
            final Throwable t = new Throwable("Got ssoToken but missing deviceId.");
            try {
                final JSONObject jsonObject = ExtCLUtils.toError("handledException", t).toJSONObject();
                Logger.INSTANCE.logEvent(new ExceptionOccurred(jsonObject.toString()));
                return;
            }
            catch (JSONException ex) {
                return;
            }
        }
        final NgpStoreApi storeApi = this.serviceProvider.getStoreApi();
        final Context context = this.getAppContext();
        final NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob = new NgpStoreApi.NgpSsoStoreBlob();
        ngpSsoStoreBlob.creationTimeInMs = System.currentTimeMillis();
        ngpSsoStoreBlob.ssoToken = s;
        ngpSsoStoreBlob.writer = context.getPackageName();
        storeApi.writeSsoStore(ngpSsoStoreBlob);
    }

    public final void storeConfig(final com.netflix.mediaclient.d.DrmFactory cacheDispatcher) {
        this.configStore.update(cacheDispatcher.ngpConfig);
    }

    @Override
    public final com.netflix.mediaclient.util.DeviceCategory getDeviceCategory() {
        // Checked in order STB, TV, tablet; PHONE is returned when none match.
        if (com.netflix.mediaclient.util.FormFactor.isSetTopBox(this.appContext)) {
            return com.netflix.mediaclient.util.DeviceCategory.ANDROID_STB;
        }
        if (com.netflix.mediaclient.util.FormFactor.isTv(this.appContext)) {
            return com.netflix.mediaclient.util.DeviceCategory.ANDROID_TV;
        }
        if (com.netflix.mediaclient.util.FormFactor.isTablet(this.appContext)) {
            return com.netflix.mediaclient.util.DeviceCategory.TABLET;
        }
        return com.netflix.mediaclient.util.DeviceCategory.PHONE;
    }

    @Override
    public final boolean isEsnMigrationForced() {
        return this.esnMigrationForced;
    }

    @Override
    protected final void onInitialize() {
        // Both migration flags start from the same preference value.
        this.esnMigrationRequested = PreferenceUtils.getBoolean(this.getAppContext(), "nf_drm_force_esn_migration");
        this.esnMigrationForced = this.esnMigrationRequested;
        PreferenceUtils.remove(this.getAppContext(), "nf_drm_force_esn_migration");
        final PlatformClientContext context = this.clientContext;
        this.serviceProvider.getAgent("user");
        this.webClient = new ConfigWebClient(context, this);
        this.configFetcher = new com.netflix.mediaclient.service.configuration.c.ConfigRequestFactory(this.appContext, this);
        // The platform property is read only while the field is empty, and it is added to logging
        // context when non-null.
        if (StringUtils.isBlank(this.boardPlatform)) {
            this.boardPlatform = com.netflix.mediaclient.util.DeviceInfo.getSystemProperty("ro.board.platform", "");
        }
        if (this.boardPlatform != null) {
            Logger.INSTANCE.addContext(new Chipset(this.boardPlatform));
        }
        // When StringUtils.isNotBlank accepts the ngpConfig value, no fetch is made and
        // startup goes straight to device id and ESN setup.
        if (StringUtils.isNotBlank(PreferenceUtils.Cache(this.appContext, "ngpConfig", null))) {
            if (this.deviceId == null) {
                this.loadDeviceId();
            }
            else {
                final Status status = this.initializeEsn();
                if (status != null) {
                    this.setStatus(status);
                }
            }
            return;
        }
        // Otherwise an initial fetch runs with no credentials and the fixed key list, and
        // InitialConfigHandler continues startup.
        final InitialConfigHandler resultHandler = new InitialConfigHandler(this);
        final List<String> list = Arrays.asList(com.netflix.mediaclient.service.configuration.c.ConfigParser.NGP_CONFIG_KEY);
        final StatusRecordingHandler wrapped = new StatusRecordingHandler(this, resultHandler);
        this.sendToNetworkAgent(this.configFetcher.CacheDispatcher(null, list, wrapped));
    }

    @Override
    public final com.netflix.mediaclient.service.configuration.esn.EsnProvider getEsnProvider() {
        return this.esnProvider;
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    @Override
    public final String getHardware() {
        // Read once and kept for as long as the value is non-null.
        if (this.hardware == null) {
            this.hardware = com.netflix.mediaclient.util.DeviceInfo.getSystemProperty("ro.hardware", "");
        }
        return this.hardware;
    }

    @Override
    public final boolean isWidevineL1Enabled() {
        return this.configStore.isWidevineL1Enabled();
    }

    @Override
    public final String getBoardPlatform() {
        if (StringUtils.isBlank(this.boardPlatform)) {
            this.boardPlatform = com.netflix.mediaclient.util.DeviceInfo.getSystemProperty("ro.board.platform", "");
        }
        return this.boardPlatform;
    }

    @Override
    public final synchronized String getBspRevision() {
        // Read once under the lock, and kept for as long as the value is non-null.
        if (this.bspRevision == null) {
            this.bspRevision = com.netflix.mediaclient.util.DeviceInfo.getSystemProperty("ro.netflix.bsp_rev", "");
        }
        return this.bspRevision;
    }

    @Override
    public final com.netflix.mediaclient.ConfigurationError getConfigurationError() {
        return this.authError;
    }

    @Override
    public final boolean isSharedLogoutDisabled() {
        return this.configStore.isSharedLogoutDisabled();
    }

    @Override
    public final synchronized String getTeeSupport() {
        // microtrust is checked before trustonic, and a property counts only when it trims to "1";
        // the result is null when neither does.
        String s = com.netflix.mediaclient.util.DeviceInfo.getSystemProperty("ro.vendor.mtk_microtrust_tee_support", "");
        if (StringUtils.isNotBlank(s) && s.trim().equals("1")) {
            s = "microtrust";
        }
        else {
            s = com.netflix.mediaclient.util.DeviceInfo.getSystemProperty("ro.vendor.mtk_trustonic_tee_support", "");
            if (StringUtils.isNotBlank(s) && s.trim().equals("1")) {
                s = "trustonic";
            }
            else {
                s = null;
            }
        }
        return s;
    }

    @Override
    public final boolean isSsoDisabled() {
        return this.configStore.isSsoDisabled();
    }

    @Override
    public final Collection<String> getRevokedPackages() {
        return this.configStore.getRevokedPackages();
    }

    @Override
    public final String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public final com.netflix.mediaclient.service.configuration.CryptoVerification getCryptoVerification() {
        return com.netflix.mediaclient.service.configuration.CryptoVerification.DELAYED_VERIFY;
    }

    @Override
    public final ConfigurationAgent.DrmInfo getDrmInfo() {
        return new DrmInfo();
    }

    @Override
    public final String getErrorMessage() {
        return this.currentStatus == null ? null : this.currentStatus.getMessage();
    }

    @Override
    public final boolean isDrmEnabled() {
        return this.esnProvider != null;
    }

    @Override
    public final void setEsn(final String esn) {
        this.mslEsn = esn;
    }

    @Override
    public final void setDrmSessionId(final String drmSessionId) {
        this.drmSessionId = drmSessionId;
    }

    /**
     * Widevine L1 only when the ESN was made for L1 and the configuration enables L1, else L3; the
     * other values are the device's MediaDrm properties.
     */
    private final class DrmInfo implements ConfigurationAgent.DrmInfo {
        @Override
        public com.netflix.mediaclient.service.configuration.b.CryptoScheme getCryptoScheme() {
            final boolean l1 = esnProvider != null && esnProvider.getCryptoScheme() == com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L1;
            return l1 && isWidevineL1Enabled() ? com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L1 : com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L3;
        }

        private Object property(final String name, final boolean bytes) {
            try {
                final com.netflix.mediaclient.d.e.MediaDrmWrapper drm = com.netflix.mediaclient.d.DrmFactory.create(com.netflix.mediaclient.d.e.MediaDrmWrapper.SCHEME_UUID);
                final Object value = bytes ? drm.getPropertyByteArray(name) : drm.getPropertyString(name);
                drm.release();
                return value;
            } catch (UnsupportedSchemeException e) {
                return null;
            }
        }

        @Override
        public String getDrmName() {
            return (String) property("vendor", false);
        }

        @Override
        public String getDrmSecurityLevel() {
            return (String) property("securityLevel", false);
        }

        @Override
        public String getDrmVersion() {
            return (String) property("version", false);
        }

        @Override
        public String getDrmSystemId() {
            return (String) property("systemId", false);
        }

        @Override
        public byte[] getDrmRequestData() {
            return (byte[]) property("deviceUniqueId", true);
        }
    }
}
