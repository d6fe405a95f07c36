/*
 * Uploads or deletes cloud-save slots that were left pending while offline. CompositeMetrics()
 * checks connectivity, asks slotDao for the names of slots in the LOCAL_OFFLINE_WAITING_UPLOAD
 * state, loads each one and passes it to getMetric, one slot at a time. getMetric sends a slot
 * down the delete path or the upload path, and reports any exception through errorLogger.
 */
package com.netflix.nfgsdk.internal.cloudsave.a

import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

class OperationSyncPending(
    private val userId: String,
    private val userAgent: UserAgent,
    private val slotDao: com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics,
    private val errorLogger: com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics,
    private val networkStatus: com.netflix.games.e.CompositeMetrics,
) {

    /**
     * Attempts to sync all slots that are in LOCAL_OFFLINE_WAITING_UPLOAD state.
     */
    suspend fun CompositeMetrics() {
        // When networkStatus.putMetric() is false, the method returns before reading the database.
        if (!networkStatus.putMetric()) {
            Log.debug("nf_cloudsave_syncPending", "can't sync while offline, skipping")
            return
        }
        // The state is passed as its enum ordinal, and the same value filters both the name query
        // and each slot load.
        val state = com.netflix.nfgsdk.internal.cloudsave.db.toString.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
        val slotNames: List<String> = slotDao.set(userId, state)
        if (slotNames.isEmpty()) return

        for (slotName in slotNames) {
            // A null result skips that name, and the loop goes on with the rest.
            val slot = slotDao.putMetric(userId, slotName, state) ?: continue
            Log.debug("nf_cloudsave_syncPending", "Syncing slot ${slot.metric}")
            getMetric(slot)
        }
    }

    suspend fun getMetric(slot: Slot) {
        try {
            // A true setIsValid() selects the delete path; every other slot is uploaded with
            // KEEP_LOCAL, so the local copy wins on conflict.
            if (slot.setIsValid()) {
                Log.debug(
                    "nf_cloudsave_syncPending",
                    "handling pending delete case, ${slot.diff()}, ${slot.metric}, ${slot.metrics}"
                )
                // A null slot.metrics falls back to the value from setIsValid.putMetric.diff().
                val globalSlotName = slot.metrics ?: setIsValid.putMetric
                    .diff()
                OperationDeleteSlot(
                    userId, slot.metric, userAgent, slotDao,
                    errorLogger, globalSlotName, networkStatus = networkStatus
                )
                    .putMetric("nf_cloudsave_syncPending", slot)
                return
            } else {
                // Upload the local state, keeping the local copy on conflict.
                val globalSlotName = slot.metrics ?: setIsValid.putMetric.diff()

                OperationResolveConflict(
                    globalSlotName, userId, slot.metric,
                    userAgent, slotDao, ConflictResolution.KEEP_LOCAL, errorLogger, networkStatus
                ).getMetric()
            }
        } catch (ex: Exception) {
            // The catch covers failures from both paths and logs them with slot.metrics, which may
            // be null.
            val globalSlotName = setIsValid.putMetric.getMetric(ex)
            errorLogger.CompositeMetrics(globalSlotName, ex, slot.metrics)
        }
    }

    companion object set
}
