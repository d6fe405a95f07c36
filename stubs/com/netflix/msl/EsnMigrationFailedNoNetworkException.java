package com.netflix.msl;

/** Stand-in for the MSL library's ESN migration failed for want of a network (the maker's library is not served). */
public class EsnMigrationFailedNoNetworkException extends Exception {
}
