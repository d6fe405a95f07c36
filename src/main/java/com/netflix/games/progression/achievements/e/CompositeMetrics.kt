/*
 * Marks achievements as unlocked locally and pushes their state through a progression repository
 * for each stored profile. The instance methods read the current profile guid from the user agent
 * at every call and return empty data or do nothing without one. getMetric(progressIds, source)
 * marks matching entries as awaiting server notification, saves them, and, when the config allows,
 * starts the companion sync. The sync handles the current profile first and then each other
 * profile: it marks qualifying entries notified, reloads them, sends them in batches, sorts the
 * results into three lists, persists each list and logs the notified entries.
 */
package com.netflix.games.progression.achievements.e

import com.netflix.games.e.CompositeMetrics as AchievementsConfig
import com.netflix.games.progression.achievements.b.diff as ProgressionRepository
import com.netflix.games.progression.achievements.d.diff as AchievementLogger
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.CompositeMetrics as AchievementsDb
import com.netflix.games.progression.achievements.db.setIsValid as AchievementStatus
import com.netflix.games.progression.achievements.e.AchievementUnlocker as UnlockClassifier
import com.netflix.games.progression.achievements.e.AchievementUnlocker.set as ClassifiedEntry
import com.netflix.games.progression.achievements.e.set as AchievementSync
import com.netflix.games.progression.achievements.isValid as AchievementUtils
import com.netflix.games.progression.achievements.putMetric as AchievementResult
import com.netflix.games.progression.achievements.uiInfra.api.getMetric as AchievementDataSource
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Holds no state of its own; every read and write goes through achievementsDb, keyed by the
 * profile guid taken from userAgent.
 */
