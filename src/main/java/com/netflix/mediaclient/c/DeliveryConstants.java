/*
 * Supplies fixed strings through static getters: a prefix assigned once in the static initializer,
 * a seed, and dash and underscore separators.
 */
package com.netflix.mediaclient.c;

import com.netflix.mediaclient.util.FormFactor;

public final class DeliveryConstants {
    private static String prefix;

    public static String getPrefix() {
        return prefix;
    }

    public static String getSeed() {
        return "SEED_PLACEHOLDER";
    }

    public static String getDashSeparator() {
        return "-";
    }

    public static String getUnderscoreSeparator() {
        return "_";
    }

    static {
        // The result is discarded; the call only runs before the prefix is set.
        FormFactor.getForcedCategory();
        prefix = "NFANDROID1-";
    }
}
