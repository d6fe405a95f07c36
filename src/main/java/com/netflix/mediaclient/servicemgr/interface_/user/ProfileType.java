/*
 * Maps the labels standard and jfk to enum constants and back.
 */
package com.netflix.mediaclient.servicemgr.interface_.user;

/**
 * Represents type of various profile types
 */
public enum ProfileType {
    STANDARD("standard"), JFK("jfk");

    private String label;

    ProfileType(String label) {
        this.label = label;
    }

    /**
     * Matches labels case-insensitively, so "JFK" yields JFK; null or any other label throws
     * IllegalStateException instead of returning null.
     */
    public static ProfileType create(String label) {
        for (ProfileType type : values()) {
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        throw new IllegalStateException("Unknown profile type");
    }

    @Override
    public final String toString() {
        return label;
    }
}
