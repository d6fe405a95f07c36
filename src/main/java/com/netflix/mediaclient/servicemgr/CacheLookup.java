package com.netflix.mediaclient.servicemgr;

import com.netflix.msl.io.Cache;

/**
 * Looks up a Cache by its tag; each implementation decides how tags map to caches.
 */
public interface CacheLookup {
  public Cache get (String cacheTag);
}
