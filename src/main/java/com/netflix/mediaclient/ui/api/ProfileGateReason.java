package com.netflix.mediaclient.ui.api;

/**
 * Why the profile gate is shown; the name travels in the gate's intent.
 */
public enum ProfileGateReason {
    unknown,
    ssoTokenSignIn,
    currentProfileDeletedElsewhere,
    currentProfilePinLocked,
    currentProfileIncomplete
}
