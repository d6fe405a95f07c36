/*
 * Lists the kinds of request, from config and login through logging and API calls.
 */
package com.netflix.mediaclient.net;

public enum RequestType {
    CONFIG,
    AUI,
    LOG_CLV2,
    LOG_BLOB,
    LOG,
    BROWSE,
    LOGIN,
    LOGOUT,
    REFRESH_ACCOUNT,
    PROFILE_SWITCH,
    API,
    SESSION,
    PROXY_ESN;
}
