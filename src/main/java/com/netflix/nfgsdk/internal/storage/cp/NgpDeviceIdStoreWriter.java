/*
 * Serializes a device id record to JSON and writes it to each discovered provider under the
 * ngpdeviceidstore column.
 */
package com.netflix.nfgsdk.internal.storage.cp;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpDeviceIdStoreBlob;
import com.netflix.nfgsdk.internal.storage.NgpStoreManager;
import com.netflix.nfgsdk.internal.storage.StoreWriter;

final class NgpDeviceIdStoreWriter extends StoreWriter<NgpDeviceIdStoreBlob> {

  public NgpDeviceIdStoreWriter(NgpStoreManager manager, NgpDeviceIdStoreBlob ngpDeviceIdStoreBlob) {
    super(manager, ngpDeviceIdStoreBlob);
  }

  @Override
  protected final String serialize(NgpDeviceIdStoreBlob stored) {
    // This string is the value each provider receives through a content resolver update.
    return platformClientContext.getGson().toJson(stored);
  }

  @Override
  protected final String columnName() {
    // Must match NgpDeviceIdStoreReader's column so a later read finds what was written.
    return "ngpdeviceidstore";
  }
}
