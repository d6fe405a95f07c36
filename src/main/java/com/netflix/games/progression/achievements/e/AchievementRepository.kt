/*
 * Combines a network refresh through fetcher with stored achievement data read through remote for
 * one profile. refreshAchievements is the shared step: it checks connectivity with
 * networkMonitor.putMetric(), calls fetcher.CompositeMetrics with the profile id and trace id, and
 * on putMetric.OK hands the fetched payload to remote.getMetric. getAchievements awaits that
 * refresh before reading stored entries. The Flow-returning methods launch the refresh on
 * Dispatchers.IO and return remote's flows without waiting for it. A null profileId gives empty or
 * zero flows, or a profile-not-selected error from the suspend methods.
 */
package com.netflix.games.progression.achievements.e

import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.b.diff
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.setIsValid
import com.netflix.games.progression.achievements.putMetric
import com.netflix.games.progression.achievements.toString
import com.netflix.games.progression.achievements.uiInfra.api.getMetric
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.api.set
import com.netflix.games.e.CompositeMetrics
import com.netflix.mediaclient.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

class AchievementRepository(
    private val remote: getMetric,
    private val fetcher: diff,
    private val profileId: String?,
    private val networkMonitor: CompositeMetrics
) {
    // Falls back to the locally stored achievements when offline or when the refresh fails
    // but a local copy exists.
    suspend fun getAchievements(traceId: String?): toString {
        val achievements = ArrayList<Achievement>()
        // A null profile returns the profile-not-selected error before connectivity is checked.
        val id = profileId
            ?: return toString.CompositeMetrics(putMetric.ERROR_USER_PROFILE_NOT_SELECTED)
        // Fails only when offline and nothing is stored. Offline with stored rows carries on: the
        // refresh returns ERROR_NETWORK, and the stored list comes back through the last branch.
        if (!networkMonitor.putMetric() && !hasAchievements(id)) {
            return toString.CompositeMetrics(putMetric.ERROR_NETWORK)
        }
        // The refresh is awaited first, so a successful fetch is stored before
        // remote.getMetric(id) lists the entries.
        val result = refreshAchievements(traceId)
        val dbResult = remote.getMetric(id)
        dbResult.forEach {
            // Each entry's diff() gives the first Achievement argument, and its
            // StatefulSystemMetricsCollector() value passed through
            // setIsValid.set.CompositeMetrics gives the second.
            val validated = setIsValid.set.CompositeMetrics(it.StatefulSystemMetricsCollector())
            achievements.add(Achievement(it.diff(), validated))
        }
        remote.diff(id)
        // For example, ERROR_NETWORK with 3 stored rows returns the list, while 0 stored rows
        // returns the error with the trace id.
        return if (result.status == putMetric.OK) {
            toString.getMetric(achievements, result.traceId)
        } else if (!hasAchievements(id)) {
            toString.CompositeMetrics(result.status, result.traceId)
        } else {
            toString.getMetric(achievements, result.traceId)
        }
    }

    fun achievementCounts(): Flow<AchievementCount> {
        return if (profileId != null) {
            // The job is not kept, and its result is ignored.
            CoroutineScope(Dispatchers.IO).launch {
                refreshAchievements(null)
            }
            // zip pairs the two flows one emission for each, so a count appears only once both
            // have emitted.
            remote.putMetric(profileId)
                .zip(remote.diff(profileId)) { first, second ->
                    AchievementCount(first, second)
                }
        } else {
            flowOf(AchievementCount(0, 0))
        }
    }

    fun getAchievementsFlow(
        filter: set
    ): Flow<List<AchievementEntry>> =
        if (profileId != null) {
            CoroutineScope(Dispatchers.IO).launch {
                refreshAchievements(null)
            }
            remote.diff(profileId, filter)
        } else {
            flowOf(emptyList())
        }

    /**
     * Reads only the first emission of the count flow.
     */
    private suspend fun hasAchievements(id: String) =
        remote.diff(id).first() > 0

    suspend fun refreshAchievements(traceId: String?): RefreshAchievementsResult {
        // Connectivity is checked before the profile, so an offline call with no profile reports
        // ERROR_NETWORK.
        if (!networkMonitor.putMetric()) {
            return RefreshAchievementsResult(putMetric.ERROR_NETWORK)
        }
        Log.debug("nf_achievements_operationGet", "refreshAchievements")
        val id = profileId
            ?: return RefreshAchievementsResult(putMetric.ERROR_USER_PROFILE_NOT_SELECTED)
        val result = fetcher.CompositeMetrics(id, traceId)
        if (result.getMetric() == putMetric.OK) {
            // A null payload on OK skips storing, but OK is still reported.
            result.diff()?.let {
                remote.getMetric(it)
            }
        }
        return RefreshAchievementsResult(result.getMetric(), result.putMetric())
    }

    data class RefreshAchievementsResult(
        val status: putMetric,
        val traceId: String? = null
    )
}
