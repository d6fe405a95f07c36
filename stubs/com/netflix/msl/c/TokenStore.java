package com.netflix.msl.c;

/**
 * Stand-in for the MSL library's token store as its control fills it (the maker's library is not
 * served): the master token and the user id tokens kept by user id.
 */
public interface TokenStore {
    /** The master token, null when none is held. */
    com.netflix.msl.j.MasterToken getMasterToken();

    void setMasterToken(com.netflix.msl.j.MasterToken masterToken);

    /** The user id token kept for the user id, null when none is. */
    com.netflix.msl.j.UserIdToken getUserIdToken(String userId);

    void addUserIdToken(String userId, com.netflix.msl.j.UserIdToken token) throws com.netflix.msl.MslException;
}
