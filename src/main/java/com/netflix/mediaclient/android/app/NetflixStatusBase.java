/*
 * Answers error, success and network-error queries by delegating to the held StatusCode.
 * Subclasses must assign status first, or these calls throw NullPointerException.
 */
package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

public abstract class NetflixStatusBase
  implements Status
{
  protected StatusCode status;
  
  public final boolean isError()
  {
    return this.status.isError();
  }
  
  public final boolean isNetworkError()
  {
    return StatusCode.isNetworkError(this.status.getValue());
  }
  
  public final StatusCode getStatusCode()
  {
    return this.status;
  }
  
  public final boolean isSuccess()
  {
    return this.status.isSuccess();
  }
}
