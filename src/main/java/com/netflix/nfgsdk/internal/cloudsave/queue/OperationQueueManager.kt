/*
 * Runs cloud-save blob operations one at a time for each user and slot pair. Each public request
 * is stored as a RequestEntry in requestDao, with its callback kept in queueDao under the request
 * id. A launched coroutine then drains one entry for that pair. putMetric holds the pair's mutex
 * while it reads the next entry, removes it and its callback, and sends the work to blobService
 * according to the stored operation ordinal. getMetric(userAgent, database) has to run before any
 * queued work, because putMetric reads the lateinit database.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue

import android.content.Context
import com.netflix.games.Callback
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.games.storage.blobs.WritePlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.a.setIsValid
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines started with launch run on the injected coroutineContext, which is also passed to the
 * blob service and the processor.
 */
class OperationQueueManager(config: com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics, context: Context, gamesClient: com.netflix.games.e.CompositeMetrics, override val coroutineContext: CoroutineContext): set, CoroutineScope {

    private val blobService: com.netflix.nfgsdk.internal.cloudsave.a.diff
    private val requestDao: com.netflix.nfgsdk.internal.cloudsave.queue.db.getMetric
    private val queueDao: com.netflix.nfgsdk.internal.cloudsave.queue.db.CompositeMetrics
    /**
     * Covers insertion only, so a request row and its callback are added as one step relative to
     * other enqueues.
     */
    private val lock = Mutex()
    /**
     * Holds one Mutex per (userId, slotId), created on first use, so different pairs can be
     * processed in parallel while one pair runs in order.
     */
    private val mutexes: MutableMap<Pair<String, String>, Mutex> = mutableMapOf()
    private val processor: com.netflix.nfgsdk.internal.cloudsave.queue.getMetric

    /**
     * Reading userAgent or database before getMetric(userAgent, database) has assigned them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userAgent: UserAgent
    lateinit var database: com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics

    init {
        this.blobService = com.netflix.nfgsdk.internal.cloudsave.a.diff(config, context, coroutineContext, gamesClient)
        this.requestDao = com.netflix.nfgsdk.internal.cloudsave.queue.db.getMetric(context)
        this.queueDao = com.netflix.nfgsdk.internal.cloudsave.queue.db.CompositeMetrics()
        this.processor = com.netflix.nfgsdk.internal.cloudsave.queue.getMetric(this, coroutineContext)
    }

    // Sets the user and slot database used by the blob service and the processor.
    fun getMetric(userAgent: UserAgent, database: com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics) {
        this.userAgent = userAgent
        this.database = database
        this.blobService.getMetric(userAgent, database)
        // The processor gets the same requestDao and queueDao instances, so it shares this
        // manager's queue state.
        this.processor.putMetric(userAgent, requestDao, queueDao)
    }

    // Queues a blob write.
    fun diff(requestId: String, userId: String, slotId: String, content: String, callback: Callback<WritePlayerBlobResult>) {
        enqueue(userId, slotId, diff.SAVE, content, callback, requestId)
    }

    // Queues a blob read.
    fun getMetric(requestId: String, userId: String, slotId: String, callback: Callback<ReadPlayerBlobResult>) {
        enqueue(userId, slotId, diff.READ, null, callback, requestId)
    }

    // Queues a blob delete.
    fun set(requestId: String, userId: String, slotId: String, callback: Callback<DeletePlayerBlobResult>) {
        enqueue(userId, slotId, diff.DELETE, null, callback, requestId)
    }

    // Queues a conflict resolution.
    fun putMetric(requestId: String, userId: String, slotId: String, resolution: ConflictResolution, callback: Callback<Unit>) {
        // Only KEEP_REMOTE maps to the remote operation; every other resolution value is queued as
        // RESOLVE_CONFLICT_LOCAL.
        enqueue(userId, slotId, if (resolution == ConflictResolution.KEEP_REMOTE) diff.RESOLVE_CONFLICT_REMOTE else diff.RESOLVE_CONFLICT_LOCAL, null, callback, requestId)
    }

    // Fetches the slot ids directly, without queueing.
    fun set(requestId: String, userId: String, callback: Callback<List<String>>) {
        // This call skips the per-pair mutex, so it can overlap with queued operations on the same
        // user.
        blobService.diff(userId, requestId, database, callback)
    }

    // Clears the queued requests and their callbacks.
    fun CompositeMetrics() {
        requestDao.CompositeMetrics()
        queueDao.clear()
    }

    /**
     * callback is typed Any? because one map stores callbacks with different result types;
     * putMetric casts each one back based on the operation.
     */
    private fun enqueue(userId: String, slotId: String, operation: diff, payload: String?, callback: Any?, requestId: String) {
        launch {
            // The entry is stored before the drain starts, so the drain can find it. Each enqueue
            // leads to exactly one drain call, and each drain call handles at most one entry.
            addToQueue(userId, slotId, operation, payload, callback, requestId)
            putMetric(userId, slotId)
        }
    }

