/*
 * Serves each store read and write by building a fresh reader or writer for that one call. It
 * passes this store to that object and starts it with load or save. The class keeps no fields of
 * its own, so everything the readers and writers use comes through the NgpStoreManager base.
 */
package com.netflix.nfgsdk.internal.storage.cp;

import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreManager;

/**
 * Reads and writes each record through the readers and writers of this package.
 */
public final class ContentProviderNgpStore extends NgpStoreManager {

    public ContentProviderNgpStore(PlatformClientContext platformClientContext, ServiceProvider serviceProvider) {
        super(platformClientContext, serviceProvider);
    }

    @Override
    public void readSsoStore(ReadCallback<NgpSsoStoreBlob> callback) {
        // Each read gets its own reader, so two reads in flight never share one reader or mix
        // their callbacks.
        new NgpSsoStoreReader(this, callback).load();
    }

    @Override
    public void writeSsoStore(NgpSsoStoreBlob blob) {
        // Writers are likewise one per call, each holding only the record it was given.
        new NgpSsoStoreWriter(this, blob).save();
    }

    @Override
    public void readDeviceIdStore(ReadCallback<NgpDeviceIdStoreBlob> callback) {
        new NgpDeviceIdStoreReader(this, callback).load();
    }

    @Override
    public void writeDeviceIdStore(NgpDeviceIdStoreBlob blob) {
        new NgpDeviceIdStoreWriter(this, blob).save();
    }

    @Override
    public void readLogoutStore(ReadCallback<LogoutStoreBlob> callback) {
        new LogoutStoreReader(this, callback).load();
    }

    @Override
    public void writeLogoutStore(LogoutStoreBlob blob) {
        new LogoutStoreWriter(this, blob).save();
    }
}
