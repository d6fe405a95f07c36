package com.netflix.mediaclient.service.configuration.esn;

import android.os.Build;

import com.netflix.mediaclient.c.DeliveryConstants;

import java.util.Locale;

/**
 * Base of the ESN providers: the fixed prefix, the manufacturer part and the text rules the
 * providers share; the last ESN made is kept for the device description and the logging context.
 */
public abstract class BaseEsnProvider implements EsnProvider {
    private static volatile String lastEsn;
    /** The ESN's fixed prefix. */
    protected final String esnPrefix = DeliveryConstants.getPrefix();
    /** Put in place of each character that may not stand in an ESN. */
    protected final String replacement = "=";
    /** The prefix up to the device type, made by buildTypePrefix(). */
    protected String typePrefix;

    /** The device category the provider is for. */
    protected abstract com.netflix.mediaclient.util.DeviceCategory getDeviceCategory();

    /** The ESN after the fixed prefix. */
    protected abstract String buildEsnBody();

    /** Makes typePrefix. */
    protected abstract void buildTypePrefix();

    /** The last ESN made on this device, or null before the first. */
    public static String getLastEsn() {
        return lastEsn;
    }

    /** The last ESN made on this device, or ESNUNINITIALIZED before the first. */
    public static String getLastEsnOrDefault() {
        return lastEsn != null ? lastEsn : "ESNUNINITIALIZED";
    }

    /** The last ESN's hash: the seed of CryptoManager's random ids; 0 before the first ESN. */
    public static long getEsnSeed() {
        return lastEsn != null ? lastEsn.hashCode() : 0;
    }

    /** Upper case, as every ESN part is written. */
    protected static String upperCase(String s) {
        return s.toUpperCase(Locale.US);
    }

    /** The manufacturer, five characters, cut or filled with replacement, non-ESN characters replaced. */
    protected final String getManufacturerPart() {
        String manufacturer = com.netflix.mediaclient.util.StringUtils.sanitize(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER, replacement);
        StringBuilder sb = new StringBuilder(manufacturer.length() > 5 ? manufacturer.substring(0, 5) : manufacturer);
        while (sb.length() < 5) {
            sb.append(replacement);
        }
        return sb.toString();
    }

    @Override
    public final String getFullEsn() {
        lastEsn = esnPrefix + buildEsnBody();
        return lastEsn;
    }

    @Override
    public final String getEsn() {
        return getFullEsn();
    }

    @Override
    public final String getEsnPrefix() {
        buildTypePrefix();
        return typePrefix;
    }
}