    // Processes the next queued request for the given pair, holding that pair's lock.
    @Suppress("UNCHECKED_CAST")
    override suspend fun putMetric(userId: String, slotId: String) {
        var lock = mutexes.getOrPut(Pair(userId, slotId)) { Mutex() }
        lock.lock()

        try {
            var nextEntry = requestDao.getMetric(userId, slotId)
            if (nextEntry == null) {
                Log.debug("nf_cloudsave_operationQueueManager", "no entry to dequeue. $userId $slotId")
                // Returning here still runs the finally block, which releases the pair's mutex.
                return
            }

            val requestId = nextEntry.setIsValid()
            val operation = nextEntry.equals()
            Log.debug("nf_cloudsave_operationQueueManager", "got lock $userId $slotId, $requestId, $operation, reqDb.size: ${requestDao.CompositeMetrics()}, callback.size: ${queueDao.putMetric()}")

            // Callbacks are kept by request id.
            val callback = queueDao.getMetric(requestId)
            // This check only throws when Log.getMetric() returns true.
            if (callback == null && Log.getMetric()) {
                throw IllegalStateException("entry present but callback is null $requestId, $nextEntry, ${requestDao.CompositeMetrics()}keys: ${queueDao.diff()}")
            }

            // The slot is built from the entry's fields before the entry is deleted below.
            val slot: Slot = setIsValid.set(userId, slotId, requestId, nextEntry.putMetric(), nextEntry.diff())
            Log.debug("nf_cloudsave_operationQueueManager", "processing $userId, $slotId, $requestId, callback.size: ${queueDao.putMetric()}")
            // The entry and its callback are removed before dispatch, so the next drain for this
            // pair sees the following request.
            requestDao.CompositeMetrics(userId, slotId, requestId)
            queueDao.set(requestId)

            when (operation) {
                diff.SAVE.ordinal -> {
                    val next = requestDao.getMetric(userId, slotId)
                    // The next entry is looked up after removal. For example, with two SAVEs
                    // queued, the first one is dispatched with saveQueued = true, and the second
                    // gets false if nothing is queued after it.
                    val saveQueued = next != null && next.equals() == diff.SAVE.ordinal
                    blobService.diff(slot, saveQueued, database, callback as Callback<WritePlayerBlobResult>)
                }
                // When the slot's getMetrics() returns null, setIsValid.diff() is used in its
                // place.
                diff.READ.ordinal -> blobService.diff(userId, slotId, slot.getMetrics() ?: setIsValid.diff(), database, callback as Callback<ReadPlayerBlobResult>)
                diff.DELETE.ordinal -> blobService.getMetric(slot, database, callback as Callback<DeletePlayerBlobResult>)
                diff.RESOLVE_CONFLICT_LOCAL.ordinal -> blobService.diff(slot.getMetrics() ?: setIsValid.diff(), userId, slotId, ConflictResolution.KEEP_LOCAL, database, callback as Callback<Unit>)
                diff.RESOLVE_CONFLICT_REMOTE.ordinal -> blobService.diff(slot.getMetrics() ?: setIsValid.diff(), userId, slotId, ConflictResolution.KEEP_REMOTE, database, callback as Callback<Unit>)
                // Slot-id requests go through set(requestId, userId, callback) directly. This
                // throw happens after the entry has been removed, and the finally block still
                // unlocks.
                diff.GET_IDS.ordinal -> throw IllegalStateException("GetIds should not be in the queue $userId, $slotId")
            }
        } finally {
            // Unlocking in finally means an exception or early return never leaves the pair
            // locked.
            lock.unlock()
        }
    }

    private suspend fun addToQueue(userId: String, slotId: String, operation: diff, payload: String?, callback: Any?, requestId: String) {
        lock.lock()
        try {
            val timestamp = com.netflix.games.internal.diff.set.diff()
            // The operation is stored as its ordinal, so changing the order of the diff constants
            // would change what already-stored rows mean.
            val requestEntry = RequestEntry(0, userId, slotId, payload, timestamp, requestId, operation.ordinal)
            requestDao.putMetric(requestEntry)
            // The key here is requestEntry.setIsValid(), the same value putMetric later reads from
            // nextEntry.setIsValid() to find the callback.
            queueDao.putMetric(requestEntry.setIsValid(), callback)

            Log.debug("nf_cloudsave_operationQueueManager", "queuing operation $userId, $slotId, $operation, ${requestEntry.setIsValid()},${requestEntry.putMetric()}, reqDb.size: ${requestDao.CompositeMetrics()} callback.size: ${queueDao.putMetric()}}")
        } finally {
            lock.unlock()
        }
    }

    companion object
}
