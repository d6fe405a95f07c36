package com.netflix.msl.a;

/** Stand-in for the MSL library's service token builder of a message (the maker's library is not served). */
public interface MessageServiceTokenBuilder {
}
