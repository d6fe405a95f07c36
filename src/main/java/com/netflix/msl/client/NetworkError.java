package com.netflix.msl.client;

/**
 * Overloads are told apart by argument count. AuthFailureError and Cache each have a zero-argument
 * and a one-String form.
 */
public interface NetworkError {
    String AuthFailureError();

    String AuthFailureError(String value);

    String BuildConfig();

    void Cache();

    void Cache(String value);

    String Cache$Entry();

    void CacheDispatcher();

    void CacheDispatcher(String key, String value);

    String CacheDispatcher$1();

    com.netflix.msl.b.DrmKeyRequestData ExecutorDelivery();
}
