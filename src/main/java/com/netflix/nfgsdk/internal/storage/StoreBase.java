/*
 * Gives store readers and writers a manager's context and executor, and forwards provider
 * discovery to that manager.
 */
package com.netflix.nfgsdk.internal.storage;

import android.content.Context;
import android.net.Uri;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Base class for store tasks, contains objects needed by readers and writers.
 */
public abstract class StoreBase {
  protected final PlatformClientContext platformClientContext;
  protected final ExecutorService executor;
  private final NgpStoreManager manager;

  public StoreBase(NgpStoreManager manager) {
    this.platformClientContext = manager.platformClientContext;
    this.executor = manager.executor;
    this.manager = manager;
  }

  /**
   * Discovery runs again on each call, so every read or write sees the providers present and not
   * revoked at that moment.
   */
  protected final List<Uri> getNgpStoreUris() {
    return manager.discoverNgpStoreUris();
  }

  protected final Context getContext() {
    return platformClientContext.getContext();
  }
}
