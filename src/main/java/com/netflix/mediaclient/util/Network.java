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
public final class Network {
    // The Widevine scheme.
    public static final UUID Cache_3 = MediaDrmWrapper.SCHEME_UUID;
    private static final String PREF_ESN = "nf_drm_esn";

    private Network() {
    }

    // The device's unique id.
    public static byte[] AuthFailureError(MediaDrmWrapper drm) {
        return drm.getPropertyByteArray("deviceUniqueId");
    }

    // The device's Widevine system id.
    public static String Cache$Entry(MediaDrmWrapper drm) {
        return drm.getPropertyString("systemId");
    }

    // Asks the DRM for security level L3.
    public static void CacheDispatcher(MediaDrmWrapper drm) {
        drm.setPropertyString("securityLevel", "L3");
    }

    // True when an earlier start used Widevine: it kept its ESN.
    public static boolean CacheDispatcher() {
        return NetworkError.Cache(InitializationAgentResult.getClientContext().getContext(), PREF_ESN, null) != null;
    }

    // Keeps the ESN for the next start's check.
    public static void Cache$Entry(Context context, String esn) {
        NetworkError.Cache$Entry(context, PREF_ESN, esn);
    }

    // The scheme to use, and whether moving to it needs a Widevine session: a Widevine scheme
    // with a kept ESN other than the current one.
    public static DrmDelivery CacheDispatcher(Context context, com.netflix.mediaclient.service.configuration.esn.EsnProvider esnProvider) {
        String kept = NetworkError.Cache(context, PREF_ESN, null);
        CryptoScheme scheme = esnProvider.getCryptoScheme();
        boolean widevine = scheme == CryptoScheme.WIDEVINE_L1 || scheme == CryptoScheme.WIDEVINE_L3;
        return new DrmDelivery(scheme, widevine && kept != null && !kept.equals(esnProvider.getEsnPrefix()));
    }

    // True when the device supports the Widevine scheme.
    public static boolean isWidevineCapable(Context context, ConfigurationAgent configurationAgent) {
        return MediaDrm.isCryptoSchemeSupported(Cache_3);
    }
}
