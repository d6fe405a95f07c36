package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;

/**
 * A server message in the locale the request asked for.
 */
public final class LocalizedStrings {
    @SerializedName("value")
    public String value;
}
