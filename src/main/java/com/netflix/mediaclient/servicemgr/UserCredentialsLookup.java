package com.netflix.mediaclient.servicemgr;

/** The msl client as the user agent reads it: a user's credentials by key. */
public interface UserCredentialsLookup {
    com.netflix.msl.io.MslUserCredentials getCredentials(String key);
}
