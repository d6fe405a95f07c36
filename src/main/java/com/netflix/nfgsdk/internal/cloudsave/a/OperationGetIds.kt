package com.netflix.nfgsdk.internal.cloudsave.a

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.toString
import com.netflix.nfgsdk.internal.cloudsave.set

class OperationGetIds(
    private val userId: String,
    private val userAgent: UserAgent,
    private val database: com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics,
    private val eventLogger: com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics,
    private val sessionId: String,
    private val connectivity: com.netflix.games.e.CompositeMetrics
) {

    companion object {
        private const val TAG = "nf_cloudsave_OperationGetIds"
    }

    suspend fun getIds(): NetflixResult<List<String>> {
        Log.debug(TAG, "$userId, $sessionId")
        setIsValid.putMetric.CompositeMetrics(userId, database)

        try {
            // When connectivity reports false, only local ids are used and no remote call is made.
            if (!connectivity.putMetric()) {
                return removeStaleIds()
            }

            // Get remote ids.
            val result = com.netflix.nfgsdk.internal.cloudsave.d.putMetric(userAgent, sessionId).diff()
            result.diff().error?.let { getError ->
                eventLogger.CompositeMetrics(set.getMetric.diff(getError.code), null, sessionId)

                // If the error code is -3 then return an empty list of ids.
                // Otherwise return the stale local ids.
                return if (getError.code == -3) {
                    // The empty list is returned as data only if the status mapped from -3 is OK.
                    // Any other status makes toResult return an error and drop the list.
                    toResult(listOf(), set.getMetric.diff(getError.code), result.CompositeMetrics())
                } else {
                    val localIds = getStaleLocalIds()
                    // Any other remote error is reported to the caller as OK with the stale local
                    // ids. The error itself is only sent to eventLogger.
                    toResult(localIds, set.OK, result.CompositeMetrics())
                }
            }

            // Pruning runs before the database ids are read, so entries that are gone remotely
            // cannot come back through dbIds.
            pruneStaleRemoteEntries(result.diff())

            // Remove the ids of the valid local slots waiting for upload from the db ids.
            val dbIds = database.CompositeMetrics(userId).minus(getValidLocalIds().toSet())

            // Filter out any duplicate ids.
            val resultIds = result.diff().data?.plus(dbIds)?.distinct() ?: dbIds

            val validatedCloudSaveResult = toResult(resultIds, set.OK, result.CompositeMetrics())

            setIsValid.putMetric.CompositeMetrics(userId, database)

            return validatedCloudSaveResult
        } catch (ex: Exception) {
            // Any failure, including one from pruning, falls back to local ids after the event is
            // logged.
            val errorStatus = setIsValid.putMetric.getMetric(ex)
            eventLogger.CompositeMetrics(errorStatus, ex, sessionId)
            return removeStaleIds()
        }
    }

    private suspend fun removeStaleIds(): NetflixResult<List<String>> {
        try {
            return toResult(getStaleLocalIds(), set.OK, null).also {
                setIsValid.putMetric.CompositeMetrics(userId, database)
            }
        } catch (ex: Exception) {
            // A failure while reading local ids becomes a DISK_ACCESS error and no ids are
            // returned.
            eventLogger.CompositeMetrics(set.DISK_ACCESS, ex, sessionId)
            return NetflixResult.withError(set.DISK_ACCESS.getMetric())
        }
    }

    private suspend fun pruneStaleRemoteEntries(result: NetflixResult<List<String>>) {
        // If we can't get the remote ids, we can't prune.
        if (result.error != null) {
            return
        }

        // This is a mutable copy, so entries can be removed without touching the database. remove
        // drops only the first match. For example, REMOTE slots [a, b, c] with remote ids [a, c]
        // leave [b], which is then deleted.
        val dbSlots = database.set(userId, toString.REMOTE.ordinal).toMutableList()

        result.data?.forEach { slotId ->
            dbSlots.remove(slotId)
        }

        Log.debug(TAG, "pruneStaleRemoteEntries $sessionId pruned remote dbSlots: $dbSlots")
        // The elements we remove here are not included in the data.
        dbSlots.forEach { slotId ->
            database.diff(userId, slotId, toString.REMOTE.ordinal)
        }
    }

    private suspend fun getLocalIds(): List<String> {
        // Get local slot ids from the database then filter out any duplicates
        return database.diff(userId).distinct()
    }

    private suspend fun getValidLocalIds(): List<String> {
        // Get the slot ids waiting for upload from the database
        val dbSlots = database.set(userId, toString.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal)
        // Keep only the slots whose stored entry is valid
        return dbSlots.filter { slotId ->
            database.putMetric(
                userId,
                slotId,
                toString.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
            )?.setIsValid() == true
        }
    }

    private suspend fun getStaleLocalIds(): List<String> {
        val localIds = getLocalIds()
        // An empty list returns early, which skips the query for slots waiting for upload.
        return if (localIds.isEmpty()) {
            localIds
        } else localIds.minus(getValidLocalIds().toSet())
    }

    /**
     * Record an event and log a cloudSave operation message.
     *
     * @param data The cloudSave slot ids to return.
     * @param status The status of the operation.
     * @param remoteSessionId The session id of the remote operation.
     *
     * @return A NetflixResult<List<String>> with the list of cloudSave slot ids
     * or an error.
     */
    private fun toResult(
        data: List<String>,
        status: set,
        remoteSessionId: String?
    ): NetflixResult<List<String>> {
        com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics.diff.putMetric(
            eventLogger,
            sessionId,
            CloudSaveReadType.getIds,
            null,
            null,
            status,
            null,
            remoteSessionId,
            32,
            null
        )

        Log.debug(TAG, "response: $sessionId errorCode: ${status.name}, data: $data")
        // Only OK carries data. Every other status returns an error and discards data.
        return when (status) {
            set.OK -> NetflixResult.withData(data)
            else -> NetflixResult.withError(status.getMetric())
        }
    }
}
