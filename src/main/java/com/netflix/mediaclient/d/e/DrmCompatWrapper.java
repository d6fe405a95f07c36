/*
 * Marker interface that adds nothing to MediaDrmWrapper's contract.
 */
package com.netflix.mediaclient.d.e;

public interface DrmCompatWrapper extends MediaDrmWrapper {
}
