package com.netflix.msl.client;

/**
 * What the msl client asks of the app: the saved token store, the signed-in profile, the secure
 * store, logout and ESN migration, and the device's key request data.
 */
public interface MslClientCallback {
    String getCurrentUserId();

    String fetchSecureValue(String value);

    String loadStore();

    void onEsnMigrationNeeded();

    void saveStore(String value);

    String getCurrentProfileGuid();

    void requestLogout();

    void storeSecureValue(String key, String value);

    String getStoredProfileId();

    com.netflix.msl.b.DrmKeyRequestData getKeyRequestData();
}
