package com.netflix.cl;

import com.netflix.cl.model.AllocationMode;
import com.netflix.cl.model.ComputationMode;
import com.netflix.cl.model.InteractionMode;

/**
 * The platform of an app: a {@link Platform} that also reports the app's current modes and the
 * versions of its MDX parts.
 */
public interface NetflixAppPlatform {

    interface NetflixAppPlatformImpl extends Platform {
        ComputationMode getCurrentComputationMode();

        InteractionMode getCurrentInteractionMode();

        AllocationMode getCurrentMemoryAllocationMode();

        String getMdxJsVersion();

        String getMdxLibVersion();
    }
}
