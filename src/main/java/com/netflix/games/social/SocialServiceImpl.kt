/*
 * Wraps each social call (profile lists, presence lookup, username id lookup, opening the player,
 * block and report panels) in one pattern: take a start time and a session id, report the call's
 * start, reject it when no player or profile is selected (-3) or a gate check fails (-9), run the
 * work, and report the result with its elapsed time. Calls that get past both checks then reload
 * the current player's entries through refreshEntries. The class is its own CoroutineScope on
 * Dispatchers.IO with a SupervisorJob, so one failed child does not cancel the others.
 */
package com.netflix.games.social

import android.content.Context
import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.Profile
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.network.SocialOperationResult
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.auth.AuthRepository
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * Social service: loads profiles, friends and presence, validates ids and
 * opens the social panels, reporting metrics for every call.
 */
internal class SocialServiceImpl(
    private val context: Context,
    private val userAgent: UserAgent,
    private val gate: equals,
    private val eventMetrics: com.netflix.games.e.CompositeMetrics,
    private val bMetrics: com.netflix.games.b.CompositeMetrics,
    private val name: String = "nf_socialServiceImpl",
    private val reporter: com.netflix.games.social.c.putMetric = com.netflix.games.social.c.set(eventMetrics),
    private val authRepository: AuthRepository = SdkAuthRepository(),
    override val coroutineContext: CoroutineContext =
        Dispatchers.IO +
        SupervisorJob() +
        CoroutineName("SocialServiceImpl")
) : com.netflix.games.b.set,
    CompositeMetricsCollector, CoroutineScope {

    /**
     * Returns the bMetrics instance passed to the constructor unchanged.
     */
    override fun getMetric(): com.netflix.games.b.CompositeMetrics = bMetrics

    /**
     * Returns the name given at construction, "nf_socialServiceImpl" unless overridden.
     */
    override fun CompositeMetrics(): String = name

    /**
     * Logs the failure message, then maps the exception to a result code: IllegalStateException
     * gives -2 and any other exception gives -1. For example, an IllegalArgumentException("bad
     * id") yields error -1 with message "bad id".
     */
    private fun <T> errorResult(exception: Exception): NetflixResult<T> {
        diff("Failed " + exception.message)
        return if (exception is IllegalStateException) {
            NetflixResult.withError(-2, exception.message)
        } else {
            NetflixResult.withError(-1, exception.message)
        }
    }

    /**
     * Loads the first profile list. The two early exits report a duration of 0 and return without
     * calling refreshEntries. Only a call that reaches the loader reports its real elapsed time
     * and refreshes entries.
     */
    override suspend fun putMetric(): NetflixResult<List<Profile>> {
        val startTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        val sessionId = com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff()
        reporter.diff(sessionId)

        // Both checks report through the same reporter call as a normal finish, so the metrics
        // always see exactly one outcome per session id.
        if (userAgent.currentPlayerId == null) {
            return NetflixResult.withError<List<Profile>>(-3, "player not selected").also {
                reporter.getMetric(it, 0L, sessionId)
            }
        }

        if (!gate.CompositeMetrics()) {
            return NetflixResult.withError<List<Profile>>(-9, "feature not supported").also {
                reporter.getMetric(it, 0L, sessionId)
            }
        }

        // Any Exception from building the loader or from the conversion becomes an error result
        // instead of propagating. A CancellationException is an IllegalStateException, so it would
        // come back as -2.
        val result: NetflixResult<List<Profile>> = try {
            val loader = com.netflix.games.social.b.putMetric(
                context,
                userAgent,
                gate.diff() as SocialDatabaseManager,
                gate.equals(),
                com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff(),
                eventMetrics
            )
            // The identity transform returns the mapped List<Profile> as it is.
            toProfiles(loader.getMetric()) { it }
        } catch (e: Exception) {
            errorResult(e)
        }

        val endTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        // The duration is a plain difference, so a start of 1200 and an end of 1450 report 250.
        reporter.getMetric(result, endTime - startTime, sessionId)
        // Refresh runs after reporting, whether the result holds data or an error.
        refreshEntries()
        return result
    }

    /**
     * Follows the same steps as the no-argument putMetric, but uses a different gate check and a
     * different loader factory and loader method.
     */
    override suspend fun diff(): NetflixResult<List<Profile>> {
        val startTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        val sessionId = com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff()
        reporter.getMetric(sessionId)

        if (userAgent.currentPlayerId == null) {
            return NetflixResult.withError<List<Profile>>(-3, "player not selected").also {
                reporter.CompositeMetrics(it, 0L, sessionId)
            }
        }

        // This gate check is gate.set(), not gate.CompositeMetrics() as in the other profile and
        // presence calls.
        if (!gate.set()) {
            return NetflixResult.withError<List<Profile>>(-9, "feature not supported").also {
                reporter.CompositeMetrics(it, 0L, sessionId)
            }
        }

        val result: NetflixResult<List<Profile>> = try {
            val loader = com.netflix.games.social.b.CompositeMetrics(
                context,
                userAgent,
                gate.diff() as SocialDatabaseManager,
                gate.equals(),
                com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff(),
                eventMetrics
            )
            toProfiles(loader.CompositeMetrics()) { it }
        } catch (e: Exception) {
            errorResult(e)
        }

        val endTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        reporter.CompositeMetrics(result, endTime - startTime, sessionId)
        refreshEntries()
        return result
    }

    /**
     * Looks up presence for the given player guids. A null list is passed to the request builder
     * as it is.
     */
    override suspend fun getMetric(
        playerGuids: List<String>?
    ): NetflixResult<Map<String, PresenceInfoResult>> {
        val startTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        val sessionId = com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff()
        reporter.putMetric(playerGuids, sessionId)

        if (userAgent.currentPlayerId == null) {
            return NetflixResult.withError<Map<String, PresenceInfoResult>>(-3, "player not selected").also {
                reporter.putMetric(it, 0L, sessionId)
            }
        }

        if (!gate.CompositeMetrics()) {
            return NetflixResult.withError<Map<String, PresenceInfoResult>>(-9, "feature not supported").also {
                reporter.putMetric(it, 0L, sessionId)
            }
        }

        val result: NetflixResult<Map<String, PresenceInfoResult>> = try {
            // The builder gets the user agent's metrics object and the guids, and its getMetric()
            // result is returned without further mapping.
            com.netflix.games.social.network.CompositeMetricsCollectorBuilder(
                userAgent.getMetrics(),
                playerGuids
            ).getMetric()
        } catch (e: Exception) {
            errorResult(e)
        }

        val endTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        reporter.putMetric(result, endTime - startTime, sessionId)
        refreshEntries()
        return result
    }

    /**
     * Resolves a username to an id. The selection check here is on currentProfileGuid, while the
     * profile and presence calls check currentPlayerId.
     */
    override suspend fun diff(username: String?): NetflixResult<String> {
        val startTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        val sessionId = com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff()
        reporter.set(username, sessionId)

        if (userAgent.currentProfileGuid == null) {
            return NetflixResult.withError<String>(-3, "player not selected").also {
                reporter.diff(username, it, 0L, sessionId, null)
            }
        }

        if (!gate.CompositeMetrics()) {
            return NetflixResult.withError<String>(-9, "feature not supported").also {
                reporter.diff(username, it, 0L, sessionId, null)
            }
        }

        // The outcome is kept untyped so a gate result and an errorResult<SocialOperationResult>
        // fit in the same variable before the id is pulled out.
        val result: NetflixResult<*> = try {
            (gate as com.netflix.games.social.ui.d.CompositeMetricsCollector).isValid(username) as NetflixResult<*>
        } catch (e: Exception) {
            errorResult<SocialOperationResult>(e)
        }

        val endTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        // Only the id survives. With data present and no error the id is returned, and on a
        // failure such as error -1 the data is null and the error is carried over.
        val idResult = NetflixResult<String>((result.data as SocialOperationResult?)?.id, result.error)
        reporter.diff(username, idResult, endTime - startTime, sessionId, null)
        refreshEntries()
        return idResult
    }

    /**
     * Opens the player panel. Nothing is returned or thrown: -3 (no current profile) and -9 (gate
     * off) are only reported, with duration 0. No entry refresh follows.
     */
    override suspend fun set(username: String?) {
        val startTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        val sessionId = com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff()
        reporter.CompositeMetrics(username, sessionId)

        if (userAgent.currentProfile == null) {
            reporter.getMetric(0L, sessionId, null, Error(-3))
        } else if (gate.CompositeMetrics()) {
            // The panel is shown only after both checks pass, and the elapsed time then covers
            // just the call that opens it.
            userAgent.f_().setIsValid().showSocialPlayerPanel(username)
            val endTime = com.netflix.games.internal.diff.set.CompositeMetrics()
            reporter.getMetric(endTime - startTime, sessionId, null)
        } else {
            reporter.getMetric(0L, sessionId, null, Error(-9))
        }
    }

    /**
     * Opens the block panel with the same pattern, gated by gate.set().
     */
    override suspend fun putMetric(username: String?) {
        val startTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        val sessionId = com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff()
        reporter.diff(username, sessionId)

        if (userAgent.currentProfile == null) {
            reporter.set(0L, sessionId, null, Error(-3))
        } else if (gate.set()) {
            userAgent.f_().setIsValid().showBlockPlayerPanel(username)
            val endTime = com.netflix.games.internal.diff.set.CompositeMetrics()
            reporter.set(endTime - startTime, sessionId, null)
        } else {
            reporter.set(0L, sessionId, null, Error(-9))
        }
    }

    /**
     * Opens the report panel, gated by gate.getMetric(). Success goes to reporter.diff, while both
     * failure paths go to reporter.putMetric.
     */
    override suspend fun CompositeMetrics(username: String?) {
        val startTime = com.netflix.games.internal.diff.set.CompositeMetrics()
        val sessionId = com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.putMetric.diff()
        reporter.putMetric(username, sessionId)

        if (userAgent.currentProfile == null) {
            reporter.putMetric(0L, sessionId, null, Error(-3))
        } else if (gate.getMetric()) {
            userAgent.f_().setIsValid().showReportPlayerPanel(username)
            val endTime = com.netflix.games.internal.diff.set.CompositeMetrics()
            reporter.diff(endTime - startTime, sessionId, null)
        } else {
            reporter.putMetric(0L, sessionId, null, Error(-9))
        }
    }

    /**
     * Passes the handler straight to the gate. Nothing is stored on this class.
     */
    override fun getMetric(handler: SocialEventHandler) {
        gate.putMetric(handler)
    }

    /**
     * Hands the handler to the gate's CompositeMetrics(handler).
     */
    override fun diff(handler: SocialEventHandler) {
        gate.CompositeMetrics(handler)
    }

    // Maps the loaded social entries to profiles, or passes the error on (-1 when none is given).
    private fun <T> toProfiles(
        result: NetflixResult<List<com.netflix.games.social.ui.models.CompositeMetrics>>,
        transform: (List<Profile>) -> T
    ): NetflixResult<T> {
        // A result counts as success only when it has no error and non-null data. Each entry
        // becomes Profile(it.putMetric(), it.diff()), and the order of entries is kept.
        val data = result.data
        if (result.error == null && data != null) {
            return NetflixResult.withData(transform(data.map { Profile(it.putMetric(), it.diff()) }))
        }
        // A result with no error but null data falls back to code -1 with a null message.
        return NetflixResult.withError(result.error?.code ?: -1, result.error?.message)
    }

    // Reloads the current player's social entries and hands them to the reporter.
    private suspend fun refreshEntries() = withContext(Dispatchers.IO) {
        // Silently does nothing if either the profile guid or the player id is missing. It
        // switches to the IO dispatcher even when the caller is already on it.
        val currentProfileId = userAgent.currentProfileGuid ?: return@withContext
        val currentPlayerId = userAgent.currentPlayerId ?: return@withContext

        // Entries are read for the player id, while the reporter below receives the profile guid.
        val updatedEntries = gate.diff().getAllEntries(currentPlayerId)

        reporter.set(currentProfileId, updatedEntries)

        // The fixed tag "socialServiceImpl" is passed together with the same entries and player
        // id.
        createMetrics.CompositeMetrics.diff(updatedEntries, currentPlayerId, "socialServiceImpl")
    }

    companion object
}
