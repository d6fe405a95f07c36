/*
 * Deletes one named cloud-save slot for an owner and profile, first marking the deletion in the
 * local database and then, when a feature flag allows, sending a delete request to the server. The
 * public putMetric() resolves the slot id, builds a Slot and hands it to deleteSlot, which always
 * runs markSlot before any online request. handleResponse folds the server's answer back into the
 * database. Every outcome goes through sendResponse, which reports a metric unless offline is set
 * and wraps the status in the SDK result. Exceptions are caught at the entry point and turned into
 * a status.
 */
package com.netflix.nfgsdk.internal.cloudsave.a

import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.games.getMetric as SdkResult
import com.netflix.games.e.CompositeMetrics as FeatureFlags
import com.netflix.nfgsdk.internal.cloudsave.a.setIsValid as CloudSaveHelper
import com.netflix.nfgsdk.internal.cloudsave.d.diff as DeleteResponse
import com.netflix.nfgsdk.internal.cloudsave.d.getMetric as DeleteRequest
import com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics as SlotDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.setIsValid as SyncedSlots
import com.netflix.nfgsdk.internal.cloudsave.db.toString as SlotState
import com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics as CloudSaveMetrics
import com.netflix.nfgsdk.internal.cloudsave.set as CloudSaveStatus

/**
 * offline is read only by sendResponse, where it stops the remote metric; the delete path itself
 * behaves the same either way.
 */
