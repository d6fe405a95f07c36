/*
 * Serializes a logout record to JSON and writes it to each discovered provider under the
 * logoutstore column.
 */
package com.netflix.nfgsdk.internal.storage.cp;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi.LogoutStoreBlob;
import com.netflix.nfgsdk.internal.storage.NgpStoreManager;
import com.netflix.nfgsdk.internal.storage.StoreWriter;

final class LogoutStoreWriter extends StoreWriter<LogoutStoreBlob> {

  public LogoutStoreWriter(NgpStoreManager manager, LogoutStoreBlob logoutStoreBlob) {
    super(manager, logoutStoreBlob);
  }

  @Override
  protected final String serialize(LogoutStoreBlob stored) {
    // This string is the value each provider receives through a content resolver update.
    return platformClientContext.getGson().toJson(stored);
  }

  @Override
  protected final String columnName() {
    // Must match LogoutStoreReader's column so a later read finds what was written.
    return "logoutstore";
  }
}
