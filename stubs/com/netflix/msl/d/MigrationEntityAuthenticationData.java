package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication data of the entity being migrated (the maker's library is not served). */
public class MigrationEntityAuthenticationData extends EntityAuthenticationData {
    public MigrationEntityAuthenticationData(String identity) {
        super(identity);
    }
}
