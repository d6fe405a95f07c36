package com.netflix.msl.c;

/** Stand-in for the MSL library type the MSL agent hands the msl client (the maker's library is not served). */
public abstract class Cache$Entry {
}
