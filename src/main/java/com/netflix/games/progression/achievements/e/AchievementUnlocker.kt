/*
 * Unlocks one achievement for a profile and sends pending unlocks of every stored profile to the
 * server. The instance method set checks the profile and connectivity, and looks the entry up in
 * the DAO, syncing once through AchievementSync if it is missing. It stores the entry, calls the
 * service, and hands the reply to diff; network or internal errors fall back to the offline path
 * instead. The companion's diff locks timed-out pending entries and then sends the pending ones in
 * batches, first for the given profile and then for each other profile. Batch results are sorted
 * by status into processed, error and failed lists, written back to the DAO, then logged.
 */
package com.netflix.games.progression.achievements.e

import com.netflix.games.e.CompositeMetrics as Connectivity
import com.netflix.games.internal.diff as Clock
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.b.diff as AchievementService
import com.netflix.games.progression.achievements.d.diff as UnlockLogger
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.CompositeMetrics as AchievementDao
import com.netflix.games.progression.achievements.db.setIsValid as EntryState
import com.netflix.games.progression.achievements.e.set as AchievementSync
import com.netflix.games.progression.achievements.equals as UnlockResult
import com.netflix.games.progression.achievements.isValid as UnlockTiming
import com.netflix.games.progression.achievements.putMetric as AchievementStatus
import com.netflix.games.progression.achievements.uiInfra.api.getMetric as AchievementSource
import com.netflix.mediaclient.Log

/**
 * profileId may be null; only set checks it, and the private helpers assume it is non-null because
 * they are reached only after that check.
 */
