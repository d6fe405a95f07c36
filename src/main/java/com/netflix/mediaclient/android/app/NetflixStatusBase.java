package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

public abstract class NetflixStatusBase
  implements Status
{
  protected StatusCode status;
  
  public final boolean AuthFailureError()
  {
    return this.status.isError();
  }
  
  public final boolean BuildConfig()
  {
    return StatusCode.isNetworkError(this.status.getValue());
  }
  
  public final StatusCode Cache$Entry()
  {
    return this.status;
  }
  
  public final boolean CacheDispatcher()
  {
    return this.status.isSuccess();
  }
}
