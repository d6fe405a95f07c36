package com.netflix.mediaclient.service.configuration.b;

import android.content.Context;
import android.media.UnsupportedSchemeException;
import android.view.View;
import android.view.ViewConfiguration;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.ActivityRegistry;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.c.ClassLoaderHelper;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.DrmDelivery;
import com.netflix.mediaclient.service.error.d.ErrorReporter;
import com.netflix.mediaclient.service.webclient.ApiPathProvider;
import com.netflix.mediaclient.util.WidevineUtils;
import com.netflix.msl.c.MslSession;
import com.netflix.msl.client.MslCrypto;

import java.util.Random;

public final class CryptoManager implements MslCrypto {
    private static Long cachedRandomId;

    static CryptoSession widevineL1Session;

    static CryptoSession widevineL3Session;

    private static CryptoSession activeSession;

    private ConfigurationAgent configAgent;
    /**
     * An instance built this way has no configuration agent, so every getter below that reads it
     * throws NullPointerException.
     */
    public CryptoManager() {
    }

    public CryptoManager(ConfigurationAgent configurationAgent) {
        this.configAgent = configurationAgent;
    }

    public static void initWidevine(final Context context, DrmDelivery delivery,
            CryptoProviderFactory cryptoProviderFactory, ConfigurationAgent configurationAgent,
            ActivityRegistry buildConfig) {
        // Does nothing unless the delivery needs Widevine.
        if (!delivery.isWidevineRequired()) {
            return;
        }
        try {
            if (delivery.scheme == CryptoScheme.WIDEVINE_L1) {
                // Creates the L1 session only once. Later calls reuse it until a termination
                // clears it.
                if (widevineL1Session == null) {
                    CryptoSession.Listener listener = new CryptoSession.Listener() {
                        @Override
                        public final void onReady() {
                        }

                        @Override
                        public final void onTerminated(Status status) {
                            // Ending either Widevine session clears both static fields, so the
                            // next call builds fresh sessions. activeSession is not touched here.
                            widevineL1Session = null;
                            widevineL3Session = null;
                        }

                        @Override
                        public final void onStart() {
                        }

                        @Override
                        public final void onStopped() {
                        }
                    };

                    widevineL1Session = new NetworkDispatcher$1(context, configurationAgent, listener, cryptoProviderFactory,
                            buildConfig);

                    widevineL1Session.start();
                }

            } else if (delivery.scheme == CryptoScheme.WIDEVINE_L3
                    && widevineL3Session == null) {
                CryptoSession.Listener listener = new CryptoSession.Listener() {
                    @Override
                    public final void onReady() {
                    }

                    @Override
                    public final void onTerminated(Status status) {
                        widevineL1Session = null;
                        widevineL3Session = null;
                    }

                    @Override
                    public final void onStart() {
                    }

                    @Override
                    public final void onStopped() {
                    }
                };

                // If a session constructor throws UnsupportedSchemeException, its field stays null
                // and the method returns without reporting it.
                widevineL3Session = new com.netflix.mediaclient.service.configuration.b.Network(context, configurationAgent, listener, cryptoProviderFactory,
                        buildConfig);
                widevineL3Session.start();
            }

        } catch (UnsupportedSchemeException e) {
        }
    }

    @Override
    public final String getDrmName() {
        return this.configAgent.getDrmInfo().getDrmName();
    }

    @Override
    public final String getDrmSecurityLevel() {
        return this.configAgent.getDrmInfo().getDrmSecurityLevel();
    }

    @Override
    public final String getDrmVersion() {
        return this.configAgent.getDrmInfo().getDrmVersion();
    }

    @Override
    public final String getDrmSystemId() {
        return this.configAgent.getDrmInfo().getDrmSystemId();
    }

    @Override
    public final byte[] getDrmRequestData() {
        return this.configAgent.getDrmInfo().getDrmRequestData();
    }

    @Override
    public final String getErrorString() {
        return this.configAgent.getErrorMessage();
    }

    @Override
    public final Context getContext() {
        return this.configAgent.getClientContext().getContext();
    }

    @Override
    public final ApiPathProvider getWebClient() {
        return this.configAgent.BuildConfig();
    }

    @Override
    public final MslSession createMslSession() {
        // Resolves the session class through the class loader helper and calls its static factory.
        try {
            return (MslSession) ((Class) ClassLoaderHelper
                    .loadClassName((char) (View.MeasureSpec.getSize(0) + '\u2d61'),
                            (39 - View.combineMeasuredStates(0, 0)),
                            (241 - (ViewConfiguration.getWindowTouchSlop() >> 8))))
                    .getMethod("CacheDispatcher", (Class[]) null)
                    .invoke((Object) null, (Object[]) null);
        } catch (Throwable cause) {
            // A failure inside the invoked factory is reported through its cause. That cause is
            // rethrown unwrapped so callers see the original exception.
            Throwable cause2 = cause.getCause();
            if (cause2 != null) {
                throw sneakyThrow(cause2);
            }
            throw sneakyThrow(cause);
        }
    }

