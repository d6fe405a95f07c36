package com.netflix.mediaclient.service.error.d;

/**
 * The parts of the SDK an error is reported for.
 */
public enum ErrorReporter {
    msl
}
