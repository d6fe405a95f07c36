package com.netflix.mediaclient.service.user.b;

// An account action that reports its outcome to the given callback.
public interface AuthFailureError {
  /**
   * The outcome arrives later through the callback, not as a return value.
   */
  void BuildConfig(BuildConfig callback);
}
