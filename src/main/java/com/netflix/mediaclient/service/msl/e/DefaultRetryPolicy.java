package com.netflix.mediaclient.service.msl.e;

/**
 * Pairs a name with an entry; both fields stay mutable.
 */
public final class DefaultRetryPolicy {
  String name;
  com.netflix.msl.f.UserAuthenticationData entry;
  
  public DefaultRetryPolicy(String name, com.netflix.msl.f.UserAuthenticationData entry) {
    this.name = name;
    this.entry = entry;
  }
}
