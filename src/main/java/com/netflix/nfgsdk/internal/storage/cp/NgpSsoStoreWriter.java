/*
 * Serializes an SSO record to JSON and writes it to each discovered provider under the ngpssostore
 * column.
 */
package com.netflix.nfgsdk.internal.storage.cp;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpSsoStoreBlob;
import com.netflix.nfgsdk.internal.storage.NgpStoreManager;
import com.netflix.nfgsdk.internal.storage.StoreWriter;

final class NgpSsoStoreWriter extends StoreWriter<NgpSsoStoreBlob> {

  public NgpSsoStoreWriter(NgpStoreManager manager, NgpSsoStoreBlob ngpSsoStoreBlob) {
    super(manager, ngpSsoStoreBlob);
  }

  @Override
  protected final String serialize(NgpSsoStoreBlob stored) {
    // This string is the value each provider receives through a content resolver update.
    return platformClientContext.getGson().toJson(stored);
  }

  @Override
  protected final String columnName() {
    // Must match NgpSsoStoreReader's column so a later read finds what was written.
    return "ngpssostore";
  }
}
