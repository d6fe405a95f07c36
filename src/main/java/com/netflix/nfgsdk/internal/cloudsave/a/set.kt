/*
 * Uploads a save slot to the server and reconciles the local database with the reply, leaving
 * subclasses to turn each outcome into a NetflixResult through the abstract diff.
 * CompositeMetrics(tag, slot) reads the latest snapshot id, sends the slot through
 * com.netflix.nfgsdk.internal.cloudsave.d.set and passes the reply to handleResponse.
 * handleResponse branches on the reply status and updates dbMetrics records keyed by ownerId and
 * slotId before it builds the result. The open diff(slot, isCurrent) is also the fallback for any
 * status not handled by name.
 */
package com.netflix.nfgsdk.internal.cloudsave.a

import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import kotlin.math.min

abstract class set<T : Any>(
    private val name: String,
    private val ownerId: String,
    private val slotId: String,
    private val metrics: com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics,
    private val userAgent: UserAgent,
    private val dbMetrics: com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics
) {

    /**
     * handleResponse passes a non-null conflict only for a SLOT_CONFLICT that has a local record,
     * and passes errorMessage only for the four error statuses and BLOB_NAME_NOT_FOUND.
     */
    abstract fun diff(
        status: com.netflix.nfgsdk.internal.cloudsave.set,
        slotId: String,
        snapshotId: String?,
        conflict: com.netflix.nfgsdk.internal.cloudsave.db.setIsValid?,
        errorMessage: String?,
        requestId: String
    ): NetflixResult<T>

    protected fun CompositeMetrics(): String = name

    protected fun set(): String = ownerId

    protected fun getMetric(): String = slotId

    protected fun diff(): com.netflix.nfgsdk.internal.cloudsave.e.CompositeMetrics = metrics

    protected fun putMetric(): UserAgent = userAgent

    protected fun isValid(): com.netflix.nfgsdk.internal.cloudsave.db.CompositeMetrics = dbMetrics

    // Stores the slot locally as the remote copy, optionally stamping it first.
    open suspend fun diff(slot: Slot, isCurrent: Boolean) {
        // The only call in this class, from handleResponse, passes true, so the slot is stamped
        // there.
        if (isCurrent) {
            slot.putMetric(com.netflix.games.internal.diff.set.putMetric())
        }
        dbMetrics.getMetric(
            ownerId,
            slotId,
            com.netflix.nfgsdk.internal.cloudsave.db.toString.REMOTE.ordinal
        )
        dbMetrics.putMetric(slot)

        setIsValid.putMetric.CompositeMetrics(ownerId, dbMetrics)
    }

    suspend fun CompositeMetrics(tag: String, slot: Slot): NetflixResult<T> {
        val latestSnapshotId = setIsValid.putMetric.putMetric(ownerId, slotId, dbMetrics)
        // Only the first ten characters of the content are logged.
        val contentCode = slot.set()?.substring(0, min(slot.set()!!.length, 10))
        Log.debug(tag, "${slot.diff()}, ${slot.getMetric()}, ${slot.getMetrics()} LatestSnapshotId:$latestSnapshotId, content: $contentCode")

        // slot.set() and slot.getMetrics() are forced with !!, so a slot missing either throws
        // NullPointerException here, after the log line but before any request.
        val response = com.netflix.nfgsdk.internal.cloudsave.d.set(
            slotId,
            latestSnapshotId,
            slot.set()!!,
            slot.getMetrics()!!,
            userAgent,
            slot.diff()
        ).diff()
        return handleResponse(slot, response)
    }

    private suspend fun handleResponse(
        slot: Slot,
        response: com.netflix.nfgsdk.internal.cloudsave.d.diff
    ): NetflixResult<T> {
        // Whether a local record matches the response, first by the returned value, then by the listed states.
        val hasLocalRecord = dbMetrics.set(ownerId, response.getMetric(), response.isValid()) != null ||
            dbMetrics.set(
                ownerId,
                response.getMetric(),
                com.netflix.nfgsdk.internal.cloudsave.db.toString.diff.diff()
            ) != null

        when (response.CompositeMetrics()) {
            com.netflix.nfgsdk.internal.cloudsave.set.OK -> {
                // With a matching local record, dbMetrics.getMetric is called for the REMOTE state
                // before the record built from the response is stored; the slot and snapshot ids
                // come from the response.
                if (hasLocalRecord) {
                    dbMetrics.getMetric(
                        ownerId,
                        slotId,
                        com.netflix.nfgsdk.internal.cloudsave.db.toString.REMOTE.ordinal
                    )
                }
                dbMetrics.set(setIsValid.putMetric.diff(ownerId, response))
                return diff(
                    com.netflix.nfgsdk.internal.cloudsave.set.OK,
                    response.getMetric(),
                    response.putMetric(),
                    null,
                    null,
                    response.setIsValid()
                )
            }
            com.netflix.nfgsdk.internal.cloudsave.set.SLOT_CONFLICT -> {
                // The record built from the response is stored before the hasLocalRecord check, so
                // it is kept even with no local copy; that case reports NETWORK, not
                // SLOT_CONFLICT.
                dbMetrics.set(setIsValid.putMetric.diff(ownerId, response))
                if (!hasLocalRecord) {
                    return diff(
                        com.netflix.nfgsdk.internal.cloudsave.set.NETWORK,
                        response.getMetric(),
                        response.putMetric(),
                        null,
                        null,
                        response.setIsValid()
                    )
                }
                // The local slot is also stored, and the conflict read back afterwards supplies
                // the snapshot id, which is null when conflict.getMetric() is null.
                dbMetrics.CompositeMetrics(ownerId, slotId, response.isValid())
                dbMetrics.set(setIsValid.putMetric.putMetric(ownerId, slot))
                val conflict = setIsValid.putMetric.set(ownerId, slotId, dbMetrics)
                return diff(
                    response.CompositeMetrics(),
                    slotId,
                    conflict.getMetric()?.putMetric(),
                    conflict,
                    null,
                    response.setIsValid()
                )
            }
            com.netflix.nfgsdk.internal.cloudsave.set.BLOB_SIZE_LIMIT_EXCEEDED,
            com.netflix.nfgsdk.internal.cloudsave.set.BLOB_LIMIT_EXCEEDED,
            com.netflix.nfgsdk.internal.cloudsave.set.PLAYER_NOT_SELECTED,
            com.netflix.nfgsdk.internal.cloudsave.set.BLOB_NAME_INVALID -> {
                // These four statuses pass the LOCAL_IN_FLIGHT state to dbMetrics.diff and store
                // the slot again in LOCAL_OFFLINE_WAITING_UPLOAD state, with response.set() as the
                // error message.
                dbMetrics.diff(
                    ownerId,
                    slotId,
                    com.netflix.nfgsdk.internal.cloudsave.db.toString.LOCAL_IN_FLIGHT.ordinal
                )
                slot.diff(com.netflix.nfgsdk.internal.cloudsave.db.toString.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal)
                dbMetrics.putMetric(slot)
                return diff(
                    response.CompositeMetrics(),
                    response.getMetric(),
                    response.putMetric(),
                    null,
                    response.set(),
                    response.setIsValid()
                )
            }
            com.netflix.nfgsdk.internal.cloudsave.set.BLOB_NAME_NOT_FOUND -> {
                if (hasLocalRecord) {
                    // dbMetrics.CompositeMetrics runs only with a matching local record, but the
                    // REMOTE state goes to dbMetrics.diff in both cases.
                    dbMetrics.CompositeMetrics(ownerId, slotId, response.isValid())
                }
                dbMetrics.diff(
                    ownerId,
                    slotId,
                    com.netflix.nfgsdk.internal.cloudsave.db.toString.REMOTE.ordinal
                )
                return diff(
                    response.CompositeMetrics(),
                    response.getMetric(),
                    response.putMetric(),
                    null,
                    response.set(),
                    response.setIsValid()
                )
            }
            else -> {
                // The status is reported to metrics with name, then the slot is stored through
                // diff(slot, true).
                metrics.CompositeMetrics(response.CompositeMetrics(), null, name)
                diff(slot, true)
            }
        }
        // Every other branch returns, so only the else branch reaches this return, which reports
        // OK for slotId with no snapshot id.
        return diff(
            com.netflix.nfgsdk.internal.cloudsave.set.OK,
            slotId,
            null,
            null,
            null,
            response.setIsValid()
        )
    }

    companion object {
        @JvmStatic
        fun diff(
            tag: String,
            status: com.netflix.nfgsdk.internal.cloudsave.set,
            slotId: String,
            snapshotId: String?,
            message: String?
        ) {
            Log.debug(tag, "sendResponse: $slotId, $snapshotId, $message, ${status.name}, ")
        }
    }
}
