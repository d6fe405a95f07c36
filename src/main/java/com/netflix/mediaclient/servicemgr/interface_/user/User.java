/*
 * Read-only view of the signed-in account: its guid and profile name.
 */
package com.netflix.mediaclient.servicemgr.interface_.user;

/**
 * The signed-in account.
 */
public interface User {
    String getUserGuid();

    String getProfileName();
}
