/*
 * Reads the device id record from each discovered provider, taking the ngpdeviceidstore column of
 * the result rows and decoding it from JSON with the context's Gson.
 */
package com.netflix.nfgsdk.internal.storage.cp;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpDeviceIdStoreBlob;
import com.netflix.nfgsdk.internal.storage.NgpStoreManager;
import com.netflix.nfgsdk.internal.storage.StoreReader;

final class NgpDeviceIdStoreReader extends StoreReader<NgpDeviceIdStoreBlob> {

  public NgpDeviceIdStoreReader(NgpStoreManager manager, NgpStoreApi.ReadCallback callback) {
    super(manager, callback);
  }

  @Override
  protected final String columnName() {
    // Must match NgpDeviceIdStoreWriter's column so both sides address the same value.
    return "ngpdeviceidstore";
  }

  @Override
  protected final NgpDeviceIdStoreBlob parse(String attribute) {
    // If Gson throws on malformed JSON, StoreReader records a null result for this provider.
    return platformClientContext.getGson().fromJson(attribute, NgpDeviceIdStoreBlob.class);
  }
}
