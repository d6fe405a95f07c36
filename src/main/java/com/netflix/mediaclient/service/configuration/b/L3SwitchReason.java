package com.netflix.mediaclient.service.configuration.b;

/**
 * Triggers for a switch to Widevine L3.
 */
public enum L3SwitchReason {
    /**
     * Each constant names one cause for switching to Widevine L3.
     */
    TO_L3_15002,
    TO_L3_AFTER_WORKFLOW,
    TO_L3_AFTER_OS_UPGRADE,
    TO_L3_AFTER_BLACKLISTED,
    TO_L3_ALL_ZEROS_SIGNATURE
}
