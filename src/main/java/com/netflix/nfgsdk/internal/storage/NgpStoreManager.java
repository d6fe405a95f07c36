package com.netflix.nfgsdk.internal.storage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *  Base store manager class, discovers current ngp store provider(s) and handles async multi read/writes.
 */
public abstract class NgpStoreManager implements NgpStoreApi {
  /**
   * The core pool is the processor count held to the range 2..32, and the maximum is four times
   * that, capped at 32. For example, 2 cores give 2 and 8, and 8 cores give 8 and 32.
   */
  private static final int CORE_POOL_SIZE = Math.max(Math.min(Runtime.getRuntime().availableProcessors(), 32), 2);
  private static final int MAX_POOL_SIZE = Math.min(CORE_POOL_SIZE << 2, 32);
  private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
  protected final ExecutorService executor =
      new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60, TimeUnit.SECONDS, workQueue);

  protected final PlatformClientContext platformClientContext;
  private final com.netflix.mediaclient.service.ServiceProvider serviceProvider;

  public NgpStoreManager(PlatformClientContext platformClientContext,
      com.netflix.mediaclient.service.ServiceProvider serviceProvider) {
    this.platformClientContext = platformClientContext;
    this.serviceProvider = serviceProvider;
  }

  protected final List<Uri> discoverNgpStoreUris() {
    ConfigurationAgent configAgent = serviceProvider.getAgent(ConfigurationAgent.class);
    Context context = platformClientContext.getContext();
    List<String> packageNames = new ArrayList<>();
    Intent intent = new Intent();
    intent.setAction("com.netflix.android.action.ngpdiscover");
    PackageManager packageManager = context.getPackageManager();
    String ownPackage = context.getPackageName();
    // Keeps only content providers that answer the discover action and whose package is signed
    // with this app's certificate. Entries without provider info or a package name are skipped.
    for (ResolveInfo resolveInfo : packageManager.queryIntentContentProviders(intent, 0)) {
      if (resolveInfo != null
          && resolveInfo.providerInfo != null
          && resolveInfo.providerInfo.packageName != null) {
        final String who = resolveInfo.providerInfo.packageName;
        if (packageManager.checkSignatures(ownPackage, who) == PackageManager.SIGNATURE_MATCH) {
          packageNames.add(who);
        }
      }
    }

    Collection<String> unsupportedApps = configAgent.NoConnectionError();
    List<Uri> ngpStoreUris = new ArrayList<>();
    for (String packageName : packageNames) {
      if (!unsupportedApps.contains(packageName))
        ngpStoreUris.add(Uri.parse("content://" + packageName + "/ngp/ngpstore"));
    }

    // The list is read-only and may be empty; readers report an empty list through onEmpty.
    return Collections.unmodifiableList(ngpStoreUris);
  }
}
