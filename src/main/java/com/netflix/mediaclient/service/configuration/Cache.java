package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.util.StringUtils;

/**
 * PROD, STAGING, INT and TEST carry the values 0 to 3 in declaration order.
 */
public enum Cache {
    PROD(0),
    STAGING(1),
    INT(2),
    TEST(3);

    private static final Cache[] ALL = new Cache[]{PROD, STAGING, INT, TEST};
    private final int value;

    private Cache(int i) {
        this.value = i;
    }

    /**
     * Returns the index of the first constant whose name matches under StringUtils.safeEquals, or -1
     * when none does.
     */
    public static int Cache(String str) {
        Cache[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (StringUtils.safeEquals(str, values[i].name())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only for 0 through 3, the span from PROD to TEST.
     */
    public static boolean Cache$Entry(int i) {
        return i >= PROD.value && i <= TEST.value;
    }

    public final int BuildConfig() {
        return this.value;
    }

    /**
     * INT and TEST qualify here; PROD and STAGING do not.
     */
    public final boolean CacheDispatcher() {
        return this.value == INT.value || this.value == TEST.value;
    }
}
