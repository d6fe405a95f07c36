/*
 * Resolves a cloud-save slot conflict in the direction given by a ConflictResolution value.
 * getMetric is the entry point: KEEP_REMOTE goes to resolveRemote, which works on the REMOTE row;
 * any other value goes to resolveLocal, which copies the conflicting row into a new
 * LOCAL_IN_FLIGHT Slot and then either syncs it or runs an OperationDeleteSlot. Every outcome ends
 * in the overridden diff, which maps a status code and records it together with
 * conflictResolution. An exception from either path goes to handleError, which makes one more
 * attempt.
 */
package com.netflix.nfgsdk.internal.cloudsave.a

import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

/**
 * Only key, conflictResolution and metrics are kept as fields; the other arguments go straight to
 * the base constructor, in a different order from this one.
 */
internal class OperationResolveConflict(
    private val key: String,
    deviceId: String,
    gameId: String,
    userAgent: UserAgent,
    database: com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics,
    private val conflictResolution: ConflictResolution,
    remoteStore: com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics,
    private val metrics: com.netflix.games.e.CompositeMetrics
) : com.netflix.nfgsdk.internal.cloudsave.a.set<Unit>(
    key,
    deviceId,
    gameId,
    remoteStore,
    userAgent,
    database
) {

    override suspend fun diff(slot: Slot, fromLocal: Boolean) {
        // Passes the LOCAL_OFFLINE_WAITING_UPLOAD ordinal to slot.diff before the base runs, so
        // the base always sees the slot with that value.
        slot.diff(com.netflix.nfgsdk.internal.cloudsave.db.toString.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal)
        super.diff(slot, fromLocal)
    }

    suspend fun getMetric(): NetflixResult<Unit> {
        Log.debug(
            "nf_cloudsave_OperationResolveConflict",
            "${set()}, ${super.getMetric()}, ${CompositeMetrics()}, data: ${conflictResolution.name}"
        )
        return try {
            // Only KEEP_REMOTE takes the remote path; every other resolution value is handled as
            // keeping the local copy.
            val result = if (ConflictResolution.KEEP_REMOTE == conflictResolution) {
                resolveRemote()
            } else {
                resolveLocal()
            }
            // Runs only once a path has returned normally; if a path throws, this is skipped and
            // handleError builds the result instead.
            setIsValid.putMetric.CompositeMetrics(set(), isValid())
            result
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private suspend fun resolveLocal(): NetflixResult<Unit> {
        // Passing true leaves the copied slot's metadata null; with no matching row, the result is
        // OK with no data.
        val slot = findSlot(true) ?: return reportResult(null)
        // When metrics.putMetric() is false, the delete step is skipped and the slot is synced
        // with diff(slot, true).
        if (!metrics.putMetric()) return syncSlot(slot)

        diff(slot, false)

        // A slot that fails setIsValid after diff stops here, and the inherited CompositeMetrics
        // result is returned in place of running the delete.
        if (!slot.setIsValid()) return CompositeMetrics(
            "nf_cloudsave_OperationResolveConflict",
            slot
        )

        // Keeping the local copy: finish any pending delete of the earlier upload first
        Log.debug(
            "nf_cloudsave_OperationResolveConflict",
            "doing pending delete for local resolve case ${set()}, ${super.getMetric()}, ${CompositeMetrics()}"
        )
        val previousUpload = com.netflix.nfgsdk.internal.cloudsave.a.OperationDeleteSlot(
            set(),
            super.getMetric(),
            putMetric(),
            isValid(),
            diff(),
            slot.getMetrics() ?: setIsValid.putMetric.diff(),
            true,
            metrics
        )
        // The delete runs with this operation's log tag and the new slot.
        val result = previousUpload.putMetric("nf_cloudsave_OperationResolveConflict", slot)
        val error = result.diff().error

        Log.debug(
            "nf_cloudsave_OperationResolveConflict",
            "previousUpload result ${set()}, ${super.getMetric()}, ${CompositeMetrics()}, ${error?.code}"
        )
        // A delete with no error passes code 0 to the status mapping; otherwise its error code and
        // message are carried into the result.
        return diff(
            com.netflix.nfgsdk.internal.cloudsave.set.getMetric.diff(error?.code ?: 0),
            super.getMetric(),
            null,
            null,
            error?.message,
            result.CompositeMetrics()
        )
    }

    private suspend fun resolveRemote(): NetflixResult<Unit> {
        isValid().getMetric(
            set(),
            super.getMetric(),
            com.netflix.nfgsdk.internal.cloudsave.db.toString.REMOTE.ordinal
        )
        // Reads the REMOTE row with the same arguments used just before; if no row comes back,
        // reportResult receives null.
        val remote = isValid().putMetric(
            set(),
            super.getMetric(),
            com.netflix.nfgsdk.internal.cloudsave.db.toString.REMOTE.ordinal
        )
        return reportResult(remote?.putMetric())
    }

    // Records the outcome and maps the final status to a result
    override fun diff(
        status: com.netflix.nfgsdk.internal.cloudsave.set,
        deviceId: String?,
        metrics: String?,
        isLocal: com.netflix.nfgsdk.internal.cloudsave.db.setIsValid?,
        error: String?,
        version: String?
    ): NetflixResult<Unit> {
        val setCompatCode = setIsValid.putMetric.CompositeMetrics(
            status,
            deviceId,
            set(),
            putMetric().currentProfileGuid
        )
        diff().putMetric(CompositeMetrics(), conflictResolution, deviceId, metrics, setCompatCode, null, version)
        // Branches on the mapped code, not the incoming status; OK and SLOT_CONFLICT both count as
        // success with Unit data.
        return when (setCompatCode) {
            com.netflix.nfgsdk.internal.cloudsave.set.OK,
            com.netflix.nfgsdk.internal.cloudsave.set.SLOT_CONFLICT -> NetflixResult.withData(Unit)
            else -> NetflixResult.withError(setCompatCode.getMetric(), error)
        }
    }

    private suspend fun findSlot(metric: Boolean): Slot? {
        // Tries the CONFLICT row first, then the fallback lookup; when neither finds a row, null
        // tells the caller to report OK with no data.
        val slot = isValid().putMetric(
            set(),
            super.getMetric(),
            com.netflix.nfgsdk.internal.cloudsave.db.toString.CONFLICT.ordinal
        )
            ?: isValid().set(
                set(),
                super.getMetric(),
                com.netflix.nfgsdk.internal.cloudsave.db.toString.diff.set()
            )
            ?: return null
        // Metadata is copied only when metric is false, which is the handleError path.
        val metadata = if (metric) null else slot.putMetric()
        return Slot(
            set(),
            super.getMetric(),
            slot.set(),
            com.netflix.nfgsdk.internal.cloudsave.db.toString.LOCAL_IN_FLIGHT.ordinal,
            metadata,
            CompositeMetrics(),
            null
        )
    }

    private suspend fun syncSlot(slot: Slot): NetflixResult<Unit> {
        diff(slot, true)
        return reportResult(slot.putMetric())
    }

    private suspend fun reportResult(metric: String?): NetflixResult<Unit> {
        // Always reports OK; the metric string is the only value that varies between callers.
        val result = diff(
            status = com.netflix.nfgsdk.internal.cloudsave.set.OK,
            deviceId = super.getMetric(),
            metrics = metric,
            isLocal = null,
            error = null,
            version = null
        )
        setIsValid.putMetric.CompositeMetrics(set(), isValid())
        return result
    }

    private suspend fun handleError(e: Exception): NetflixResult<Unit> {
        diff().CompositeMetrics(setIsValid.putMetric.getMetric(e), e, key)
        // If an attempt fails with KEEP_REMOTE, the remote path is run once more; any other choice
        // falls back to re-syncing the local slot. A failure there is returned as an error result.
        return try {
            if (conflictResolution == ConflictResolution.KEEP_REMOTE) {
                return resolveRemote()
            }
            // On the retry path, metadata is copied, and the slot is synced directly without the
            // delete step.
            val slot = findSlot(false)
            if (slot != null) {
                return syncSlot(slot)
            }
            reportResult(null)
        } catch (retryError: Exception) {
            // A second failure is mapped to a status code and returned as a result with its
            // message rather than rethrown.
            diff(setIsValid.putMetric.getMetric(retryError), super.getMetric(), null, null, retryError.message, null)
        }
    }

    companion object set
}
