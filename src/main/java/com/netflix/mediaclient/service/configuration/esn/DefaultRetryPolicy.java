package com.netflix.mediaclient.service.configuration.esn;

import android.content.Context;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.netflix.mediaclient.util.StringUtils;

public final class DefaultRetryPolicy extends BaseEsnProvider {
    public static String ExecutorDelivery$1 = "ESNUNINITIALIZED";
    private byte[] hashKey;
    private String esnBase;
    private com.netflix.mediaclient.service.configuration.b.CryptoScheme drmLevel;
    private String esn;
    private CacheDispatcher$1 esnGenerator;
    private com.netflix.mediaclient.util.DeviceCategory deviceCategory;

    private String computeEsnHash() {
        String cryptoAesGcm;
        try {
            cryptoAesGcm = com.netflix.mediaclient.util.HexAndPackageUtils.CacheDispatcher(this.hashKey,
                    com.netflix.mediaclient.c.ExecutorDelivery$1.Cache());
        } catch (Throwable e) {
            // Fall back to the inherited value when hashing with the key fails
            cryptoAesGcm = com.netflix.mediaclient.util.HexAndPackageUtils.toHex(BaseEsnProvider);
        }
        // Both the keyed result and the fallback pass through upperCase() before being returned.
        return upperCase(cryptoAesGcm);
    }

    @Override
    protected final com.netflix.mediaclient.util.DeviceCategory getDeviceCategory() {
        return this.deviceCategory;
    }

    public final boolean AuthFailureError(Long l) {
        return this.esnGenerator.AuthFailureError(l);
    }

    @Override
    protected final String buildEsnBody() {
        return null;
    }

    @Override
    protected final void BuildConfig(Context context) {
        this.CacheDispatcher_3 = null;
        DefaultRetryPolicy = null;
        // buildTypePrefix() must run before the next line, which reads the typePrefix that
        // buildTypePrefix() rebuilds.
        buildTypePrefix();
        StringBuilder append = new StringBuilder().append(this.typePrefix);
        String str = Build.MODEL;
        // Models longer than 45 characters keep only their first 45, e.g. a 50-character model
        // keeps its first 45.
        if (str.length() > 45) {
            str = str.substring(0, 45);
        }
        // esn is that prefix followed by the upperCase() of getManufacturerPart() joined with the
        // shortened model.
        this.esn = append.append(upperCase(new StringBuilder().append(getManufacturerPart()).append(StringUtils.sanitize(str, this.replacement)).toString())).toString();
        // The generator is built from the final esn, so it has to come after it.
        // AuthFailureError(Long) and getEsn() dereference it,
        // so they need BuildConfig(Context) to have run first.
        this.esnGenerator = new CacheDispatcher$1(context, this.esn);
        this.ExecutorDelivery$ResponseDeliveryRunnable = ExecutorDelivery.CacheDispatcher.CacheDispatcher(new ExecutorDelivery(true, this.esnBase, computeEsnHash()));
        ExecutorDelivery();
    }

    @Override
    protected final void buildTypePrefix() {
        // The prefix is esnPrefix, then "PRV-", then a category letter, then "L3-" when present. For
        // example, a TABLET at WIDEVINE_L3 gets esnPrefix + "PRV-T-L3-".
        StringBuilder stringBuilder = new StringBuilder(this.esnPrefix);
        stringBuilder.append("PRV-");
        // Only these four categories add a letter; any other category adds nothing.
        if (this.deviceCategory == com.netflix.mediaclient.util.DeviceCategory.PHONE) {
            stringBuilder.append("P-");
        } else if (this.deviceCategory == com.netflix.mediaclient.util.DeviceCategory.TABLET) {
            stringBuilder.append("T-");
        } else if (this.deviceCategory == com.netflix.mediaclient.util.DeviceCategory.CHROME_OS) {
            stringBuilder.append("C-");
        } else if (this.deviceCategory == com.netflix.mediaclient.util.DeviceCategory.ANDROID_STB) {
            stringBuilder.append("B-");
        }
        // Only WIDEVINE_L3 adds a suffix; other levels leave the prefix unchanged.
        if (this.drmLevel == com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L3) {
            stringBuilder.append("L3-");
        }
        this.typePrefix = stringBuilder.toString();
        if (this.typePrefix.endsWith("-")) {
            int lastIndexOf = this.typePrefix.lastIndexOf("-") + 1;
            if (lastIndexOf > 0) {
                this.typePrefix = this.typePrefix.substring(0, lastIndexOf);
            }
        }
    }

    @Override
    protected final byte[] CacheDispatcher() {
        return null;
    }

    @Override
    public final String getFullEsn() {
        return this.esn;
    }

    @Override
    public final String getEsn() {
        return this.esnGenerator.AuthFailureError();
    }

    @Override
    public final String getDeviceUniqueId() {
        return this.esnBase;
    }

    @Override
    public final com.netflix.mediaclient.service.configuration.b.CryptoScheme getCryptoScheme() {
        return this.drmLevel;
    }

    public final com.netflix.mediaclient.service.configuration.esn.Cache NetworkDispatcher$NetworkCallback() {
        return this.esnGenerator;
    }

    private static class DrmProperties {
        private byte[] idBytes;
        private String idString;

        public DrmProperties(com.netflix.mediaclient.service.configuration.b.CryptoScheme level)
                throws UnsupportedSchemeException {
            // For WIDEVINE_L3 the extra call on config happens before either id is read.
            // config.release() is called only after both are read.
            com.netflix.mediaclient.d.e.MediaDrmWrapper config = com.netflix.mediaclient.d.DrmFactory.create(com.netflix.mediaclient.util.WidevineUtils.WIDEVINE_SCHEME);
            if (level == com.netflix.mediaclient.service.configuration.b.CryptoScheme.WIDEVINE_L3) {
                com.netflix.mediaclient.util.WidevineUtils.setSecurityLevelL3(config);
            }
            idBytes = com.netflix.mediaclient.util.WidevineUtils.getDeviceUniqueId(config);
            idString = com.netflix.mediaclient.util.WidevineUtils.getSystemId(config);
            config.release();
        }

        public String BuildConfig() {
            return idString;
        }

        public byte[] CacheDispatcher() {
            return idBytes;
        }
    }
}
