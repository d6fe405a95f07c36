package com.netflix.nfgsdk.internal.cloudsave.db

import com.netflix.mediaclient.Log

/**
 * A container for a potential [local] and [remote] copy of the save data.
 */
internal class SlotTuple(
    val local: Slot?,
    val remote: Slot?
) {
    /**
     * Returns `true` if there is no copy at all, or the local copy has no data.
     */
    fun isEmptyOrInvalid() = (this.local == null && this.remote == null) || (this.local != null && this.local.data == null)

    /**
     * Returns `true` if we have both a local and a remote copy.
     */
    fun hasBoth() = this.local != null && this.remote != null

    /**
     * Returns `true` if the local copy is in [SlotState.LOCAL_OFFLINE_WAITING_UPLOAD] or [SlotState.CONFLICT].
     */
    fun isUploadOrConflict() = this.local?.state == SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal || this.local?.state == SlotState.CONFLICT.ordinal

    /**
     * The preferred slot data for this read.
     */
    fun preferred(): Slot? {
        // Local is returned when it exists and its isValidData is true. In every other case remote
        // is returned, which may be null even when local exists.
        return if (local != null && local.isValidData) local else remote
    }

    /**
     * Only the first 10 characters of each copy's data are logged.
     */
    fun logTo(tag: String = TAG) {
        val localData = this.local?.data?.take(10)
        val remoteData = this.remote?.data?.take(10)

        // Both log lines show the same slot and name, local first, then remote.
        val slot = this.local?.slotId ?: this.remote?.slotId
        val name = this.local?.name ?: this.remote?.name

        Log.d(tag, "slotTuple(local)  $slot, $name, ${this.local?.version}, snapshotId: ${this.local?.snapshotId}, data: $localData")

        Log.d(tag, "slotTuple(remote) $slot, $name, ${this.remote?.version}, snapshotId: ${this.remote?.snapshotId}, data: $remoteData")
    }

    companion object {
        private const val TAG = "nf_cloudsave_SlotTuple"
    }

    /**
     * Equality depends only on local and remote, compared with Slot's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlotTuple) return false

        if (local != other.local) return false
        if (remote != other.remote) return false

        return true
    }

    override fun hashCode(): Int {
        // A null copy counts as 0, so two null copies hash to 0.
        var result = local?.hashCode() ?: 0
        result = 31 * result + (remote?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SlotTuple(local=$local, remote=$remote)"
    }


}
