package com.netflix.mediaclient.util.c;

/**
 * Kinds of errors reported to the client log.
 */
public enum LoggedErrorType {
    unhandledException
}
