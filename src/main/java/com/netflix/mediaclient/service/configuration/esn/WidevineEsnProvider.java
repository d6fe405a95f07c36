/*
 * Builds the ESN body from the device's Widevine data. The constructor opens a MediaDrm session
 * through DrmDeviceIds, reads the device's unique id bytes and system id, and builds the body
 * once; BaseEsnProvider then puts its fixed prefix in front on each getFullEsn call. Subclasses
 * supply only the device category and the security level, and both are read during construction.
 * buildTypePrefix rebuilds the same leading part for getEsnPrefix.
 */
package com.netflix.mediaclient.service.configuration.esn;

import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.netflix.mediaclient.util.StringUtils;

public abstract class WidevineEsnProvider extends BaseEsnProvider
{
    private final byte[] esnBytes;
    private String esn;
    private String uniqueId;
    
    WidevineEsnProvider(final byte[] array) throws UnsupportedSchemeException {
        // The security level decides whether DrmDeviceIds switches the session to L3 before it
        // reads the ids.
        final DrmDeviceIds cache = new DrmDeviceIds(this.getCryptoScheme());
        final byte[] bytes = cache.getBytes();
        this.uniqueId = cache.getUniqueId();
        if (bytes == null) {
            throw new IllegalStateException("MediaDrm.uniqueDeviceId is null! We can not use this ESN implementation!");
        }
        byte[] array2 = bytes;
        // Extra bytes are appended after the device id
        if (array != null) {
            final int length = bytes.length;
            com.netflix.mediaclient.util.HexAndPackageUtils.toHex(bytes);
            final int length2 = array.length;
            com.netflix.mediaclient.util.HexAndPackageUtils.toHex(array);
            // For example, a 16-byte device id and 4 extra bytes give a 20-byte array with the
            // device id first. With null, as EsnProviderFactory passes, the device id bytes are
            // used alone.
            array2 = new byte[length + length2];
            System.arraycopy(bytes, 0, array2, 0, length);
            System.arraycopy(array, 0, array2, length, length2);
        }
        this.esnBytes = array2;
        final StringBuilder prefix = new StringBuilder("PRV-");
        appendTypePrefix(prefix);
        if (this.getCryptoScheme() == com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L3) {
            prefix.append("L3-");
        }
        // The model is cut to at most 45 characters and then sanitized, while the manufacturer
        // part is always exactly five characters.
        String substring = Build.MODEL;
        if (substring.length() > 45) {
            substring = substring.substring(0, 45);
        }
        // Example: a phone at L1 with manufacturer xyz and model m1 gives PRV-P-XYZ==M1-<system
        // id>. The last part comes from getSystemId, not from the byte array.
        this.esn = prefix.append(upperCase(new StringBuilder().append(this.getManufacturerPart()).append(StringUtils.sanitize(substring, this.replacement)).toString())).append("-").append(this.uniqueId).toString();
    }
    
    private StringBuilder appendTypePrefix(final StringBuilder sb) {
        // Categories not matched here add no type letter, so the prefix goes straight from PRV- to
        // the manufacturer part.
        if (this.getDeviceCategory() == com.netflix.mediaclient.util.DeviceCategory.PHONE) {
            sb.append("P-");
        }
        else if (this.getDeviceCategory() == com.netflix.mediaclient.util.DeviceCategory.TABLET) {
            sb.append("T-");
        }
        else if (this.getDeviceCategory() == com.netflix.mediaclient.util.DeviceCategory.CHROME_OS) {
            sb.append("C-");
        }
        else if (this.getDeviceCategory() == com.netflix.mediaclient.util.DeviceCategory.ANDROID_STB) {
            sb.append("B-");
        }
        else if (this.getDeviceCategory() == com.netflix.mediaclient.util.DeviceCategory.SMART_DISPLAY) {
            sb.append("E-");
        }
        return sb;
    }
    
    protected final String buildEsnBody() {
        return this.esn;
    }
    
    protected final void buildTypePrefix() {
        // Repeats the constructor's prefix steps after esnPrefix, so typePrefix equals the full
        // ESN up to the manufacturer part.
        final StringBuilder sb = new StringBuilder(this.esnPrefix);
        sb.append("PRV-");
        appendTypePrefix(sb);
        if (this.getCryptoScheme() == com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L3) {
            sb.append("L3-");
        }
        this.typePrefix = sb.toString();
        if (this.typePrefix.endsWith("-")) {
            final int n = this.typePrefix.lastIndexOf("-") + 1;
            if (n > 0) {
                this.typePrefix = this.typePrefix.substring(0, n);
            }
        }
    }
    
    /**
     * The device id bytes, followed by any extra bytes given to the constructor.
     */
    protected final byte[] getEsnBytes() {
        return this.esnBytes;
    }
    
    @Override
    public final String getDeviceUniqueId() {
        // The system id read from MediaDrm, which is also the last part of the ESN.
        return this.uniqueId;
    }
    
    private static class DrmDeviceIds
    {
        private final byte[] bytes;
        private final String uniqueId;
        
        public DrmDeviceIds(final com.netflix.mediaclient.service.configuration.b.CryptoScheme securityLevel) throws UnsupportedSchemeException {
            // Each provider opens a fresh MediaDrm session, and the session is released once both
            // ids are read.
            final com.netflix.mediaclient.d.e.MediaDrmWrapper drm = com.netflix.mediaclient.d.DrmFactory.create(com.netflix.mediaclient.util.WidevineUtils.WIDEVINE_SCHEME);
            if (securityLevel == com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L3) {
                com.netflix.mediaclient.util.WidevineUtils.setSecurityLevelL3(drm);
            }
            this.bytes = com.netflix.mediaclient.util.WidevineUtils.getDeviceUniqueId(drm);
            this.uniqueId = com.netflix.mediaclient.util.WidevineUtils.getSystemId(drm);
            drm.release();
        }
        
        public byte[] getBytes() {
            return this.bytes;
        }
        
        public String getUniqueId() {
            return this.uniqueId;
        }
    }
}
