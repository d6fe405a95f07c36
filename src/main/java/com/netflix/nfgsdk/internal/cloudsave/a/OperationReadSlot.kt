/*
 * Reads one cloud-save slot for a game by combining the local slot store with an online read of
 * its container. diff picks the path: when offline or on any exception it builds a result from the
 * store alone with a status, otherwise doOnlineRead queries the server, writes the outcome to the
 * store, and sends a pending slot to handleReadConflict. handleReadConflict compares snapshot ids
 * to either flag a conflict or sync the local slot upward. Every path ends in finishRead, which
 * turns the status and slot into a NetflixResult, reports the read and calls refresh on the store
 * again.
 */
package com.netflix.nfgsdk.internal.cloudsave.a

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.games.NetflixResult
import com.netflix.games.e.NetworkStatus
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.SyncStatus
import com.netflix.nfgsdk.internal.cloudsave.d.OnlineReadRequest
import com.netflix.nfgsdk.internal.cloudsave.d.OnlineReadResponse
import com.netflix.nfgsdk.internal.cloudsave.db.SlotRead
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState
import com.netflix.nfgsdk.internal.cloudsave.db.SlotStore
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.e.ReadReporter

class OperationReadSlot(
    private val slotKey: String,
    private val containerId: String,
    private val userAgent: UserAgent,
    private val slotStore: SlotStore,
    private val reporter: ReadReporter,
    private val gameId: String,
    private val networkStatus: NetworkStatus,
) {

    /**
     * Never throws for read failures: any exception is mapped to a SyncStatus through statusFor,
     * reported, and passed to the offline path, which returns an error result when that status is
     * not a success.
     */
    suspend fun diff(): NetflixResult<ReadPlayerBlobResult> {
        Log.debug(TAG, "$slotKey, $containerId, $gameId")
        SlotReadHelper.refresh(slotKey, slotStore)

        return try {
            if (networkStatus.isOnline().not()) {
                getOfflineResult(SyncStatus.NETWORK)
            } else {
                doOnlineRead()
            }
        } catch (e: Exception) {
            Log.error(TAG, "OperationReadSlot exception $e")
            val status = SlotReadHelper.statusFor(e)
            reporter.report(status, e, gameId)
            getOfflineResult(status)
        }
    }

    /**
     * Only a successful status leads to a local lookup; an unsuccessful one, or a lookup that
     * throws, yields an empty SlotRead, so finishRead returns an error. There is no error message
     * or server version on this path.
     */
    private suspend fun getOfflineResult(status: SyncStatus): NetflixResult<ReadPlayerBlobResult> {
        Log.debug(TAG, "getOfflineResult $status")
        var update = status
        val slotRead = if (update.isSuccess()) {
            try {
                SlotReadHelper.lookup(slotKey, containerId, slotStore)
            } catch (e: Exception) {
                update = SlotReadHelper.statusFor(e)
                reporter.report(update, e, gameId)
                SlotRead(null, null)
            }
        } else {
            SlotRead(null, null)
        }
        return finishRead(update, slotRead, null, null)
    }

    /**
     * The store is written before the lookup at the end, so the looked-up slot includes whatever
     * this response just stored.
     */
    private suspend fun doOnlineRead(): NetflixResult<ReadPlayerBlobResult> {
        Log.debug(TAG, "doOnlineRead")
        // Snapshot id before the online read, compared with the server's one in handleReadConflict.
        val snapshotIdBeforeRead = SlotReadHelper.fetch(slotKey, containerId, slotStore)

        val request = OnlineReadRequest(containerId, userAgent, gameId)
        val response = request.execute()
        val status = response.status

        // Store the server's slot, or mark the local one as remote, on success.
        if (status == SyncStatus.OK ||
            status == SyncStatus.BLOB_NAME_NOT_FOUND
        ) {
            if (SlotReadHelper.isSuccess(status)) {
                if (response.error != null) {
                    slotStore.insert(SlotReadHelper.fromResponse(slotKey, response))
                } else {
                    slotStore.update(slotKey, containerId, SlotState.REMOTE.ordinal)
                }
            }
        }
        Log.debug(TAG, "onlineReadResponse slot: ${response.key}  status: ${response.status}")

        val slotRead = SlotReadHelper.lookup(slotKey, containerId, slotStore)
        // Only OK and BLOB_NAME_NOT_FOUND responses with a pending local slot go to conflict
        // handling; every other case goes straight to finishRead with the server's status, message
        // and etag.
        return if ((status == SyncStatus.OK || status == SyncStatus.BLOB_NAME_NOT_FOUND) && slotRead.isPending()) {
            // There is a pending state to be resolved
            handleReadConflict(response, slotRead, snapshotIdBeforeRead)
        } else {
            finishRead(response.status, slotRead, response.errorMessage, response.etag)
        }
    }

    private suspend fun handleReadConflict(
        response: OnlineReadResponse,
        slotRead: SlotRead,
        snapshotIdBeforeRead: String?,
    ): NetflixResult<ReadPlayerBlobResult> {
        Log.debug(TAG, "handleReadConflict status: ${response.status}")
        Log.debug(TAG, "snapshotIdBeforeRead: $snapshotIdBeforeRead, snapshotIdAfterRead ${response.snapshotId}")
        // Unequal ids mean the server's snapshot is not the one recorded before the read, so the
        // pending local slot and the server slot are both returned as a conflict; equal ids keep
        // the local slot.
        return if (snapshotIdBeforeRead != response.snapshotId) {
            // Return conflict
            Log.debug(TAG, "Return conflict")
            val local = slotRead.slot
            // Only a slot still waiting to upload is moved to CONFLICT, written both by saving a
            // copy and by updating its state by key and container.
            if (local != null && local.state == SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal) {
                slotStore.save(local.copy(state = SlotState.CONFLICT.ordinal))
                slotStore.update(containerId = local.containerId, key = local.key, state = SlotState.CONFLICT.ordinal)
            }
            val conflictSlotRead = SlotRead(slotRead.slot, SlotReadHelper.fromResponse(slotKey, response))
            finishRead(SyncStatus.SLOT_CONFLICT, conflictSlotRead, null, response.etag)
        } else {
            // Return local slot
            Log.debug(TAG, "Return local slot")
            // While offline the sync is skipped, but the slot is still looked up again below and
            // returned with OK.
            if (networkStatus.isOnline().not()) {
                Log.debug(TAG, "can't sync while offline, skipping")
            } else {
                val localSlot = slotRead.slot!!.copy(gameId = gameId)
                OnlineSync(slotKey, userAgent, slotStore, reporter, networkStatus).sync(localSlot)
            }
            // Looked up again so the result reflects what the sync wrote to the store.
            val updatedSlotRead = SlotReadHelper.lookup(slotKey, containerId, slotStore)
            finishRead(SyncStatus.OK, updatedSlotRead, null, response.etag)
        }
    }

    private suspend fun finishRead(
        status: SyncStatus,
        slotRead: SlotRead,
        errorMessage: String?,
        version: String?,
    ): NetflixResult<ReadPlayerBlobResult> {
        slotRead.setTag(TAG)
        // Stays the cached slot unless the last branch picks the fallback; the reported snapshot
        // id and version come from it.
        var slot = slotRead.cached
        // Check if we need to download the new data or not
        val result = if (!status.isOffline() && networkStatus.isOnline() && slotRead.isStale()) {
            val result = ReadPlayerBlobResult(
                Base64BlobContainer(null, null),
                SlotReadHelper.toMetadata(slotRead)
            )
            NetflixResult.withData(result)
        } else if (!status.isSuccess()) {
            NetflixResult.withError(status.errorCode(), errorMessage)
        } else if (slotRead.hasError()) {
            NetflixResult.withError(-1_001, errorMessage)
        } else {
            slot = slotRead.getFallback()
            toResult(slot)
        }
        reporter.report(
            gameId,
            CloudSaveReadType.readId,
            containerId,
            slot?.snapshotId,
            SyncStatus.fromResult(result),
            slot?.version,
            version
        )
        SlotReadHelper.refresh(slotKey, slotStore)
        return result
    }

    /**
     * A null slot still produces a success, with a null payload and a null version.
     */
    private fun toResult(slot: Slot?): NetflixResult<ReadPlayerBlobResult> {
        return NetflixResult.withData(
            ReadPlayerBlobResult(
                Base64BlobContainer(
                    slot?.payload,
                    slot?.version
                ),
                null
            )
        )
    }

    companion object {
        private const val TAG = "nf_cloudsave_OperationReadSlot"
    }
}
