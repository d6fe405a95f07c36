/*
 * Models the service environments with integer codes 0 to 3 in declaration order, supports lookup
 * by name, checks raw codes against that range, and flags INT and TEST as test environments.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.util.StringUtils;

public enum ServiceEnvironment {
    PROD(0),
    STAGING(1),
    INT(2),
    TEST(3);

    private static final ServiceEnvironment[] ALL = new ServiceEnvironment[]{PROD, STAGING, INT, TEST};
    private final int value;

    private ServiceEnvironment(int i) {
        this.value = i;
    }

    /**
     * Returns the index of the first constant whose name matches under StringUtils.safeEquals, or -1
     * when none does.
     */
    public static int indexOf(String str) {
        // The returned index is the ordinal, which equals getValue only because codes follow
        // declaration order.
        ServiceEnvironment[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (StringUtils.safeEquals(str, values[i].name())) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isValid(int i) {
        // This assumes codes are contiguous from PROD to TEST, so isValid(4) is false.
        return i >= PROD.value && i <= TEST.value;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean isTest() {
        // PROD and STAGING return false.
        return this.value == INT.value || this.value == TEST.value;
    }
}
