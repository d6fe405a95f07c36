package com.netflix.nfgsdk.internal.storage;

import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base utility class for asynchronously reading a record from one or many providers.
 * Delegates to a parent {@link NgpStoreApi.ReadCallback} to determine which response to use from one or many.
 * The results of the load operation are returned via an {@link ResultCollector}.
 */
public abstract class StoreReader<T> extends StoreBase {

  /** Collects results from multiple store providers, checks their validity and delivers one. */
  public static class ResultCollector<T> {
    static final int MIN_READY_COUNT = 1;
    static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    private final AtomicBoolean done = new AtomicBoolean(false);
    private final NgpStoreApi.ReadCallback callback;

    private long startTime;
    private long currentTime;
    private int responseCount;
    private int successCount;
    private T bestValue;
    private int expectedCount;

    ResultCollector(NgpStoreApi.ReadCallback callback) {
      this.callback = callback;
    }

    /**
     * The atomic done flag makes the callback fire at most once, even when provider threads finish
     * together or onEmpty is also called.
     */
    private void deliver(String source, T result) {
      if (!done.getAndSet(true)) callback.onNgpStoreReadDone(result);
    }

    /**
     * Ready once one valid result has arrived or 10 seconds have passed since start(). For
     * example, a response at 10000 ms after start counts as expired. This is checked only when a
     * result arrives.
     */
    boolean isReady() {
      currentTime = System.currentTimeMillis();
      boolean countReady = successCount >= MIN_READY_COUNT;
      boolean expired = currentTime >= startTime + TIMEOUT_MILLIS;
      return countReady || expired;
    }

    public void start() {
      startTime = System.currentTimeMillis();
    }

    public void setExpectedCount(int expectedCount) {
      this.expectedCount = expectedCount;
    }

    public synchronized void onResult(String source, T result) {
      ++responseCount;

      if (callback.isResponseValid(result)) {
        ++successCount;
        // With MIN_READY_COUNT at 1, the first valid result is delivered and later ones are
        // dropped by done.
        bestValue = result;
      }

      if (isReady()) {
        deliver(source, bestValue);
      } else if (responseCount == expectedCount) {
        deliver(source, bestValue);
      }
    }

    /**
     * There were no NGP store providers
     */
    public void onEmpty() {
      if (!done.getAndSet(true)) callback.onNgpStoreReadDone(null);
    }
  }

  private ResultCollector collector; // collects results and notifies the callback

  public StoreReader(NgpStoreManager manager, NgpStoreApi.ReadCallback<T> callback) {
    super(manager);
    this.collector = new ResultCollector(callback);
  }

  private void readFrom(Uri uri) {
    T result = readValue(uri);
    collector.onResult(uri.toString(), result);
  }

  /**
   * Takes the column value from the last row that has it. A null cursor, a missing column, a parse
   * error or any exception gives null.
   */
  private T readValue(Uri uri) {
    try {
      final String column = columnName();
      Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
      if (cursor == null) return null;

      String attribute = null;
      if (cursor.moveToFirst())
        do {
          int index = cursor.getColumnIndex(column);
          if (index >= 0) attribute = cursor.getString(index);
        } while (cursor.moveToNext());

      cursor.close();

      if (attribute != null) return parse(attribute);
    } catch (Exception ignored) {
    }
    return null;
  }

  private void loadAll() {
    List<Uri> providers = getNgpStoreUris();
    // With no providers the callback gets null at once, and no reads are queued.
    if (providers.isEmpty()) {
      collector.onEmpty();
      return;
    }

    // The count is set before any read is queued, so onResult can tell when the last provider has
    // answered.
    collector.setExpectedCount(providers.size());
    for (final Uri uri : providers) {
      executor.execute(() -> readFrom(uri));
    }
  }

  protected abstract String columnName();

  protected abstract T parse(String attribute);

  /**
   * Begins an async read operation to load a value from a set of providers.
   */
  public final void load() {
    // The clock starts before discovery, so the provider lookup counts toward the 10-second
    // window.
    collector.start();
    executor.execute(() -> loadAll());
  }
}