    @Override
    public final boolean isDrmAvailable() {
        return this.configAgent.isDrmEnabled();
    }

    @Override
    public final void setDeviceEsn(String str) {
        this.configAgent.setEsn(str);
    }

    @Override
    public final void setSessionToken(String str) {
        this.configAgent.setDrmSessionId(str);
    }

    /**
     * Holds only the session chosen by initialize(). It is null until then, and initWidevine()
     * never sets it.
     */
    public static synchronized CryptoSession getActiveSession() {
        CryptoSession rv;
        synchronized (CryptoManager.class) {
            rv = activeSession;
        }
        return rv;
    }

    public static synchronized CryptoScheme getActiveScheme() {
        CryptoScheme cryptoScheme;
        synchronized (CryptoManager.class) {
            cryptoScheme = activeSession == null ? null : activeSession.getScheme();
        }
        return cryptoScheme;
    }

    public static synchronized void resetRandomId() {
        synchronized (CryptoManager.class) {
            cachedRandomId = null;
        }
    }

    public static synchronized Long getRandomId() {
        Long l;
        synchronized (CryptoManager.class) {
            // The id is computed once and then reused until resetRandomId() clears it.
            if (cachedRandomId != null) {
                l = cachedRandomId;
            } else {
                // The ESN seed fills the high 32 bits and the random int is OR'ed into the low
                // bits. For example, seed 2 and nextInt 7 give 0x200000007 = 8589934599.
                cachedRandomId = Long.valueOf(
                        Math.abs((com.netflix.mediaclient.service.configuration.esn.Cache$Entry.getEsnSeed() << 32) | (new Random().nextInt() & 0xFFFFFFFFL)));
                l = cachedRandomId;
            }
        }
        return l;
    }

    public static synchronized CryptoSession getSession(CryptoScheme cryptoScheme) {
        CryptoSession cryptoSession;
        synchronized (CryptoManager.class) {
            if (cryptoScheme == CryptoScheme.WIDEVINE_L1) {
                // Falls back to the active session when no scheme-specific session exists. The
                // result may therefore be null.
                cryptoSession = widevineL1Session != null ? widevineL1Session : activeSession;
            } else if (cryptoScheme == CryptoScheme.WIDEVINE_L3) {
                cryptoSession = widevineL3Session != null ? widevineL3Session : activeSession;
            } else {
                // Any scheme other than L1 or L3, including LEGACY, is rejected.
                throw new IllegalStateException("Legacy crypto provider is not supported");
            }
        }
        return cryptoSession;
    }

    public static synchronized void initialize(Context context, CryptoProviderFactory cryptoProviderFactory,
            ConfigurationAgent configurationAgent, ActivityRegistry buildConfig, CryptoSession.Listener listener)
            throws UnsupportedSchemeException {
        synchronized (CryptoManager.class) {
            // Only the first successful call picks a scheme. Later calls keep the existing session
            // even if the configured scheme has changed.
            if (activeSession != null) {
                return;
            }
            CryptoScheme cryptoScheme = configurationAgent.getDrmInfo().getCryptoScheme();
            switch (cryptoScheme) {
                case LEGACY:
                    // LEGACY never gets a session. The listener is always terminated, with a
                    // status that depends on whether the device can use Widevine.
                    if (WidevineUtils.isWidevineCapable(context, configurationAgent)) {
                        ErrorReporter errorReporter = ErrorReporter.msl;
                        StatusCode errorCode = StatusCode.MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE;
                        listener.onTerminated(CommonStatus.LEGACY_CRYPTO_AFTER_WIDEVINE);
                        return;
                    }
                    listener.onTerminated(CommonStatus.LEGACY_CRYPTO_NOT_SUPPORTED);
                    return;
                case WIDEVINE_L1:
                    // If the constructor throws, activeSession stays null and a later call can try
                    // again.
                    widevineL1Session = new NetworkDispatcher$1(context, configurationAgent, listener, cryptoProviderFactory,
                            buildConfig);
                    // The scheme session doubles as the active one, so getSession() and
                    // getActiveSession() return the same object.
                    activeSession = widevineL1Session;
                    activeSession.start();
                    return;
                case WIDEVINE_L3:
                    widevineL3Session = new com.netflix.mediaclient.service.configuration.b.Network(context, configurationAgent, listener, cryptoProviderFactory,
                            buildConfig);
                    activeSession = widevineL3Session;
                    activeSession.start();
                    return;
                default:
                    // An unrecognised scheme is reported through the listener and leaves
                    // activeSession null.
                    listener.onTerminated(CommonStatus.UNSUPPORTED_CRYPTO_SCHEME);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so checked exceptions escape too. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" to end a
        // branch.
        throw (T) thrown;
    }
}
