package com.netflix.mediaclient.util;

import android.content.Context;
import android.media.MediaDrm;

import com.netflix.mediaclient.d.e.MediaDrmWrapper;
import com.netflix.mediaclient.service.InitializationAgentResult;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.DrmDelivery;
import com.netflix.mediaclient.service.configuration.b.CryptoScheme;

import java.util.UUID;

/**
 * MediaDrm helpers and the ESN migration check. The ESN of the last Widevine start is kept in the
 * "nfxpref" preferences; a Widevine device whose ESN differs from it must migrate.
 */
public final class WidevineUtils {
    // The Widevine scheme.
    public static final UUID WIDEVINE_SCHEME = MediaDrmWrapper.SCHEME_UUID;
    private static final String PREF_ESN = "nf_drm_esn";

    private WidevineUtils() {
    }

    // The device's unique id.
    public static byte[] getDeviceUniqueId(MediaDrmWrapper drm) {
        return drm.getPropertyByteArray("deviceUniqueId");
    }

    // The device's Widevine system id.
    public static String getSystemId(MediaDrmWrapper drm) {
        return drm.getPropertyString("systemId");
    }

    // Asks the DRM for security level L3.
    public static void setSecurityLevelL3(MediaDrmWrapper drm) {
        drm.setPropertyString("securityLevel", "L3");
    }

    // True when an earlier start used Widevine: it kept its ESN.
    public static boolean hasStoredEsn() {
        return PreferenceUtils.Cache(InitializationAgentResult.getClientContext().getContext(), PREF_ESN, null) != null;
    }

    // Keeps the ESN for the next start's check.
    public static void storeEsn(Context context, String esn) {
        PreferenceUtils.Cache$Entry(context, PREF_ESN, esn);
    }

    // The scheme to use, and whether moving to it needs a Widevine session: a Widevine scheme
    // with a kept ESN other than the current one.
    public static DrmDelivery getDrmDelivery(Context context, com.netflix.mediaclient.service.configuration.esn.CacheDispatcher esnProvider) {
        String kept = PreferenceUtils.Cache(context, PREF_ESN, null);
        CryptoScheme scheme = esnProvider.NetworkDispatcher$1();
        boolean widevine = scheme == CryptoScheme.WIDEVINE_L1 || scheme == CryptoScheme.WIDEVINE_L3;
        return new DrmDelivery(scheme, widevine && kept != null && !kept.equals(esnProvider.INetworkDispatcher()));
    }

    // True when the device supports the Widevine scheme.
    public static boolean isWidevineCapable(Context context, ConfigurationAgent configurationAgent) {
        return MediaDrm.isCryptoSchemeSupported(WIDEVINE_SCHEME);
    }
}
