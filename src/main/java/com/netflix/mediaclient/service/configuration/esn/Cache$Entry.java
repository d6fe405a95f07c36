package com.netflix.mediaclient.service.configuration.esn;

import android.os.Build;

import com.netflix.mediaclient.c.DeliveryConstants;

import java.util.Locale;

/**
 * Base of the ESN providers: the fixed prefix, the manufacturer part and the text rules the
 * providers share; the last ESN made is kept for the device description and the logging context.
 */
public abstract class Cache$Entry implements CacheDispatcher {
    private static volatile String lastEsn;
    /** The ESN's fixed prefix. */
    protected final String Cache_3 = DeliveryConstants.getPrefix();
    /** Put in place of each character that may not stand in an ESN. */
    protected final String BuildConfig_3 = "=";
    /** The prefix up to the device type, made by Cache(). */
    protected String ExecutorDelivery_2;

    /** The device category the provider is for. */
    protected abstract com.netflix.mediaclient.util.DeviceCategory AuthFailureError();

    /** The ESN after the fixed prefix. */
    protected abstract String BuildConfig();

    /** Makes ExecutorDelivery_2. */
    protected abstract void Cache();

    /** The last ESN made on this device, or null before the first. */
    public static String Cache$Entry() {
        return lastEsn;
    }

    /** The last ESN made on this device, or ESNUNINITIALIZED before the first. */
    public static String ExecutorDelivery() {
        return lastEsn != null ? lastEsn : "ESNUNINITIALIZED";
    }

    /** The last ESN's hash: the seed of CryptoManager's random ids; 0 before the first ESN. */
    public static long getEsnSeed() {
        return lastEsn != null ? lastEsn.hashCode() : 0;
    }

    /** Upper case, as every ESN part is written. */
    protected static String Cache(String s) {
        return s.toUpperCase(Locale.US);
    }

    /** The manufacturer, five characters, cut or filled with BuildConfig_3, non-ESN characters replaced. */
    protected final String NetworkDispatcher() {
        String manufacturer = com.netflix.mediaclient.util.StringUtils.sanitize(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER, BuildConfig_3);
        StringBuilder sb = new StringBuilder(manufacturer.length() > 5 ? manufacturer.substring(0, 5) : manufacturer);
        while (sb.length() < 5) {
            sb.append(BuildConfig_3);
        }
        return sb.toString();
    }

    @Override
    public final String CacheDispatcher$1() {
        lastEsn = Cache_3 + BuildConfig();
        return lastEsn;
    }

    @Override
    public final String ExecutorDelivery$ResponseDeliveryRunnable() {
        return CacheDispatcher$1();
    }

    @Override
    public final String INetworkDispatcher() {
        Cache();
        return ExecutorDelivery_2;
    }
}
