/*
 * Fetches a player authorization code through a UserAgent and reports the request to the CL
 * logger. Construction reads a start time from the timer, makes a random request id and logs a
 * GetPlayerAuthCode start event at once. fetchAuthCode then builds the result and logs a
 * GetPlayerAuthCodeEnd event with the elapsed time and error fields, while the diff override logs
 * a GetPlayerAuthCodeError event. All events share one request id and game id, so they can be
 * matched up.
 */
package com.netflix.games.player.access

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCode
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCodeEnd
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCodeError
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.games.errors.ErrorCodes
import com.netflix.games.internal.isValid
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserType
import java.util.UUID

/**
 * This class handles getting auth codes for the player. It also handles reporting the request to CL.
 */
internal class PlayerAuthCodeRequest(
    private val logger: ClLogger,
    private val gameId: String?,
    private val timer: isValid,
) : equals {
    /**
     * Read once at construction; every later duration is measured from it, so reusing an instance
     * counts time since it was built.
     */
    private val startTime = timer.CompositeMetrics()
    private val requestId: String = UUID.randomUUID().toString()

    init {
        logger.getMetric(
            GetPlayerAuthCode(
                requestId,
                gameId,
                null,
            ),
        )
    }

    override fun diff(code: Int, message: String?) {
        // Elapsed time since construction: a start of 1000 and a reading of 1250 give 250.
        val endTime = timer.CompositeMetrics() - startTime
        logger.getMetric(
            GetPlayerAuthCodeError(
                1L,
                endTime,
                null,
                requestId,
                ErrorType.identity,
                ErrorDetails(
                    ErrorCodes.getErrorString(code),
                    code.toString(),
                    false,
                    message,
                    null,
                ),
                gameId,
                null,
            ),
        )
    }

    /**
     * Fetches the player's authorization code and logs the result.
     */
    suspend fun fetchAuthCode(userAgent: UserAgent): NetflixResult<String> {
        // Check for Profile
        val unableToGetAuthorizationCode = -3
        val result: NetflixResult<String>
        if (userAgent.currentProfile == null) {
            // With no current profile no fetch is tried; the result carries error code -3 and is
            // still logged below.
            result = NetflixResult.withError(unableToGetAuthorizationCode)
        } else {
            // Register for the callback and invoke the method to provide an Authorization Code
            result = com.netflix.nfgsdk.internal.a.putMetric(userAgent.metrics, this).getMetric()
            if (result.data?.length ?: 0 > 0) {
                // Only user types that UserType.putMetric accepts get the code stored as a guest
                // auth code.
                if (UserType.putMetric(userAgent.userType)) {
                    // Store the code as the guest auth code
                    result.data?.let {
                        userAgent.storeGuestAuthCode(it)
                    }
                }
            }
        }

        // The end event is logged on both paths, with its error fields taken from result.error.
        val endTime = timer.CompositeMetrics() - startTime
        logger.getMetric(
            GetPlayerAuthCodeEnd(
                null,
                false,
                1L,
                com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.diff(result.error),
                com.netflix.nfgsdk.internal.cloudsave.a.setIsValid.getMetric(result.error),
                endTime,
                requestId,
                gameId,
                null,
            ),
        )
        return result
    }
}
