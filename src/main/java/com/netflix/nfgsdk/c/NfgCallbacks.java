package com.netflix.nfgsdk.c;

public interface Entry {

    /**
     * Callback that hands the implementer a Cache instance.
     */
    void onCache(Cache cache);

    interface Cache {

        void getEntry();

        void getDispatcher();
    }
}
