package com.netflix.msl.a;

/** Stand-in for the MSL library's message debug context (the maker's library is not served). */
public interface MessageDebugContext {
}
