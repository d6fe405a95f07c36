package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account in a login, SSO login or account reply: its owner and its profiles.
 */
public final class Account {
    @SerializedName("ownerGuid")
    public String ownerGuid;
    @SerializedName("profiles")
    public List<Profile> profiles;
}
