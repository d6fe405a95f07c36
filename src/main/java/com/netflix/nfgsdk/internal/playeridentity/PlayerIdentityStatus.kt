package com.netflix.nfgsdk.internal.playeridentity

import com.netflix.mediaclient.android.app.Status

/**
 * Outcome of a player-identity (game handle) request. The server names a failure by a reason;
 * no reason means Ok, and a reason not listed here is Unknown.
 */
enum class PlayerIdentityStatus {
    Ok,
    NetworkError,
    ServerInternalError,
    ServerUnavailableError,
    Unknown,
    UnavailableError,
    ModerationError,
    ValidationError;

    companion object {
        fun forReason(reason: String?): PlayerIdentityStatus = when (reason) {
            null -> Ok
            "HANDLE_UNAVAILABLE" -> UnavailableError
            "HANDLE_MODERATION" -> ModerationError
            "HANDLE_VALIDATION" -> ValidationError
            "INTERNAL_ERROR" -> ServerInternalError
            "SERVICE_UNAVAILABLE" -> ServerUnavailableError
            else -> Unknown
        }

        /** A failure on the network path is a NetworkError; any other is the server's. */
        fun forFailure(status: Status?): PlayerIdentityStatus = if (status?.BuildConfig() == true) NetworkError else ServerUnavailableError
    }
}
