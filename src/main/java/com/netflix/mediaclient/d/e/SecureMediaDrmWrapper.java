/*
 * Marker interface that adds no methods to MediaDrmWrapper; DrmWrapperApi22 implements it.
 */
package com.netflix.mediaclient.d.e;

public interface SecureMediaDrmWrapper extends MediaDrmWrapper {
}
