/*
 * Maps reason, action and cause strings from the server to MutableNetflixStatus codes for access
 * limits, access denials, login failures and SSO token renewal. The first three functions pick a
 * code and then, when a localized string value is present, copy that text into the status and set
 * its flag to true. renewSsoTokenStatus only picks a code. None of them throw for an unknown
 * string; each has a fallback code.
 */
package com.netflix.mediaclient.service.user.e

import android.content.Context
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.MutableNetflixStatus
import com.netflix.mediaclient.service.webclient.model.leafs.game.LocalizedStrings
import java.util.Locale

/**
 * Turns server reason strings into MutableNetflixStatus errors. A string that is not listed falls
 * through to that method's default code.
 */
object NgpErrorStatusMapper {
    /**
     * Matching is exact and case-sensitive. "TOKENS_EXCEEDED" gives NGP_LIMIT_TOKENS_EXCEEDED, but
     * "tokens_exceeded" gives NGP_LIMIT_ERROR_UNKNOWN_ACTION.
     */
    @JvmStatic
    fun accessLimitedStatus(
        context: Context,
        ngpAccessLimitReason: String,
        localizedStrings: LocalizedStrings?
    ): MutableNetflixStatus {
        var ngpAccessLimitException: MutableNetflixStatus
        when (ngpAccessLimitReason) {
            "ONLINE_SLOTS_EXCEEDED" -> ngpAccessLimitException =
                MutableNetflixStatus(StatusCode.NGP_LIMIT_ONLINE_SLOTS_EXCEEDED)
            "TOKENS_EXCEEDED" -> ngpAccessLimitException =
                MutableNetflixStatus(StatusCode.NGP_LIMIT_TOKENS_EXCEEDED)
            "NO_SLOTS_AVAILABLE" -> ngpAccessLimitException =
                MutableNetflixStatus(StatusCode.NGP_LIMIT_NO_SLOTS_AVAILABLE)
            else -> ngpAccessLimitException =
                MutableNetflixStatus(StatusCode.NGP_LIMIT_ERROR_UNKNOWN_ACTION)
        }

        // Text is attached only when both the holder and its value are non-null. Here the flag is
        // set only together with that text.
        if (localizedStrings != null && localizedStrings!!.value != null) {
            ngpAccessLimitException.setText(localizedStrings!!.value)
            ngpAccessLimitException.setFlag(true)
        }
        return ngpAccessLimitException
    }

    /**
     * Exact, case-sensitive match on the action. "LOGOUT_SUGGESTED" gives
     * NGP_ACCESS_LOGOUT_SUGGESTED, and any other action gives NGP_ACCESS_DENIED_UNKNOWN_ACTION.
     */
    @JvmStatic
    fun accessDeniedStatus(
        context: Context,
        limitAction: String,
        localizedStrings: LocalizedStrings?
    ): MutableNetflixStatus {
        val ngpAccessDeniedException: MutableNetflixStatus
        when (limitAction) {
            "FORCE_LOGOUT" -> ngpAccessDeniedException =
                MutableNetflixStatus(StatusCode.NGP_ACCESS_FORCE_LOGOUT)
            "APP_UPDATE_REQUIRED" -> ngpAccessDeniedException =
                MutableNetflixStatus(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED)
            "LOGOUT_SUGGESTED" -> ngpAccessDeniedException =
                MutableNetflixStatus(StatusCode.NGP_ACCESS_LOGOUT_SUGGESTED)
            else -> ngpAccessDeniedException =
                MutableNetflixStatus(StatusCode.NGP_ACCESS_DENIED_UNKNOWN_ACTION)
        }

        // Uses the same localized-text rule as accessLimitedStatus.
        if (localizedStrings != null && localizedStrings!!.value != null) {
            ngpAccessDeniedException.setText(localizedStrings!!.value)
            ngpAccessDeniedException.setFlag(true)
        }
        return ngpAccessDeniedException
    }

    /**
     * This set differs from LoginRequest's own mapping. For example, INCORRECT_PASSWORD is not
     * listed here and falls to USER_SIGNIN_FAILURE_DEFAULT.
     */
    @JvmStatic
    fun loginFailureStatus(
        cause: String,
        context: Context,
        localizedStrings: LocalizedStrings?
    ): MutableNetflixStatus {
        val loginException: MutableNetflixStatus
        // Uppercasing with Locale.ROOT keeps the match independent of the device locale.
        // "token_invalid" gives CONSUME_SSO_TOKEN_INVALID even where locale rules would change the
        // letter i.
        when (cause.uppercase(Locale.ROOT)) {
            "INACTIVE_SUBSCRIPTION" -> loginException =
                MutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION)
            "THROTTLING" -> loginException = MutableNetflixStatus(StatusCode.USER_SIGNIN_THROTTLED)
            "INELIGIBLE" -> loginException =
                MutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_INELIGIBLE)
            "APP_UPDATE_REQUIRED" -> loginException =
                MutableNetflixStatus(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED)
            "TOKEN_INVALID" -> loginException =
                MutableNetflixStatus(StatusCode.CONSUME_SSO_TOKEN_INVALID)
            else -> loginException =
                MutableNetflixStatus(StatusCode.USER_SIGNIN_FAILURE_DEFAULT)
        }

        // Server text, when present, replaces nothing else in the chosen code. It is only added as
        // text with the flag set.
        if (localizedStrings != null && localizedStrings!!.value != null) {
            loginException.setText(localizedStrings!!.value)
            loginException.setFlag(true)
        }
        return loginException
    }

    /**
     * Exact match with no localized text. "TOKEN_ACTIVE" gives RENEW_SSO_TOKEN_ACTIVE, and any
     * other reason gives RENEW_SSO_TOKEN_FAILURE.
     */
    @JvmStatic
    fun renewSsoTokenStatus(reason: String): MutableNetflixStatus {
        val args: MutableNetflixStatus
        if (reason == "TOKEN_INVALID") {
            args = MutableNetflixStatus(StatusCode.RENEW_SSO_TOKEN_INVALID)
        } else if (reason == "TOKEN_ACTIVE") {
            args = MutableNetflixStatus(StatusCode.RENEW_SSO_TOKEN_ACTIVE)
        } else {
            args = MutableNetflixStatus(StatusCode.RENEW_SSO_TOKEN_FAILURE)
        }
        return args
    }
}
