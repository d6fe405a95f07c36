package com.netflix.android.api.common;

/**
 * What the game's crash reporter needs to join the SDK's reports: the project and the stored user id (may be null).
 */
public final class CrashReporterConfig {
    public final String projectId;
    public final String userId;

    public CrashReporterConfig(String projectId, String userId) {
        this.projectId = projectId;
        this.userId = userId;
    }
}