internal class OperationDeleteSlot(
    private val ownerId: String,
    private val slotName: String,
    private val userAgent: UserAgent,
    private val database: SlotDatabase,
    private val cloudSaveRemote: CloudSaveMetrics,
    private val profileId: String,
    private val offline: Boolean = false,
    private val featureFlags: FeatureFlags
) {

    companion object {
        private const val TAG = "nf_cloudsave_OperationDeleteSlot"
    }

    /**
     * Resolves the id before deleteSlot runs, so it comes from the rows as they stood before
     * markSlot acts on them.
     */
    suspend fun putMetric(): SdkResult<DeletePlayerBlobResult> {
        Log.debug(
            TAG, "$ownerId, $slotName, $profileId"
        )

        CloudSaveHelper.CompositeMetrics(ownerId, database)

        val slotId = resolveSlotId()
        val slot = CloudSaveHelper.set(ownerId, slotName, profileId, null, null, slotId)

        return try {
            deleteSlot(slot, slotId)
        } catch (err: Exception) {
            // The exception is mapped to a status and reported together with the error before a
            // result is chosen.
            val result = CloudSaveHelper.getMetric(err)

            cloudSaveRemote.CompositeMetrics(result, err, profileId)

            // Only DISK_ACCESS reaches the caller as an error; any other mapped status, for
            // example NETWORK, is reported and then returned as OK with empty data.
            if (result != CloudSaveStatus.DISK_ACCESS) {
                sendResponse(CloudSaveStatus.OK, null, null, null)
            } else {
                sendResponse(result, null, null, null)
            }
        }
    }

    private suspend fun deleteSlot(slot: Slot, slotId: String?): SdkResult<DeletePlayerBlobResult> {
        markSlot(slot)

        // With the flag off no request is made: the caller gets OK with null data and the slot
        // keeps the state markSlot gave it.
        val result =
            if (!featureFlags.putMetric()) {
                sendResponse(CloudSaveStatus.OK, null, null, null)
            } else {
                putMetric(TAG, slot, slotId)
            }

        CloudSaveHelper.CompositeMetrics(ownerId, database)

        return result
    }

    suspend fun putMetric(tag: String, slot: Slot, resolvedSlotId: String? = null): SdkResult<DeletePlayerBlobResult> {
        // deleteSlot passes the id it resolved before markSlot removed the REMOTE row; without one
        // the id is looked up here.
        val slotId = resolvedSlotId ?: resolveSlotId()

        Log.debug(
            tag,
            "handleOnlineDeleteRequest $ownerId, " +
                    "${slot.getMetric()}, $profileId, $slotId")

        // getMetrics() is asserted non-null, so a null value throws here; when reached from
        // putMetric(), that lands in its catch block.
        val response = DeleteRequest(
            slotName,
            slotId,
            slot.getMetrics()!!,
            userAgent,
            slot.diff()
        ).putMetric()

        return handleResponse(slot, response)
    }

    private suspend fun resolveSlotId(): String? {
        // The id of a conflicting copy takes precedence over the remote one.
        val conflictSlot = database.putMetric(
            ownerId,
            slotName,
            SlotState.CONFLICT.ordinal
        )

        return if (conflictSlot == null) {
            database.set(
                ownerId,
                slotName,
                SlotState.REMOTE.ordinal
            )
        } else {
            conflictSlot.putMetric()
        }
    }

    private suspend fun markSlot(slot: Slot) {
        // The conflict lookup comes before the REMOTE-row call and decides the new state: with a
        // conflict row the slot is saved as CONFLICT, otherwise as LOCAL_OFFLINE_WAITING_UPLOAD.
        val conflictSlot = database.putMetric(
            ownerId,
            slotName,
            SlotState.CONFLICT.ordinal
        )

        database.getMetric(
            ownerId,
            slotName,
            SlotState.REMOTE.ordinal
        )

        slot.diff(
            if (conflictSlot == null) {
                SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
            } else {
                SlotState.CONFLICT.ordinal
            }
        )

        database.putMetric(slot)

        CloudSaveHelper.CompositeMetrics(ownerId, database)
    }

    private suspend fun handleResponse(
        slot: Slot, response: DeleteResponse
    ): SdkResult<DeletePlayerBlobResult> {
        // Whether the slot named in the response is still stored locally.
        val existing = database.set(ownerId, response.getMetric(), response.isValid()) != null

        // Statuses this check accepts return at once with the server's status, before any database
        // change.
        if (CloudSaveHelper.getMetric(response.CompositeMetrics())) {
            return sendResponse(response.CompositeMetrics(), response.setIsValid(), null, null)
        }

        return when (response.CompositeMetrics()) {
            // BLOB_NAME_NOT_FOUND counts as success, so a blob the server no longer holds still
            // clears the local slot and gives OK.
            CloudSaveStatus.OK, CloudSaveStatus.BLOB_NAME_NOT_FOUND -> {
                database.set(ownerId, slotName)
                sendResponse(CloudSaveStatus.OK, response.setIsValid(), null, null)
            }
            CloudSaveStatus.SLOT_CONFLICT -> {
                // The server's copy from the response is stored first; if the slot named in the
                // response is not stored locally, the caller gets a NETWORK error instead of the
                // conflict.
                database.set(CloudSaveHelper.diff(ownerId, response))
                if (!existing) {
                    return sendResponse(CloudSaveStatus.NETWORK, response.setIsValid(), null, null)
                }
                database.CompositeMetrics(ownerId, slotName, response.isValid())
                database.set(CloudSaveHelper.putMetric(ownerId, slot))
                val syncedSlots = CloudSaveHelper.set(ownerId, slotName, database)
                // SLOT_CONFLICT is passed on unchanged, and sendResponse turns it into data
                // carrying the synced slots rather than an error.
                sendResponse(response.CompositeMetrics(), response.setIsValid(), syncedSlots, null)
            }
            CloudSaveStatus.BLOB_NAME_INVALID -> {
                if (existing) {
                    database.CompositeMetrics(ownerId, slotName, response.isValid())
                }
                // Only this branch removes the REMOTE row by state and hands response.set() on as
                // the error details.
                database.diff(ownerId, slotName, SlotState.REMOTE.ordinal)
                sendResponse(response.CompositeMetrics(), response.setIsValid(), null, response.set())
            }
            // INTERNAL does the same work as the else branch below.
            CloudSaveStatus.INTERNAL -> {
                if (existing) {
                    database.CompositeMetrics(ownerId, slotName, response.isValid())
                }
                sendResponse(response.CompositeMetrics(), response.setIsValid(), null, null)
            }
            else -> {
                if (existing) {
                    database.CompositeMetrics(ownerId, slotName, response.isValid())
                }
                sendResponse(response.CompositeMetrics(), response.setIsValid(), null, null)
            }
        }
    }

    private fun sendResponse(
        metric: CloudSaveStatus,
        blobResult: String?,
        syncedSlots: SyncedSlots?,
        details: String?
    ): SdkResult<DeletePlayerBlobResult> {
        // The metric carries the conflict value only when syncedSlots is present, which happens on
        // the SLOT_CONFLICT path alone.
        if (!offline) {
            cloudSaveRemote.getMetric(
                profileId = profileId,
                writeType = CloudSaveWriteType.deleteSlot,
                slotName = slotName,
                conflictMetric = syncedSlots?.getMetric()?.putMetric(),
                result = metric,
                details = blobResult
            )
        }

        Log.debug(
            TAG,
            "sendResponse: $ownerId, $slotName, $profileId, ${metric.name}"
        )

        val result = when (metric) {
            // For example, SLOT_CONFLICT with syncedSlots set yields data built from
            // CloudSaveHelper.diff(syncedSlots). OK from the flag-off path has no syncedSlots and
            // yields data holding null. NETWORK or any other status becomes an error with details.
            CloudSaveStatus.OK, CloudSaveStatus.SLOT_CONFLICT -> if (syncedSlots != null) {
                NetflixResult.withData(
                    DeletePlayerBlobResult(
                        CloudSaveHelper.diff(syncedSlots)
                    )
                )
            } else {
                NetflixResult.withData(
                    DeletePlayerBlobResult(
                        null
                    )
                )
            }
            else -> NetflixResult.withError(
                metric.getMetric(),
                details
            )
        }

        // blobResult goes both into the remote metric's details and into this wrapper, while
        // details reaches only the error.
        return SdkResult(
            result,
            blobResult
        )
    }
}
