package com.netflix.mediaclient.service.user.b;

// An account action that reports its outcome to the given callback.
public interface AccountAction {
  /**
   * The outcome arrives later through the callback, not as a return value.
   */
  void run(AccountActionCallback callback);
}
