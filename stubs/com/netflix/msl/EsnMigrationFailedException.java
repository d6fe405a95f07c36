package com.netflix.msl;

/** Stand-in for the MSL library's failed ESN migration (the maker's library is not served). */
public class EsnMigrationFailedException extends Exception {
}
