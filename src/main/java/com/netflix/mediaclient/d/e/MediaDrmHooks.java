/*
 * Extends DrmCompatWrapper with two empty nested entry types and no methods.
 */
package com.netflix.mediaclient.d.e;

public interface MediaDrmHooks extends DrmCompatWrapper {

    public interface CryptoSessionEntry {
    }

    public interface ProvisionRequestEntry extends ProvisionRequest {
    }
}
