/*
 * Contract for switching to a profile by guid and pin, with the outcome sent to a callback.
 */
package com.netflix.mediaclient.service.user;

public interface ProfileSwitch {

    void switchProfile(String profileGuid, String pin, UserAgentCallback callback);
}
