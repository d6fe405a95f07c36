package com.netflix.mediaclient.service.configuration.esn;

/**
 * The device's ESN as the configuration agent, the requests and the secure store read it.
 */
public interface EsnProvider {
    /** The ESN sent with requests. */
    String getEsn();

    /** The full ESN: prefix, device type, model and the device's unique id. */
    String getFullEsn();

    /** The ESN's prefix up to the model: the part that tells the device type. */
    String getEsnPrefix();

    /** The unique id the device's MediaDrm reports. */
    String getDeviceUniqueId();

    /** The Widevine security level the ESN was made for. */
    com.netflix.mediaclient.service.configuration.b.CryptoScheme getCryptoScheme();
}
