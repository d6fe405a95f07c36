package com.netflix.mediaclient.servicemgr;

import com.netflix.msl.io.MslUserCredentials;

/**
 * Looks up an MslUserCredentials by its tag; each implementation decides how tags map to caches.
 */
public interface CacheLookup {
  public MslUserCredentials get (String cacheTag);
}
