/*
 * Loads the profile's achievement list with one GraphQL query and turns each returned fragment
 * into an AchievementEntry. fetchAchievements derives three status flags, plus the created,
 * updated and expiry times, from each fragment's metric and extras, then combines the flags
 * through AchievementStatus.fromFlags. A missing profile, an empty response and an ApolloException
 * from running or reading the query each give a FetchResult.Failure. Only the exceptions are sent
 * to the reporter, through reportFetchError.
 */
package com.netflix.games.progression.achievements.b

import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.AchievementError
import com.netflix.games.progression.achievements.AchievementTimes
import com.netflix.games.progression.achievements.d.AchievementReporter
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementKind
import com.netflix.games.progression.achievements.db.AchievementStatus
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.data.AchievementsQuery
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementLockedState
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementUnlockedState
import com.netflix.nfgsdk.internal.graphql.d.GraphQlClient
import com.netflix.nfgsdk.internal.graphql.impl.ResponseMessages

internal class AchievementsFetcher(
    private val profileId: String?,
    private val client: GraphQlClient,
    private val reporter: AchievementReporter,
    private val requestName: String?
) {
    /**
     * Succeeds only when at least one achievement comes back; the server message, if any, goes
     * with both Success and the empty-list Failure.
     */
    suspend fun fetchAchievements(): FetchResult {
        // No query runs without a selected profile.
        if (profileId == null) {
            return FetchResult.Failure(
                AchievementError.ERROR_USER_PROFILE_NOT_SELECTED,
            )
        }
        val query = AchievementsQuery()
        val response = try {
            client.execute(query, profileId, requestName)
        } catch (e: ApolloException) {
            return reportFetchError(e)
        }
        try {
            val pId = profileId
            val payload = response.data
            val achievements = payload?.achievements()
            val errorMessage = ResponseMessages.extract(response)
            // An absent payload or an empty list is treated as an internal error and is not
            // reported.
            if (achievements.isNullOrEmpty()) {
                return FetchResult.Failure(AchievementError.ERROR_INTERNAL, errorMessage)
            } else {
                // Reading the first element is safe here only because the non-empty check above
                // has passed.
                Log.i(
                    "nf_achievements_RequestAchievements",
                    "got achievements from server count: ${achievements.size}, ${achievements[0].fragment()}"
                )
                val list = ArrayList<AchievementEntry>(achievements.size)
                for (a in achievements) {
                    val f = a.fragment()
                    // Flags and times start at false and zero; only the branch matching the
                    // metric's type name changes them.
                    var unlocked = false
                    var read = false
                    var acked = false
                    var createdAt = 0L
                    var updatedAt = 0L

                    val metric = f.metric
                    val metricData = metric.metric

                    when (metricData.name) {
                        // In this state, createdAt comes from the metric value, or is zero when
                        // that is absent; a present other value sets updatedAt and marks the entry
                        // acked, while unlocked and read stay false.
                        AchievementUnlockedState.type.name -> {
                            createdAt = metricData.metric?.value?.let {
                                AchievementTimes.parse(
                                    it.toString(),
                                    AchievementActionType.listAchievements, f.id(), reporter
                                )
                            } ?: 0L

                            val other = metricData.metric?.other
                            if (other != null) {
                                updatedAt = AchievementTimes.parse(
                                    other.toString(),
                                    AchievementActionType.listAchievements, f.id(), reporter
                                )
                                acked = true
                            }
                        }

                        // In this state, unlocked copies the flag value, defaulting to false when
                        // the flag or its value is null, and read is set.
                        AchievementLockedState.type.name -> {
                            unlocked = (metricData.flag?.value ?: false)
                            read = true
                        }

                        else -> {
                            read = true
                        }
                    }

                    val extras = f.extras()?.fragment()
                    // Expiry is parsed from the extras value and is zero when extras or its value
                    // is missing; like the other parses, it passes the achievement id and
                    // reporter.
                    val expiresAt = extras?.value()?.let {
                        AchievementTimes.parse(
                            it.toString(),
                            AchievementActionType.listAchievements, f.id(), reporter
                        )
                    } ?: 0L

                    val achievementId = f.id()
                    val title = extras?.text()
                    val name = extras?.name()
                    val subtitle = extras?.label()
                    val detail = extras?.detail()?.toString()
                    val description = extras?.description()?.toString()
                    // The extras count is converted to Int, and defaults to zero when extras or
                    // the count is absent.
                    val count = extras?.count()?.toInt() ?: 0
                    val statusValue = AchievementStatus.fromFlags(unlocked, read, acked)
                    // Every entry is stored as GOAL_BASED with zero progress, goal and progressAt,
                    // and no extra.
                    list.add(
                        AchievementEntry(
                            profileId = pId,
                            id = achievementId,
                            title = title,
                            name = name,
                            subtitle = subtitle,
                            detail = detail,
                            description = description,
                            createdAt = createdAt,
                            updatedAt = updatedAt,
                            expiresAt = expiresAt,
                            kind = AchievementKind.GOAL_BASED,
                            extra = null,
                            progressAt = 0L,
                            status = statusValue,
                            progress = 0,
                            goal = 0,
                            count = count
                        )
                    )
                }
                return FetchResult.Success(list, errorMessage)
            }
        } catch (e: ApolloException) {
            return reportFetchError(e)
        }
    }

    /**
     * Uses the same network/internal split as the receipt path, reports with no identifier, and
     * returns a Failure that carries no server message.
     */
    private fun reportFetchError(e: ApolloException): FetchResult.Failure {
        val error = if (e is ApolloNetworkException) {
            AchievementError.ERROR_NETWORK
        } else {
            AchievementError.ERROR_INTERNAL
        }
        reporter.report(error, AchievementActionType.listAchievements, 0, null, e, requestName)
        return FetchResult.Failure(error)
    }

    companion object
}
