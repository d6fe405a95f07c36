package com.netflix.mediaclient.service.configuration;

import android.os.Build;

public final class DeviceInfo {

    String platform = "";

    String model = "";

    String deviceId = "";

    String manufacturer = "";

    String device = "";

    String board = "";

    String display = "";

    int sdkVersion;

    int timeout;

    String name;

    /**
     * Build values that are null leave the empty-string defaults in place. Only manufacturer and
     * model are trimmed; device, board and display are copied as given.
     */
    public DeviceInfo(int msVersion, String name, String deviceId) {
        platform = "ngp";
        if (Build.MANUFACTURER != null)
            this.manufacturer = Build.MANUFACTURER.trim();
        if (Build.MODEL != null)
            this.model = Build.MODEL.trim();
        this.deviceId = deviceId;
        this.sdkVersion = Build.VERSION.SDK_INT;
        // Fixed at 35000 for every instance.
        this.timeout = 35000;
        this.name = name;
        if (Build.DEVICE != null)
            device = Build.DEVICE;
        if (Build.BOARD != null)
            board = Build.BOARD;
        if (Build.DISPLAY != null)
            display = Build.DISPLAY;
    }
}
