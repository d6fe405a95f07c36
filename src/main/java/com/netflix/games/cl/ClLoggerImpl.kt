package com.netflix.games.cl

// The CL logger and the error-metrics collector that IdentityFragment builds.
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType

/** The games' CL logger: hands each event to the client logger. */
class ClLoggerImpl {
    fun logEvent(event: DiscreteEvent) = Logger.logEvent(event)
}

/** Logs the games' errors as ErrorOccurred events through the given logger. */
class ClMetricsCollector(private val logger: ClLoggerImpl) {
    /** An error with a status; fatal marks one that ended the user's action. */
    fun logError(type: ErrorType, message: String, status: com.netflix.mediaclient.android.app.Status, fatal: Boolean) =
        logger.logEvent(ErrorOccurred(1L, null, type, ErrorDetails(status.`Cache$Entry`().name, null, fatal, message, null), null, null))

    /** An error with the server's code. */
    fun logServerError(type: ErrorType, message: String, code: String) =
        logger.logEvent(ErrorOccurred(1L, null, type, ErrorDetails(null, code, false, message, null), null, null))
}
