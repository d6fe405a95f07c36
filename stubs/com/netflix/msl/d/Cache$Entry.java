package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication data of the entity being migrated (the maker's library is not served). */
public class Cache$Entry extends Request {
    public Cache$Entry(String identity) {
        super(identity);
    }
}
