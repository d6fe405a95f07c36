/*
 * A read-only view of the shared SDK objects: id, Gson, creation time, Android context and SDK UI.
 * GameAppContext implements it.
 */
package com.netflix.nfgsdk.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.netflix.mediaclient.ui.api.SdkUiApi;

public interface PlatformClientContext {
    String getSdkId();

    Gson getGson();

    long getCreatedAtMillis();

    Context getContext();

    SdkUiApi getSdkUi();
}
