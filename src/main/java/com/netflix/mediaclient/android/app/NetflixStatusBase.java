package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.Cache;

public abstract class NetflixStatusBase
  implements Status
{
  protected Cache status;
  
  public final boolean AuthFailureError()
  {
    return this.status.AuthFailureError();
  }
  
  public final boolean BuildConfig()
  {
    return Cache.Cache$Entry(this.status.Cache());
  }
  
  public final Cache Cache$Entry()
  {
    return this.status;
  }
  
  public final boolean CacheDispatcher()
  {
    return this.status.Cache$Entry();
  }
}
