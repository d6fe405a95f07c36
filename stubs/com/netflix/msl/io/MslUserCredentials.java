package com.netflix.msl.io;

/**
 * Stand-in for the MSL library's user credentials held for one user (the maker's library is not
 * served): user id, user token and profile GUID (servicemgr.CacheLookup hands them out by user id).
 */
public class MslUserCredentials {
    public String userId;
    public String userToken;
    public String profileGuid;
}
