package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

public final class ImmutableNetflixStatus
  extends NetflixStatusBase
{
  ImmutableNetflixStatus(StatusCode paramCache)
  {
    this.status = paramCache;
  }
  
  public final String Cache()
  {
    return null;
  }
  
  public final boolean CacheDispatcher$1()
  {
    return false;
  }
  
  public final String toString()
  {
    return "NetflixImmutableStatus, " + this.status;
  }
}
