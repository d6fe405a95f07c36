package com.netflix.nfgsdk.internal.cloudsave.db

/**
 * The state of the slot.
 */
internal enum class SlotState {
    /**
     * Data is optimal local state, match server exactly.
     */
    REMOTE,
    /**
     * Data is offline locally and wants to be uploaded next time network is available.
     */
    LOCAL_OFFLINE_WAITING_UPLOAD,
    /**
     * Data is offline locally and has been prevented because the server state [Slot.snapshotId] differs from the [Slot.remoteSnapshotId].
     */
    CONFLICT,
    /**
     * The local copy is in flight, and we have pushed a [Slot.remoteSnapshotId].
     */
    LOCAL_IN_FLIGHT;

    /**
     * Slot.state stores these ordinals, so reordering entries changes what stored values mean. An
     * out-of-range value such as 4 gives null.
     */
    companion object {
        fun fromOrdinal(ordinal: Int): SlotState? {
            return SlotState.values().find { it.ordinal == ordinal }
        }

        /**
         * CONFLICT is left out here; it is only included in uploadOrConflictStates.
         */
        fun uploadStates() = listOf(
            LOCAL_IN_FLIGHT.ordinal,
            LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
        )

        fun uploadOrConflictStates() = listOf(
            LOCAL_IN_FLIGHT.ordinal,
            LOCAL_OFFLINE_WAITING_UPLOAD.ordinal,
            CONFLICT.ordinal
        )
    }
}
