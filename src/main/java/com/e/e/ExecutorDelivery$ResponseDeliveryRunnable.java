package com.e.e;

/**
 * Stand-in for the obfuscator's key-stream step that DebugEvent's hidden-string helper calls: it
 * would advance the two four-char key buffers for the char at the given index. The keys are hidden
 * data that is not in these sources, so this stand-in decodes nothing: it throws an exception that
 * names the request.
 */
public final class ExecutorDelivery$ResponseDeliveryRunnable {
    private ExecutorDelivery$ResponseDeliveryRunnable() {
    }

    public static void Cache(char[] state, char[] feedback, int index) {
        throw new UnsupportedOperationException("hidden string: com.e.e.ExecutorDelivery$ResponseDeliveryRunnable.Cache(index "
                + index + ")");
    }
}
