/*
 * Reads the SSO record from each discovered provider, taking the ngpssostore column of the result
 * rows and decoding it from JSON with the context's Gson.
 */
package com.netflix.nfgsdk.internal.storage.cp;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpSsoStoreBlob;
import com.netflix.nfgsdk.internal.storage.NgpStoreManager;
import com.netflix.nfgsdk.internal.storage.StoreReader;

final class NgpSsoStoreReader extends StoreReader<NgpSsoStoreBlob> {

  public NgpSsoStoreReader(NgpStoreManager manager, NgpStoreApi.ReadCallback callback) {
    super(manager, callback);
  }

  @Override
  protected final String columnName() {
    // Must match NgpSsoStoreWriter's column so both sides address the same value.
    return "ngpssostore";
  }

  @Override
  protected final NgpSsoStoreBlob parse(String attribute) {
    // If Gson throws on malformed JSON, StoreReader records a null result for this provider.
    return platformClientContext.getGson().fromJson(attribute, NgpSsoStoreBlob.class);
  }
}
