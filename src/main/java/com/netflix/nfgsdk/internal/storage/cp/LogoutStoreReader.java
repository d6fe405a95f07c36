/*
 * Reads the logout record from each discovered provider, takes the logoutstore column of the
 * result rows and decodes it from JSON with the context's Gson.
 */
package com.netflix.nfgsdk.internal.storage.cp;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi.LogoutStoreBlob;
import com.netflix.nfgsdk.internal.storage.NgpStoreManager;
import com.netflix.nfgsdk.internal.storage.StoreReader;

final class LogoutStoreReader extends StoreReader<LogoutStoreBlob> {

  public LogoutStoreReader(NgpStoreManager manager, NgpStoreApi.ReadCallback callback) {
    super(manager, callback);
  }

  @Override
  protected final String columnName() {
    // Must match LogoutStoreWriter's column so both sides address the same value.
    return "logoutstore";
  }

  @Override
  protected final LogoutStoreBlob parse(String attribute) {
    // Malformed JSON makes Gson throw, and StoreReader turns that into a null result for this
    // provider.
    return platformClientContext.getGson().fromJson(attribute, LogoutStoreBlob.class);
  }
}
