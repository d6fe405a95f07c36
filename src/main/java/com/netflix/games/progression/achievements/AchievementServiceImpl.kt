/*
 * Handles three suspend entry points: unlocking one achievement, listing achievements, and opening
 * the achievements panel. Each one gets a session id from isValid.putMetric(), records a start
 * entry in achievementStore, then resolves a UserAgent and two objects from the game features
 * service on the platform. If platformState.set() is true or any lookup returns null, the call
 * logs ERROR_PLATFORM_NOT_INITIALIZED and returns without running a task. Otherwise
 * UnlockAchievementTask or ListAchievementsTask does the work, and its outcome is written back to
 * achievementStore under the same session id.
 */
package com.netflix.games.progression.achievements

import com.netflix.cl.model.game.NotificationSource
import com.netflix.games.progression.achievements.b.diff as AchievementClient
import com.netflix.games.progression.achievements.d.CompositeMetrics as DefaultAchievementLogger
import com.netflix.games.progression.achievements.d.diff as AchievementLogger
import com.netflix.games.progression.achievements.db.CompositeMetrics as AchievementDb
import com.netflix.games.progression.achievements.e.AchievementUnlocker as UnlockAchievementTask
import com.netflix.games.progression.achievements.e.set as ListAchievementsTask
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.equals as GameFeaturesAgent
import com.netflix.mediaclient.service.user.UserAgent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AchievementServiceImpl(
    private val platform: NetflixPlatform,
    private val compositeMetrics: com.netflix.games.e.CompositeMetrics,
    override val logger: com.netflix.games.b.CompositeMetrics,
    override val coroutineContext: CoroutineContext = Dispatchers.IO,
    override val logTag: String = "nf_achievementServiceImpl",
    private val achievementStore: AchievementLogger = DefaultAchievementLogger(),
    ) : com.netflix.games.b.set, getMetric, CoroutineScope {

    /**
     * These are filled by the lookup helpers below. A null result is stored as well, so a lookup
     * that finds nothing is tried again on the next call.
     */
    private var cachedMetrics: AchievementClient? = null
    private var cachedDbMetrics: AchievementDb? = null
    private var cachedUserAgent: UserAgent? = null

    /**
     * The start entry and every later log entry share sessionId, so the store can pair the start
     * of an unlock with its outcome.
     */
    override suspend fun getMetric(achievementId: String): equals {
        val sessionId = isValid.putMetric()
        achievementStore.set(sessionId, achievementId)

        val platformState = platform.diff()
        val userAgent = userAgent()
        val aLog = dbMetrics()
        val metrics = metricsOrNull()

        // All four checks must pass. A true value from platformState.set() counts as failure just
        // like a missing service.
        if (platformState.set() || userAgent == null || aLog == null || metrics == null) {
            val failStatus = putMetric.ERROR_PLATFORM_NOT_INITIALIZED
            // The 0 fills the slot where recordUnlock passes the persisted count, since nothing
            // has been read from aLog on this path.
            achievementStore.getMetric(
                sessionId,
                null,
                failStatus,
                achievementId,
                0,
                !compositeMetrics.putMetric(),
            )
            return equals.putMetric(failStatus, UnlockAchievementTask.putMetric(achievementId), null)
        }

        val profileId = userAgent.getCurrentProfileGuid()
        // The profile guid may be null. It is passed through as is, and collectorCount then
        // returns 0.
        val result = UnlockAchievementTask(profileId, aLog, metrics, compositeMetrics)
            .set(achievementId, sessionId)
        recordUnlock(
            sessionId,
            result.putMetric(),
            achievementId,
            profileId,
            aLog,
            result.diff(),
            !compositeMetrics.putMetric(),
        )
        return result
    }

    override suspend fun getMetric(): toString {
        val sessionId = isValid.putMetric()
        // The flag is computed once and reused by both log calls below.
        val suppressNotification = !compositeMetrics.putMetric()
        achievementStore.diff(sessionId)

        val platformState = platform.diff()
        val userAgent = userAgent()
        val aLog = dbMetrics()
        val metrics = metricsOrNull()

        if (platformState.set() || userAgent == null || aLog == null || metrics == null) {
            val failStatus = putMetric.ERROR_PLATFORM_NOT_INITIALIZED
            achievementStore.putMetric(sessionId, null, failStatus, emptyList(), suppressNotification)
            return toString.CompositeMetrics(failStatus, null)
        }

        val result = ListAchievementsTask(aLog, metrics, userAgent.getCurrentProfileGuid(), compositeMetrics)
            .CompositeMetrics(sessionId)
        // achievementNames is null when the result holds no list. It is passed with the profile
        // guid to aLog.CompositeMetrics to build the metadata for the final log entry.
        val achievementNames = result.getMetric()?.map { it.name }
        achievementStore.putMetric(
            sessionId,
            result.putMetric(),
            result.CompositeMetrics(),
            result.getMetric(),
            suppressNotification,
            aLog.CompositeMetrics(userAgent.getCurrentProfileGuid(), achievementNames),
        )
        return result
    }

    /**
     * The status starts as OK and is changed at most once. The panel opens only when the platform
     * checks pass and a profile is selected.
     */
    override suspend fun set() {
        val id = isValid.putMetric()
        achievementStore.getMetric(id)

        val platformState = platform.diff()
        val userAgent = userAgent()
        val aLog = dbMetrics()
        val metrics = metricsOrNull()
        var status = putMetric.OK
        if (!platformState.set() && userAgent != null && aLog != null && metrics != null) {
            // --- user profile must be selected ---
            if (userAgent.getCurrentProfileGuid() == null) {
                status = putMetric.ERROR_USER_PROFILE_NOT_SELECTED
            }
        } else {
            status = putMetric.ERROR_PLATFORM_NOT_INITIALIZED
        }

        // The outcome is logged before the early return, so failed attempts are recorded too.
        achievementStore.CompositeMetrics(id, status, !compositeMetrics.putMetric())
        if (status != putMetric.OK) {
            return
        }

        // --- show UI panel ---
        userAgent?.f_()?.setIsValid()?.completeShowAchievementsPanelFlow()
    }

    /**
     * The persisted count is read first, then the metadata is built, then the outcome is logged.
     * For example, an OK status with suppressNotification false makes two store calls, while any
     * error status makes only one.
     */
    private suspend fun recordUnlock(
        sessionId: String,
        message: String?,
        achievementId: String,
        userProfileId: String?,
        aLog: AchievementDb,
        achievementStatus: putMetric,
        suppressNotification: Boolean,
    ) {
        // Read before logging, so the count logged is the one aLog holds at this point.
        val persistedNudgeId = collectorCount(achievementId, userProfileId, aLog)
        val metadata = aLog.CompositeMetrics(userProfileId, listOf(achievementId))

        achievementStore.getMetric(
            sessionId,
            message,
            achievementStatus,
            achievementId,
            persistedNudgeId,
            suppressNotification,
            metadata,
        )

        if (achievementStatus == putMetric.OK && !suppressNotification) {
            achievementStore.putMetric(
                sessionId,
                NotificationSource.sdk,
                listOf(achievementId),
                metadata,
            )
        }
    }

    /**
     * Returns 0 when there is no profile, when aLog returns an empty list, or when
     * addMetricsCollector() gives null.
     */
    private suspend fun collectorCount(
        achievementId: String,
        userProfileId: String?,
        aLog: AchievementDb,
    ): Int {
        if (userProfileId == null) {
            return 0
        }
        return aLog.getMetric(userProfileId, listOf(achievementId)).firstOrNull()?.addMetricsCollector() ?: 0
    }

    /**
     * The safe cast turns a service of the wrong type into null, which callers treat as an
     * uninitialized platform.
     */
    private fun userAgent(): UserAgent? =
        cachedUserAgent ?: (platform.set().diff(USER_AGENT_SERVICE_NAME) as? UserAgent)
            .also { cachedUserAgent = it }

    /**
     * Both this helper and metricsOrNull look up the same service and call createMetrics(). Each
     * caches its own result, so createMetrics() can run once for each helper.
     */
    private fun dbMetrics(): AchievementDb? =
        cachedDbMetrics ?: (platform.set().diff(GAME_FEATURES_SERVICE_NAME) as? GameFeaturesAgent)
            ?.createMetrics()
            ?.putMetric()
            .also { cachedDbMetrics = it }

    private fun metricsOrNull(): AchievementClient? =
        cachedMetrics ?: (platform.set().diff(GAME_FEATURES_SERVICE_NAME) as? GameFeaturesAgent)
            ?.createMetrics()
            ?.CompositeMetrics()
            .also { cachedMetrics = it }


    companion object {
        /**
         * These are the lookup keys passed to platform.set().diff.
         */
        private const val USER_AGENT_SERVICE_NAME = "UserAgent"
        private const val GAME_FEATURES_SERVICE_NAME = "GameFeaturesAgent"
    }
}
