package com.netflix.msl.d;

/**
 * Stand-in for the MSL library's entity authentication scheme type (the maker's library is not
 * served); two of its schemes are named here, the rest in EntityAuthenticationSchemes.
 */
public class EntityAuthenticationScheme {
    public static final EntityAuthenticationScheme NONE = new EntityAuthenticationScheme("NONE");
    public static final EntityAuthenticationScheme MGK = new EntityAuthenticationScheme("MGK");

    private final String name;

    public EntityAuthenticationScheme(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
