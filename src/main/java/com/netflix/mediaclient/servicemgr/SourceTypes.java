/*
 * Declares an enum Source with exactly two constants, msl and web.
 */
package com.netflix.mediaclient.servicemgr;

public interface SourceTypes {
    enum Source {
        msl,
        web
    }
}
