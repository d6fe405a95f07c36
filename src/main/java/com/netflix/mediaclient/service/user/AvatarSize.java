/*
 * Five avatar sizes, each paired with the name string that getAvatarName returns, kept in a fixed
 * declaration order.
 */
package com.netflix.mediaclient.service.user;

public enum AvatarSize {
    SIZE_32("AVATAR_SIZE_32"),
    SIZE_64("AVATAR_SIZE_64"),
    SIZE_100("AVATAR_SIZE_100"),
    SIZE_200("AVATAR_SIZE_200"),
    SIZE_320("AVATAR_SIZE_320");

    private static final AvatarSize[] ALL = {SIZE_32, SIZE_64, SIZE_100, SIZE_200, SIZE_320};
    /**
     * Set once by the constructor.
     */
    private String avatarName;

    AvatarSize(String avatarName) {
        this.avatarName = avatarName;
    }

    /**
     * Returns the prefixed name, not name(); for example, SIZE_64 gives "AVATAR_SIZE_64".
     */
    public final String getAvatarName() {
        return this.avatarName;
    }
}
