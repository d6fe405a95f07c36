package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.Cache;

public abstract class NetflixStatusBase
  implements Status
{
  protected Cache status;
  
  public final boolean isError()
  {
    return this.status.AuthFailureError();
  }
  
  public final boolean isNetworkError()
  {
    return Cache.Cache$Entry(this.status.Cache());
  }
  
  public final Cache getStatusCode()
  {
    return this.status;
  }
  
  public final boolean isSuccess()
  {
    return this.status.Cache$Entry();
  }
}
