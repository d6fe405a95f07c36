package com.netflix.mediaclient.service.configuration.b;

import android.content.Context;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.d.DrmFactory;
import com.netflix.mediaclient.d.e.MediaDrmWrapper;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;

/**
 * Base of the Widevine crypto sessions: opens the device's MediaDrm, lets the level's hook set it
 * up, and on start opens a DRM session, telling the listener it is ready or terminated.
 */
public abstract class WidevineCryptoSession implements CryptoSession {
    protected final MediaDrmWrapper BuildConfig_3;
    private final CryptoScheme scheme;
    private final CryptoSession.Listener listener;
    private byte[] sessionId;

    WidevineCryptoSession(Context context, CryptoScheme scheme, ConfigurationAgent agent, CryptoSession.Listener listener,
            CryptoProviderFactory factory, com.netflix.mediaclient.android.app.ActivityRegistry appConfig) throws UnsupportedSchemeException {
        this.scheme = scheme;
        this.listener = listener;
        this.BuildConfig_3 = DrmFactory.create(MediaDrmWrapper.SCHEME_UUID);
        setUpDrm();
    }

    /** Sets up the MediaDrm for the session's security level. */
    protected abstract void setUpDrm();

    @Override
    public final CryptoScheme getScheme() {
        return scheme;
    }

    @Override
    public final void start() {
        listener.onStart();
        try {
            sessionId = BuildConfig_3.openSession();
        } catch (Exception e) {
            BuildConfig_3.release();
            listener.onTerminated(com.netflix.mediaclient.android.app.NetflixStatusCodes.DRM_FAILURE_CDM_GENERIC_ERROR);
            return;
        }
        listener.onReady();
    }
}
