/*
 * Enumerates the reasons a profile can become the selected one.
 */
package com.netflix.mediaclient.service.user;

public enum ProfileSelectReason {
    login,
    switchProfile,
    restoreProfile,
    currentProfileDeleted
}
