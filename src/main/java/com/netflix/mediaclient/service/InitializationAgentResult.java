/*
 * Holds an initialization Status and offers two static helpers: a process-wide slot for the client
 * context and a scaler for the alpha of a packed ARGB color.
 */
package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.PlatformClientContext;

public final class InitializationAgentResult {
    /**
     * Static, so one context is shared by every caller; null until setClientContext is called.
     */
    private static PlatformClientContext clientContext;
    Status status;

    public InitializationAgentResult() {
    }

    /**
     * Rejects a null status; agent may be null.
     */
    InitializationAgentResult(Status status, final Agent agent) {
        if (status == null) {
            throw new IllegalArgumentException("InitializationAgentResult:: status can not be null!");
        } else {
            this.status = status;

            if (agent != null) {
                agent.getName();
            }

        }
    }

    static void setClientContext(PlatformClientContext ctx) {
        clientContext = ctx;
    }

    public static PlatformClientContext getClientContext() {
        return clientContext;
    }

    /**
     * Example: 0xFF336699 with alpha 128 gives an alpha of 129, then 255 × 129 = 32895, and
     * shifting right by 8 gives 128 (0x80), so the result is 0x80336699.
     */
    public static int applyAlpha(int inColor, int alpha) {
        if (alpha == 255) {
            return inColor;
        }
        if (alpha == 0) {
            return inColor & 0x00FFFFFF;
        }

        alpha += (alpha >> 7); // make it 0..256
        final int ac = (inColor >>> 24) * alpha;
        return (inColor & 0x00FFFFFF) | ((ac >> 8) << 24);
    }
}
