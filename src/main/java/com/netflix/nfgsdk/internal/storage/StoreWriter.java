package com.netflix.nfgsdk.internal.storage;

import android.content.ContentValues;
import android.net.Uri;

import java.util.List;

/**
 * Base utility class for storing a {@code T} in ngp store providers.
 */
public abstract class StoreWriter<T> extends StoreBase {
  private T stored; // the object to be written to ngp providers

  public StoreWriter(NgpStoreManager manager, T stored) {
    super(manager);
    this.stored = stored;
  }

  /**
   * Each provider's update fails on its own without stopping the others, and no outcome is
   * reported to the caller.
   */
  private void writeTo(Uri uri, String column, String attribute) {
    ContentValues values = new ContentValues();
    values.put(column, attribute);
    try {
      getContext().getContentResolver().update(uri, values, null, null);
    } catch (Exception ignored) {
    }
  }

  protected abstract String serialize(T stored);

  protected abstract String columnName();

  /**
   * Serializes once on the executor and shares the string across all per-provider writes. With no
   * providers, nothing is written.
   */
  private void writeAll() {
    final String column = columnName();
    final String attribute = serialize(stored);

    List<Uri> providers = getNgpStoreUris();
    for (final Uri uri : providers) executor.execute(() -> writeTo(uri, column, attribute));
  }

  /**
   * Begins an async write operation which attempts to save {@code T} to a set of providers.
   */
  public final void save() {
    // Returns at once; discovery, serialization and the writes all run on the executor.
    executor.execute(() -> writeAll());
  }
}
