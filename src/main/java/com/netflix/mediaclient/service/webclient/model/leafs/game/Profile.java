/*
 * Gson fills each field from the key in its annotation. A key missing from the reply leaves
 * strings and the avatar null and the flags false.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;

/**
 * One profile of an account reply.
 */
public final class Profile {
    @SerializedName("guid")
    public String guid;
    @SerializedName("name")
    public String name;
    @SerializedName("isKids")
    public boolean isKids;
    @SerializedName("isPinLocked")
    public boolean isPinLocked;
    @SerializedName("isAccountOwner")
    public boolean isAccountOwner;
    @SerializedName("primaryLanguage")
    public String primaryLanguage;
    @SerializedName("avatar")
    public Avatar avatar;

    /**
     * The avatar arrives as its own object, so its url sits one level down.
     */
    public static class Avatar {
        @SerializedName("url")
        public String url;
    }
}
