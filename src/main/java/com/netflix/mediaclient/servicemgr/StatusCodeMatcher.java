/*
 * Single-method predicate deciding whether a given StatusCode satisfies some condition.
 */
package com.netflix.mediaclient.servicemgr;

import com.netflix.mediaclient.StatusCode;

public interface StatusCodeMatcher {
    boolean matches(StatusCode statusCode);
}
