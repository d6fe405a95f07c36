package com.netflix.mediaclient.service.configuration.esn;

/**
 * The device's MediaDrm has no Widevine, so no ESN can be made.
 */
public final class WidevineNotSupportedException extends Exception {
    public WidevineNotSupportedException() {
        super("Widevine is not supported on this device");
    }
}
