package com.netflix.mediaclient.service.msl.e;

/**
 * Pairs a name with an entry; both fields stay mutable.
 */
public final class NamedEntry {
  String name;
  com.netflix.msl.f.UserAuthenticationData entry;
  
  public NamedEntry(String name, com.netflix.msl.f.UserAuthenticationData entry) {
    this.name = name;
    this.entry = entry;
  }
}
