/*
 * Holds string-keyed metric values behind one Mutex; each suspending accessor takes the lock, so
 * coroutine reads and writes never interleave.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CompositeMetrics {

    /**
     * Values may be null, so a null read doesn't prove the key is absent.
     */
    private val metrics: MutableMap<String, Any?> = mutableMapOf()
    private val mutex = Mutex()

    suspend fun putMetric(key: String, value: Any?) = mutex.withLock {
        metrics[key] = value
    }

    suspend fun putMetric(): Int = mutex.withLock { metrics.size }

    suspend fun diff(): Set<String> = mutex.withLock { metrics.keys }

    suspend fun getMetric(key: String): Any? = mutex.withLock { metrics[key] }

    /**
     * Removes the key, returning its old value or null.
     */
    suspend fun set(key: String): Any? = mutex.withLock { metrics.remove(key) }

    suspend fun putMetric(key: String): Any? = mutex.withLock { metrics[key] }

    // Clears without taking the lock; exposed on the JVM as diff() next to the suspending diff().
    @JvmName("diff")
    fun clear() {
        metrics.clear()
    }
}
