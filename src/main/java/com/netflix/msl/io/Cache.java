package com.netflix.msl.io;

/**
 * The credentials the msl client holds for one user: user id, user token and profile GUID
 * (servicemgr.CacheLookup hands them out by user id).
 */
public class Cache {
    public String CacheDispatcher;
    public String Cache_3;
    public String BuildConfig_3;
}