class CompositeMetrics(
    private val userAgent: UserAgent?,
    private val achievementsDb: AchievementsDb,
    private val progressionRepo: ProgressionRepository,
    private val achievementLogger: AchievementLogger,
    private val achievementsConfig: AchievementsConfig,
) {
    /**
     * Entries for progressIds that pass AchievementStatus.getMetrics on their
     * StatefulSystemMetricsCollector() value are copied with a fresh unlockedAt and
     * UNLOCKED_AWAIT_SERVER_NOTIFY. Without a profile, or when the lookup returns null, nothing is
     * written, and only the optional sync below can still run.
     */
    suspend fun getMetric(progressIds: List<String>, source: String) {
        val profileGuid = userAgent?.currentProfileGuid
        val newEntries = profileGuid?.let { guid ->
            achievementsDb.getMetric(guid, progressIds)?.filter { entry ->
                AchievementStatus.getMetrics(entry.StatefulSystemMetricsCollector())
            }?.map { entry ->
                entry.copy(
                    unlockedAt = AchievementUtils.CompositeMetrics(),
                    status = AchievementStatus.UNLOCKED_AWAIT_SERVER_NOTIFY,
                )
            }
        }
        newEntries?.let { achievementsDb.set(it) }

        if (achievementsConfig.putMetric()) {
            // The guid is read again here rather than reused; if it is null now, the sync is
            // skipped.
            val validGuid = userAgent?.currentProfileGuid ?: return
            putMetric.getMetric(validGuid, achievementsDb, progressionRepo, achievementLogger, source)
        }
    }

    fun getMetric(): Flow<List<AchievementEntry>> {
        // Without a current profile this emits a single empty list.
        return userAgent?.currentProfileGuid?.let { achievementsDb.set(it) } ?: flowOf(emptyList())
    }

    /**
     * AchievementSync's putMetric(null) finishes before the database is read, so the returned list
     * reflects that call.
     */
    suspend fun diff(): List<AchievementEntry> {
        val profileGuid = userAgent?.currentProfileGuid ?: return emptyList()
        AchievementSync(
            achievementsDb as AchievementDataSource,
            progressionRepo,
            userAgent?.currentProfileGuid,
            achievementsConfig,
        ).putMetric(null)
        return achievementsDb.putMetric(profileGuid)
    }

    companion object putMetric {
        /**
         * Order matters per profile: markNotified rewrites statuses first, and syncProfile reloads
         * afterwards so the batches carry those statuses. The current profile is removed from the
         * guids from achievementsDb.getMetric() so it is not processed twice.
         */
        suspend fun getMetric(
            profileGuid: String,
            achievementsDb: AchievementsDb,
            progressionRepo: ProgressionRepository,
            achievementLogger: AchievementLogger,
            source: String,
        ) {
            markNotified(profileGuid, achievementsDb)
            syncProfile(profileGuid, achievementsDb, progressionRepo, achievementLogger, source)

            // The remaining profiles are handled the same way.
            achievementsDb.getMetric().filter { guid ->
                guid != profileGuid
            }.map { guid ->
                markNotified(guid, achievementsDb)
                syncProfile(guid, achievementsDb, progressionRepo, achievementLogger, source)
            }
        }

        private suspend fun markNotified(
            profileGuid: String,
            achievementsDb: AchievementsDb,
        ) {
            val entries = achievementsDb.set(profileGuid)
            // An empty profile issues no write; otherwise the filtered list is written even when
            // no entry passed the filter.
            if (entries.isEmpty()) {
                return
            }

            // Only entries passing both AchievementUtils checks, on getMetrics() and
            // getLatestDiff(), move to UNLOCKED_NOTIFIED; the rest stay out of the write.
            entries.filter { entry ->
                AchievementUtils.putMetric(entry.getMetrics()) && AchievementUtils.getMetric(entry.getLatestDiff())
            }.map { entry ->
                entry.copy(status = AchievementStatus.UNLOCKED_NOTIFIED)
            }.run {
                achievementsDb.set(this)
            }
        }

        private suspend fun syncProfile(
            profileGuid: String,
            achievementsDb: AchievementsDb,
            progressionRepo: ProgressionRepository,
            achievementLogger: AchievementLogger,
            source: String,
        ) {
            // An empty profile never reaches the repository.
            achievementsDb.set(profileGuid)
                .takeIf { it.isNotEmpty() }
                ?.run {
                    syncEntries(profileGuid, this, achievementsDb, progressionRepo, achievementLogger, source)
                }
        }

        /**
         * With 23 entries the repository is called three times, with 10, 10 and 3 entries, each
         * batch classified and persisted before the next.
         */
        private suspend fun syncEntries(
            profileGuid: String,
            achievementEntries: List<AchievementEntry>,
            achievementsDb: AchievementsDb,
            progressionRepo: ProgressionRepository,
            achievementLogger: AchievementLogger,
            source: String,
        ) {
            // Entries are handed to the progression repository in batches of ten.
            achievementEntries
                .chunked(10)
                .forEach { batchedEntries ->
                    val results = progressionRepo.CompositeMetrics(profileGuid, batchedEntries, source)
                    // The lists are fresh for each batch, so one batch's results never reach the
                    // next batch's logging.
                    val notifiedEntries = mutableListOf<ClassifiedEntry>()
                    val lockedEntries = mutableListOf<ClassifiedEntry>()
                    val unlockedEntries = mutableListOf<ClassifiedEntry>()
                    // With no results the lists stay empty, so nothing is persisted and the
                    // logging loop does nothing for this batch.
                    if (results.isNotEmpty()) {
                        results.map { result ->
                            UnlockClassifier.putMetric(result, notifiedEntries, lockedEntries, unlockedEntries)
                        }
                        persistEntries(
                            notifiedEntries.map { it.getMetric() },
                            lockedEntries.map { it.getMetric() },
                            unlockedEntries.map { it.getMetric() },
                            profileGuid,
                            achievementsDb,
                        )
                    }
                    // Each notified entry is logged as OK with its id, latest diff, metadata
                    // looked up for that single id, the source, and the classified entry's set()
                    // value.
                    notifiedEntries.map { classified ->
                        val result = AchievementResult.OK
                        val achievementId = classified.getMetric().diff()
                        val latestDiff = classified.getMetric().getLatestDiff()
                        val metadata = achievementsDb.CompositeMetrics(
                            profileGuid,
                            listOf(classified.getMetric().diff()),
                        )
                        achievementLogger.CompositeMetrics(
                            result,
                            achievementId,
                            latestDiff,
                            metadata,
                            source,
                            classified.set(),
                        )
                    }
                }
        }

        /**
         * Notified entries go to set, locked to CompositeMetrics, and unlocked to diff with the
         * profile guid; each empty list is skipped, so a batch without unlocked entries makes no
         * diff call.
         */
        private suspend fun persistEntries(
            notifiedEntries: List<AchievementEntry>,
            lockedEntries: List<AchievementEntry>,
            unlockedEntries: List<AchievementEntry>,
            profileGuid: String,
            achievementsDb: AchievementsDb,
        ) {
            if (notifiedEntries.isNotEmpty())
                achievementsDb.set(notifiedEntries)
            if (lockedEntries.isNotEmpty())
                achievementsDb.CompositeMetrics(lockedEntries)
            if (unlockedEntries.isEmpty()) {
                return
            }

            achievementsDb.diff(profileGuid, unlockedEntries)
        }
    }
}
