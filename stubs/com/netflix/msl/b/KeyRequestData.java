package com.netflix.msl.b;

/** Stand-in for the MSL library's key request data of a key exchange (the maker's library is not served). */
public abstract class KeyRequestData {
}
