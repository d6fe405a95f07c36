package com.netflix.msl.f;

/**
 * Stand-in for the MSL library's user authentication data (the maker's library is not served): the
 * project's code only holds and hands it on.
 */
public abstract class UserAuthenticationData {
}
