package com.netflix.mediaclient.service.user.b;

import com.netflix.mediaclient.android.app.Status;

// Receives the outcome of an account action.
public interface AccountActionCallback {
  void onAccountActionDone(Status status);
}
