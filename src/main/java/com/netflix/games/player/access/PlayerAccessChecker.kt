package com.netflix.games.player.access

import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.diff as CommonStatus
import com.netflix.mediaclient.android.app.equals as NetflixStatus
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.c.CompositeMetricsCollector
import com.netflix.mediaclient.service.user.hashCode
import com.netflix.mediaclient.service.webclient.model.leafs.game.CompositeMetrics as GameCheckAccessResult
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.diff

/**
 * Determines whether the current player may access the game, checking online
 * when possible and falling back to the offline user state otherwise.
 */
internal class PlayerAccessChecker(
    appContext: GameAppContext,
    platform: NetflixPlatform,
    userAgent: UserAgent,
    logger: ClLogger,
    ui: hashCode,
    resultFlow: com.netflix.nfgsdk.internal.i.equals,
    gameId: String,
    private val metrics: com.netflix.games.e.CompositeMetrics,
) : diff(appContext, platform, userAgent, logger, ui, resultFlow, gameId) {

    /**
     * Main entrypoint. Start the workflow.
     */
    suspend override fun diff(): AccessResult {
        // When putMetric() is false the online check is never tried, and the offline user state
        // alone decides the result.
        val accessResult = if (metrics.putMetric()) {
            checkAccess()
        } else {
            checkOffline()
        }
        set(accessResult)
        return accessResult
    }

    private suspend fun checkAccess(): AccessResult {
        Log.debug(
            TAG,
            "checkPlayerAccess connected ${set().getUserState()}"
        )
        // Whatever branch produces TRY_OFFLINE_ON_NETWORK_ERROR, the also block below swaps it for
        // the offline result, so callers never receive that state from this method.
        return when (set().getUserState()) {
            UserAgent.UserState.NotSignedIn -> {
                Log.debug(TAG, "checkPlayerAccess NotSignedIn. Start login flow...")
                set().startSsoFlow()
            }

            UserAgent.UserState.SignedIn -> {
                // The force logout check comes first, so a signed-in player can lose access before
                // any shared logout or access request.
                if (putMetric().CompositeMetricsCollector()) {
                    Log.debug(TAG, "force logout performed on SignedIn")
                    logoutSuggested()
                } else {
                    Log.debug(TAG, "checkPlayerAccess SignedIn")
                    val accountGuid = set().getAccountGuid()
                    checkSharedLogoutAndNgpAccess("onlineSignedIn", accountGuid)
                }
            }

            UserAgent.UserState.SignedInForceSelectProfile -> {
                if (putMetric().CompositeMetricsCollector()) {
                    Log.debug(TAG, "force logout performed on SignedInForceSelectProfile")
                    return logoutSuggested()
                }
                // This path makes no NGP access request. It only runs the shared logout check.
                val accountGuid = set().getAccountGuid()
                return checkSharedLogoutNoProfile(accountGuid)
            }

            UserAgent.UserState.SignedInAwaitTos -> {
                Log.debug(TAG, "checkPlayerAccess SignedInAwaitTos")
                return AccessResult(
                    AccessState.SHOW_REGISTRATION_SCREEN,
                    CommonStatus.putMetric,
                    "SHOW_REGISTRATION_SCREEN"
                )
            }
        }.also { result ->
            if (result.state == AccessState.TRY_OFFLINE_ON_NETWORK_ERROR) {
                Log.debug(TAG, "CheckAccess network error, try check access offline")
                // This return leaves checkAccess itself, not just the lambda, so the offline
                // result replaces the online one.
                return checkOffline()
            }
        }
    }

    /**
     * Requests the NGP access logout and reports the player access as lost.
     */
    private suspend fun logoutSuggested(): AccessResult {
        // The logout status is only logged. The result is PLAYER_ACCESS_LOST whether or not the
        // request succeeded.
        val status = set().requestNgpAccessLogout(UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested)
        Log.debug(TAG, "Shared logout result $status")
        return AccessResult(
            AccessState.PLAYER_ACCESS_LOST,
            CommonStatus.putMetric,
            "Logout suggested"
        )
    }

    /**
     * Performs a shared logout when one is required; otherwise checks the NGP access
     * and maps the returned status code to the next access state.
     */
    private suspend fun checkSharedLogoutAndNgpAccess(
        label: String,
        accountGuid: String,
    ): AccessResult {
        Log.verbose(TAG, "checkSharedLogoutAndNgpAccess $label")
        // The shared logout check runs before the access request. When it says to log out, no NGP
        // access request is made.
        val shouldLogout = set().performSharedLogoutCheck(accountGuid)
        if (shouldLogout) {
            val status = set().requestSharedLogout()
            Log.debug(TAG, "Shared logout result $status")
            return AccessResult(
                AccessState.PLAYER_ACCESS_LOST,
                CommonStatus.putMetric,
                "Forced logout"
            )
        } else {
            return when (val response = putMetric().getMetric(CompositeMetrics())) {
                is GameCheckAccessResult.diff -> {
                    // A missing status code becomes INTERNAL_ERROR, which the mapping below turns
                    // into SHOW_ERROR.
                    var statusCode =
                        response.getMetric().CompositeMetrics() ?: StatusCode.INTERNAL_ERROR
                    // The order matters: an access error overrides a profile gate error, which
                    // overrides the base status code.
                    response.equals()?.let { profileGateError ->
                        statusCode =
                            CompositeMetricsCollector
                                .getMetric(profileGateError.set(), profileGateError.putMetric())
                                .CompositeMetrics()
                    }
                    response.diff()?.let { accessError ->
                        statusCode =
                            CompositeMetricsCollector
                                .set(accessError.set(), accessError.CompositeMetrics())
                                .CompositeMetrics()
                    }
                    var state = when (statusCode) {
                        StatusCode.OK -> AccessState.PLAYER_ACCESS_OK
                        StatusCode.NGP_ACCESS_PROFILE_RESELECTION_REQUIRED -> {
                            AccessState.SHOW_PROFILE_GATE
                        }

                        // Both logout codes end access here without requesting a logout, unlike
                        // logoutSuggested().
                        StatusCode.NGP_ACCESS_LOGOUT_SUGGESTED,
                        StatusCode.NGP_ACCESS_FORCE_LOGOUT,
                        -> AccessState.PLAYER_ACCESS_LOST

                        else -> AccessState.SHOW_ERROR
                    }
                    // This cast throws if set() returns another UserAgent implementation.
                    val userAgent = set() as UserAgentImpl
                    // An allowed access may still need the profile gate or a discovery screen first
                    if (state == AccessState.PLAYER_ACCESS_OK &&
                        userAgent.shouldShowProfileGateOrMenu()
                    ) {
                        // These checks run only for PLAYER_ACCESS_OK and the first match wins. The
                        // profile gate beats discovery home, which beats the discovery profile
                        // gate.
                        state = AccessState.SHOW_PROFILE_GATE
                    } else if (state == AccessState.PLAYER_ACCESS_OK && metrics.set()) {
                        state = AccessState.SHOW_DISCOVERY_HOME
                    } else if (state == AccessState.PLAYER_ACCESS_OK && metrics.CompositeMetrics()) {
                        state = AccessState.SHOW_DISCOVERY_PROFILE_GATE
                    }

                    val result = AccessResult(
                        state,
                        NetflixStatus(statusCode),
                        label,
                        reason = userAgent
                            .createMetrics().setIsValid(),
                        detail = response.set(),
                    )
                    Log.debug(TAG, "checkNgpAccess: $result")
                    result
                }

                is GameCheckAccessResult.getMetric -> {
                    // Only a network-type failure leads to the offline fallback in checkAccess.
                    // Every other failure becomes SHOW_ERROR.
                    val state = if (response.CompositeMetrics().CompositeMetrics().diff()) {
                        AccessState.TRY_OFFLINE_ON_NETWORK_ERROR
                    } else {
                        AccessState.SHOW_ERROR
                    }
                    Log.debug(
                        TAG,
                        "checkNgpAccess: onGameCheckAccessError ${response.CompositeMetrics().CompositeMetrics()} nextState: $state"
                    )
                    AccessResult(
                        state, response.CompositeMetrics(), label, detail = response.diff()
                    )
                }
            }
        }
    }

    private suspend fun checkSharedLogoutNoProfile(accountGuid: String): AccessResult {
        val shouldLogout = set().performSharedLogoutCheck(accountGuid)
        Log.lifecycle(TAG, "checkSharedLogoutNoProfile shouldLogout=$shouldLogout")
        // Without a shared logout the player always goes to the profile gate, with the current
        // profile marked incomplete.
        if (!shouldLogout) {
            Log.lifecycle(
                TAG,
                "checkPlayerAccess SignedInForceSelectProfile, start profile gate"
            )
            return AccessResult(
                AccessState.SHOW_PROFILE_GATE,
                CommonStatus.putMetric,
                reason = ProfileGateReason.currentProfileIncomplete
            )
        } else {
            val status = set().requestSharedLogout()
            Log.debug(TAG, "Shared logout result $status")
            return AccessResult(
                AccessState.PLAYER_ACCESS_LOST,
                CommonStatus.putMetric,
                "Shared logout"
            )
        }
    }

    /**
     * The offline path makes no network calls, so it can serve as the fallback after a network
     * error.
     */
    private fun checkOffline(): AccessResult {
        val userAgent = set() as UserAgentImpl
        Log.lifecycle(
            TAG,
            "checkPlayerAccess offline ${userAgent.getUserState()}"
        )
        return when (userAgent.getUserState()) {
            // Only these two states count as a usable offline sign-in. SignedInForceSelectProfile
            // can still reach PLAYER_ACCESS_OK offline if no gate is needed.
            UserAgent.UserState.SignedIn,
            UserAgent.UserState.SignedInForceSelectProfile,
            -> {
                if (putMetric().setIsValid()) {
                    Log.debug(TAG, "checkPlayerAccess offline. OfflineAlreadyLoggedIn.")
                    // Offline, the profile gate takes priority over plain access. The discovery
                    // screens are never chosen offline.
                    if (userAgent.shouldShowProfileGateOrMenu()) {
                        return AccessResult(
                            AccessState.SHOW_PROFILE_GATE,
                            CommonStatus.putMetric,
                            reason = userAgent
                                .createMetrics().setIsValid(),
                            isOffline = true
                        )
                    }
                    return AccessResult(
                        AccessState.PLAYER_ACCESS_OK,
                        CommonStatus.putMetric,
                        "OfflineAlreadyLoggedIn",
                        isOffline = true
                    )
                } else {
                    // This is the value of the when expression, with no label and the offline flag
                    // set.
                    AccessResult(
                        AccessState.SHOW_ERROR,
                        CommonStatus.skipLines,
                        null,
                        isOffline = true
                    )
                }
            }

            else -> {
                Log.warn(TAG, "checkPlayerAccess offline. SdkInitFailed.")
                AccessResult(
                    AccessState.SHOW_ERROR,
                    CommonStatus.diff,
                    isOffline = true
                )
            }
        }
    }

    companion object {
        private const val TAG = "nf_OnlineCheckAccessWorkflow"
    }
}
