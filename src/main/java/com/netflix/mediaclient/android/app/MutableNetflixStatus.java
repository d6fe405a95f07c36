package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

public final class MutableNetflixStatus
  extends NetflixStatusBase
{
  private boolean flag;
  private String text;
  
  public MutableNetflixStatus(StatusCode paramCache)
  {
    if (paramCache == null) {
      throw new IllegalArgumentException("Status code can not be null!");
    }
    this.status = paramCache;
  }
  
  public final void setFlag(boolean paramBoolean)
  {
    this.flag = paramBoolean;
  }
  
  public final String Cache()
  {
    return this.text;
  }
  
  public final void setText(String paramString)
  {
    this.text = paramString;
  }
  
  public final boolean CacheDispatcher$1()
  {
    return this.flag;
  }
  
  public final String toString()
  {
    return "NetflixStatus, " + this.status;
  }
}