class AchievementUnlocker(
    private val profileId: String?,
    private val dao: AchievementDao,
    private val service: AchievementService,
    private val connectivity: Connectivity
) {
    /**
     * Returns ERROR_USER_PROFILE_NOT_SELECTED without touching the DAO when no profile is set, and
     * takes the offline path when connectivity.putMetric() is false.
     */
    suspend fun set(achievementId: String, requestId: String?): UnlockResult {
        if (profileId == null) {
            return UnlockResult.putMetric(
                AchievementStatus.ERROR_USER_PROFILE_NOT_SELECTED,
                getMetric.putMetric(achievementId),
                null
            )
        }
        if (!connectivity.putMetric()) {
            return getMetric(achievementId)
        }

        // The lookup passes a single id, so an empty list means the entry is not stored.
        var entry = dao.getMetric(profileId, listOf(achievementId)).firstOrNull()
        if (entry == null) {
            // The entry is not stored yet: sync the profile and look it up again
            val status = getMetric(profileId, requestId)
            entry = dao.getMetric(profileId, listOf(achievementId)).firstOrNull()
            // A failed sync returns its own status even if the entry turned up; a sync that
            // returned OK but still yields no entry is reported as ERROR_UNKNOWN_ACHIEVEMENT.
            if (status != AchievementStatus.OK || entry == null) {
                return UnlockResult.putMetric(
                    if (status == AchievementStatus.OK) AchievementStatus.ERROR_UNKNOWN_ACHIEVEMENT else status,
                    getMetric.putMetric(achievementId),
                    null
                )
            }
        }

        // When EntryState.set.getMetric accepts the stored state, success is returned from the
        // local entry without any server call, with a null trace id.
        if (EntryState.set.getMetric(entry.StatefulSystemMetricsCollector())) {
            return UnlockResult.CompositeMetrics(
                Achievement(entry.diff(), EntryState.set.CompositeMetrics(entry.StatefulSystemMetricsCollector())),
                null
            )
        }

        // When EntryState.set.toString rejects the state, the entry is rewritten to
        // UNLOCKED_LOCAL_AWAIT_SERVER_UNLOCK with a null timestamp. The store at the next step
        // therefore happens before the network call, so a failed call still leaves a pending
        // record for the offline path and later batch sends.
        if (!EntryState.set.toString(entry.StatefulSystemMetricsCollector())) {
            entry = entry.CompositeMetrics(
                timestamp = null,
                state = EntryState.UNLOCKED_LOCAL_AWAIT_SERVER_UNLOCK
            )
        }

        dao.set(entry)

        // Only ERROR_NETWORK and ERROR_INTERNAL fall through to the offline path; every other
        // status, including server rejections, is returned as is.
        val result = diff(service.putMetric(profileId, listOf(entry), requestId), entry)
        if (result.diff() != AchievementStatus.ERROR_NETWORK &&
            result.diff() != AchievementStatus.ERROR_INTERNAL
        ) {
            return result
        }

        return getMetric(achievementId)
    }

    /**
     * Applies the server response of a single unlock request to the stored entry.
     */
    private suspend fun diff(
        results: List<AchievementService.set>,
        entry: AchievementEntry
    ): UnlockResult {
        // An empty reply becomes ERROR_INTERNAL, which set then turns into the offline fallback.
        if (results.isEmpty()) {
            return UnlockResult.putMetric(AchievementStatus.ERROR_INTERNAL, getMetric.putMetric(entry.diff()))
        }

        // Only the first result is read, since set sends exactly one entry.
        val firstStatus = results.first()
        if (firstStatus.getMetric() != AchievementStatus.OK) {
            when (firstStatus.getMetric()) {
                AchievementStatus.ERROR_UNKNOWN_ACHIEVEMENT,
                AchievementStatus.ERROR_ARCHIVED_ACHIEVEMENT -> {
                    // For unknown or archived achievements, the id taken from the server's entry,
                    // not the local one, is passed to dao.set with the profile. Nothing is written
                    // when the reply carries no entry.
                    firstStatus.diff()?.diff()?.let { achievementId ->
                        dao.set(profileId!!, achievementId)
                    }
                }

                else -> {
                    // Mark the achievement as locked, the unlock failed.
                    dao.set(
                        entry.CompositeMetrics(
                            timestamp = UnlockTiming.set.CompositeMetrics(),
                            state = EntryState.LOCKED
                        )
                    )
                }
            }

            // Every non-OK status returns an error result carrying the server's trace id from
            // CompositeMetrics().
            return UnlockResult.putMetric(
                firstStatus.getMetric(), getMetric.putMetric(entry.diff()), firstStatus.CompositeMetrics()
            )
        }

        val resultEntry = firstStatus.diff() ?: return UnlockResult.putMetric(
            firstStatus.getMetric(), getMetric.putMetric(entry.diff()), firstStatus.CompositeMetrics()
        )

        // The server's entry replaces the local one before dao.diff runs for the profile.
        dao.set(resultEntry)
        dao.diff(profileId)

        return UnlockResult.CompositeMetrics(
            Achievement(resultEntry.diff(), EntryState.set.CompositeMetrics(resultEntry.StatefulSystemMetricsCollector())),
            firstStatus.CompositeMetrics()
        )
    }

    private suspend fun getMetric(achievementId: String): UnlockResult {
        // Reached when offline or after a network or internal error from the server.
        Log.debug("nf_achievement_unlock", "unlockOffline $achievementId")

        val success = dao.CompositeMetrics()
        // A false result from dao.CompositeMetrics() is reported as ERROR_NETWORK, the same as a
        // missing entry below.
        if (!success) return UnlockResult.putMetric(AchievementStatus.ERROR_NETWORK, getMetric.putMetric(achievementId))

        val entries = dao.getMetric(profileId!!, listOf(achievementId))
        if (entries.isEmpty()) return UnlockResult.putMetric(AchievementStatus.ERROR_NETWORK, getMetric.putMetric(achievementId))

        // Mark the entries as unlocked locally, awaiting the server unlock.
        val updatedEntries =
            entries.filter { EntryState.set.set(it.StatefulSystemMetricsCollector()) }
                .map {
                    it.CompositeMetrics(
                        timestamp = UnlockTiming.set.CompositeMetrics(),
                        state = EntryState.UNLOCKED_LOCAL_AWAIT_SERVER_UNLOCK
                    )
                }

        if (updatedEntries.isNotEmpty()) {
            dao.set(updatedEntries)
        }

        // If no entry qualified, the first stored entry is reported unchanged. Either way the
        // result is a success with a null trace id.
        val resultEntry = updatedEntries.ifEmpty { entries }.first()
        val achievement =
            Achievement(
                resultEntry.diff(),
                EntryState.set.CompositeMetrics(resultEntry.StatefulSystemMetricsCollector())
            )

        return UnlockResult.CompositeMetrics(achievement, null)
    }

    private suspend fun getMetric(
        currentProfileId: String,
        requestId: String?
    ): AchievementStatus {
        // The cast requires dao to also implement AchievementSource; otherwise it throws
        // ClassCastException.
        return AchievementSync(dao as AchievementSource, service, currentProfileId, connectivity)
            .putMetric(requestId)
            .set()
    }

    /**
     * Wraps an `AchievementEntry` with its `traceId`.
     */
    class set(
        private val entry: AchievementEntry,
        private val traceId: String?
    ) {
        fun getMetric(): AchievementEntry = entry

        fun set(): String? = traceId

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is set) return false
            if (entry != other.entry) return false
            if (traceId != other.traceId) return false
            return true
        }

        /**
         * Combines both fields as equals compares them. A null traceId adds 0, so an entry with
         * hash 5 gives 155.
         */
        override fun hashCode(): Int = entry.hashCode() * 31 + (traceId?.hashCode() ?: 0)

        override fun toString(): String = "AchievementEntryWithTraceId(entry=$entry, traceId=$traceId)"
    }

    companion object getMetric {

        /**
         * Each server call carries at most this many entries; 23 pending entries give chunks of
         * 10, 10 and 3, so three calls.
         */
        private const val BATCH_SIZE = 10

        /**
         * Used as the achievement payload of error results, built only from the id with true as
         * its second argument.
         */
        fun putMetric(id: String): Achievement = Achievement(id, true)

        /**
         * Handles the stored unlocks of the given profile first, then those of every other stored profile.
         */
        suspend fun diff(
            currentUserProfileId: String,
            achievementsDb: AchievementDao,
            service: AchievementService,
            logger: UnlockLogger
        ) {
            // Timed-out entries are locked first, so the send step reads the pending entries again
            // after that write.
            getMetric(currentUserProfileId, achievementsDb, logger)
            getMetric(currentUserProfileId, achievementsDb, service, logger)

            // The current profile is filtered out because it was already handled above.
            achievementsDb.getMetric()
                .filter { it != currentUserProfileId }
                .forEach { otherProfileId ->
                    getMetric(otherProfileId, achievementsDb, logger)
                    getMetric(otherProfileId, achievementsDb, service, logger)
                }
        }

        /**
         * Locks the timed-out entries of the profile and reports them as `ERROR_TIMED_OUT`.
         */
        private suspend fun getMetric(
            currentUserProfileId: String,
            achievementsDb: AchievementDao,
            logger: UnlockLogger
        ) {
            val pendingEntries = achievementsDb.CompositeMetrics(currentUserProfileId)
            if (pendingEntries.isEmpty()) return

            val lockedEntries =
                pendingEntries.filter {
                    // An entry is locked only when both UnlockTiming checks pass, on setIsValid()
                    // and on addMetricsCollector(). Each one is logged as ERROR_TIMED_OUT with a
                    // null trace id before its locked copy, with a cleared timestamp, is produced.
                    UnlockTiming.set.putMetric(it.setIsValid()) && UnlockTiming.set.getMetric(it.addMetricsCollector())
                }.map { entry ->
                    logger.CompositeMetrics(
                        entry.addMetricsCollector(),
                        "ERROR_TIMED_OUT",
                        listOf(entry.diff()),
                        achievementsDb.CompositeMetrics(currentUserProfileId, listOf(entry.diff())),
                        null
                    )
                    entry.CompositeMetrics(timestamp = null, state = EntryState.LOCKED)
                }

            // Called even when no entry matched, with an empty list.
            achievementsDb.putMetric(lockedEntries)
        }

        /**
         * Retrieves the pending entries of the profile and sends them to the server.
         */
        private suspend fun getMetric(
            currentUserProfileId: String,
            achievementsDb: AchievementDao,
            service: AchievementService,
            logger: UnlockLogger
        ) {
            val pendingEntries = achievementsDb.CompositeMetrics(currentUserProfileId)
            if (pendingEntries.isEmpty()) return

            Log.debug(
                "nf_achievement_unlock",
                "sendAwaitUnlockEventsOfProfile $currentUserProfileId"
            )
            getMetric(currentUserProfileId, pendingEntries, achievementsDb, service, logger)
        }

        /**
         * Sends the entries to the server in batches of [BATCH_SIZE].
         *
         * @param entries The achievements records to send to the server.
         */
        private suspend fun getMetric(
            currentUserProfileId: String,
            entries: List<AchievementEntry>,
            achievementsDb: AchievementDao,
            service: AchievementService,
            logger: UnlockLogger
        ) {
            entries.chunked(BATCH_SIZE).forEach { chunk ->
                val start = Clock.set()
                // Batch sends pass a null request id, unlike set.
                val results = service.putMetric(currentUserProfileId, chunk, null)
                // The log line reports the difference between the two Clock.set() readings,
                // labelled in ms.
                val end = Clock.set()
                Log.debug(
                    "nf_achievement_unlock",
                    "$currentUserProfileId unlock (${chunk.size}) took ${end - start} ms"
                )
                putMetric(results, logger, achievementsDb, currentUserProfileId)
            }
        }

        private suspend fun putMetric(
            results: List<AchievementService.set>,
            logger: UnlockLogger,
            achievementsDb: AchievementDao,
            currentUserProfileId: String
        ) {
            val processed = ArrayList<set>()
            val errors = ArrayList<set>()
            val failed = ArrayList<set>()
            // The lists are allocated before this check, but an empty reply writes and logs
            // nothing.
            if (results.isEmpty()) return

            results.forEach { item ->
                putMetric(item, processed, errors, failed)
            }

            putMetric(processed, errors, failed, currentUserProfileId, achievementsDb)
            diff(processed, errors, logger, currentUserProfileId, achievementsDb)
        }

        /**
         * Sorts a server result into the list that matches its status.
         */
        fun putMetric(
            item: AchievementService.set,
            processed: MutableList<set>,
            errors: MutableList<set>,
            failed: MutableList<set>
        ) {
            // Results without an entry are dropped in every branch. Statuses other than these
            // three, such as ERROR_NETWORK, are ignored, so nothing is written back for those
            // entries.
            when (item.getMetric()) {
                AchievementStatus.OK ->
                    item.diff()?.let {
                        processed += set(it, item.CompositeMetrics())
                    }

                AchievementStatus.ERROR_UNKNOWN_ACHIEVEMENT,
                AchievementStatus.ERROR_ARCHIVED_ACHIEVEMENT ->
                    item.diff()?.let {
                        errors += set(it, item.CompositeMetrics())
                    }

                AchievementStatus.ERROR_INTERNAL ->
                    item.diff()?.let {
                        failed += set(it, item.CompositeMetrics())
                    }

                else -> {}
            }
        }

        private suspend fun putMetric(
            processed: List<set>,
            errors: List<set>,
            failed: List<set>,
            currentUserProfileId: String,
            achievementsDb: AchievementDao
        ) {
            // Each list goes to its own DAO call, and only when it is non-empty: set for
            // processed, CompositeMetrics for errors, and putMetric with the profile for failed.
            if (processed.isNotEmpty()) {
                achievementsDb.set(processed.map { it.getMetric() })
            }
            if (errors.isNotEmpty()) {
                achievementsDb.CompositeMetrics(errors.map { it.getMetric() })
            }
            if (failed.isEmpty()) return

            achievementsDb.putMetric(currentUserProfileId, failed.map { it.getMetric() })
        }

        private suspend fun diff(
            processed: List<set>,
            errors: List<set>,
            logger: UnlockLogger,
            currentUserProfileId: String,
            achievementsDb: AchievementDao
        ) {
            // Failed entries are written but not logged. Only processed and error entries reach
            // the logger, each with its server trace id.
            processed.forEach {
                val achievementId = it.getMetric().diff()
                logger.CompositeMetrics(
                    it.getMetric().addMetricsCollector(),
                    "OK",
                    listOf(achievementId),
                    achievementsDb.CompositeMetrics(currentUserProfileId, listOf(achievementId)),
                    it.set()
                )
            }
            errors.forEach {
                val achievementId = it.getMetric().diff()
                // Both unknown and archived achievements are logged under the label
                // ERROR_UNKNOWN_ACHIEVEMENT.
                logger.CompositeMetrics(
                    it.getMetric().addMetricsCollector(),
                    "ERROR_UNKNOWN_ACHIEVEMENT",
                    listOf(achievementId),
                    achievementsDb.CompositeMetrics(currentUserProfileId, listOf(achievementId)),
                    it.set()
                )
            }
        }
    }
}
