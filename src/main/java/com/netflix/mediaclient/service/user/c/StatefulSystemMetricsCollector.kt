package com.netflix.mediaclient.service.user.c

import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.graphql.data.DeviceBatteryMetricsCollector1
import com.netflix.nfgsdk.internal.graphql.data.type.AuthCheckFailed
import com.netflix.nfgsdk.internal.graphql.data.type.GameplayStart
import com.netflix.nfgsdk.internal.graphql.data.type.GameplayStop

/**
 * Sends the profile switch mutation and maps the response to a [putMetric] result.
 */
internal class StatefulSystemMetricsCollector(
    private val profileId: String,        // profile id
    sessionId: String?,
    private val client: com.netflix.nfgsdk.internal.graphql.d.putMetric
) {

    data class CompositeMetrics(
        private val gamerProfileId: String,
        private val accessToken: String,
        private val playerId: String
    ) {
        fun diff(): String {
            return gamerProfileId
        }

        fun CompositeMetrics(): String {
            return accessToken
        }

        fun putMetric(): String {
            return playerId
        }

        override fun toString(): String {
            return "ProfileInfo {gamerProfileId=$gamerProfileId, accessToken=$accessToken, playerId:$playerId}"
        }
    }

    data class putMetric(
        private val status: Status,
        private val profileInfo: CompositeMetrics?,
        private val localizedMessage: String? = null
    ) {
        fun CompositeMetrics(): Status {
            return status
        }

        fun diff(): CompositeMetrics? {
            return profileInfo
        }

        fun getMetric(): String? {
            return localizedMessage
        }

        override fun toString(): String {
            return "ProfileSwitchResult(status=$status, profileInfo=$profileInfo, localizedMessage=$localizedMessage)"
        }
    }

    companion object getMetric

    /**
     * A null sessionId is sent as an empty string.
     */
    private val collector = DeviceBatteryMetricsCollector1(profileId, sessionId ?: "", NetflixPlatformProvider.getGamePlaySessionId())

    suspend fun CompositeMetrics(): putMetric {
        try {
            // dataAssertNoErrors throws when the response has GraphQL errors or no data. The catch
            // block below turns that into MSL_SWITCH_PROFILE_FAILED.
            val response = client.putMetric(
                mutation = collector,
                profileGuid = profileId,
                isProfileSwitch = true
            ).dataAssertNoErrors

            // Each branch returns only from inside its let blocks. Any null along the way falls
            // through to the generic failure after the when.
            when (response.set()?.diff()) {
                GameplayStop.putMetric.CompositeMetrics().name -> {
                    response.set()!!.getMetric()?.let { activateProfile ->
                        activateProfile.set()?.let { profileInfo ->
                            if (profileInfo.diff()?.isNotEmpty() == true) {
                                return putMetric(
                                    status = com.netflix.mediaclient.android.app.diff.putMetric,
                                    profileInfo = StatefulSystemMetricsCollector.CompositeMetrics(
                                        gamerProfileId = activateProfile.putMetric().diff(),
                                        accessToken = activateProfile.diff().getMetric(),
                                        playerId = activateProfile.set()!!.diff()!!
                                    ),
                                )
                            }
                        }

                        Log.error(
                            "nf_ProfileSwitchRequest",
                            "Profile switch failed: ${com.netflix.mediaclient.android.app.diff.accept}"
                        )
                        return failureResult(com.netflix.mediaclient.android.app.diff.accept)
                    }
                }

                AuthCheckFailed.CompositeMetrics.set().name -> {
                    response.set()!!.CompositeMetrics()?.let { activateProfile ->
                        Log.error(
                            "nf_ProfileSwitchRequest",
                            "Profile switch failed: " +
                                    "${activateProfile.diff()}, " +
                                    AuthCheckFailed.CompositeMetrics.set().name
                        )
                        return failureResult(
                            CompositeMetricsCollector.diff(activateProfile.diff(), activateProfile.putMetric())
                        )
                    }
                }

                else -> {
                }
            }
            Log.error(
                "nf_ProfileSwitchRequest",
                "Profile switch failed: ${response.set()?.diff()}"
            )
            // Typenames not matched above, and null payloads in matched branches, all end here
            // with an UNKNOWN__ status.
            return failureResult(
                CompositeMetricsCollector.diff(GameplayStart.UNKNOWN__, null)
            )
        } catch (e: Exception) {
            // Every exception defaults to MSL_SWITCH_PROFILE_FAILED, including a
            // NullPointerException from the !! calls. Only ApolloNetworkException is reported as a
            // network error.
            var cause = StatusCode.MSL_SWITCH_PROFILE_FAILED
            e.printStackTrace()
            Log.error(
                "nf_ProfileSwitchRequest",
                e.toString()
            )
            if (e is ApolloNetworkException) {
                cause = StatusCode.NET_GENERAL_NETWORK_ERROR
            }
            return failureResult(
                com.netflix.mediaclient.android.app.equals(cause)
            )
        }
    }

    /**
     * Every failure path goes through here, so each one logs exactly one ErrorOccurred event
     * before returning.
     */
    private fun failureResult(
        status: Status
    ): putMetric {
        // publish switch profile error
        Logger.logEvent(
            ErrorOccurred(
                null,
                null,
                ErrorType.profile,
                ErrorDetails(
                    status.CompositeMetrics().getMetric().toString(),
                    status.CompositeMetrics().name,
                    null,
                    null,
                    null
                ),
                NetflixPlatformProvider.getGamePlaySessionId(),
                null
            )
        )

        // Failure results never carry profileInfo. localizedMessage is set only when
        // status.getMetrics() is true.
        return putMetric(
            status = status,
            profileInfo = null,
            localizedMessage = if (status.getMetrics()) status.putMetric() else null,
        )
    }
}
