/*
 * Exchanges an SSO token for an account through the ngpSSOLogin mutation. The query, built once
 * with the escaped token and a locale for the failure message, is flattened by
 * GraphQLQueryText.singleLine. parse only builds an NgpSSOLoginResponse. onSuccess checks the
 * reply and reports exactly one outcome to the required callback: a failure status or the account.
 */
package com.netflix.mediaclient.service.user.e

import android.content.Context
import com.android.volley.VolleyError
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.e.GraphQLQueryText
import com.netflix.mediaclient.service.webclient.model.leafs.game.NgpSSOLoginResponse

/**
 * The callback is non-null and is called directly, with no checks.
 */
class SsoLoginRequest(
    ssoToken: String,
    private val context: Context,
    locale: String?,
    private val responseCallback: SsoLoginRequest.Callback
) : com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {

    companion object AuthFailureError

    interface Callback {
        fun onSuccess(accountData: com.netflix.mediaclient.service.user.b.AccountData)

        fun onFailure(status: Status)
    }

    private val query: String

    init {
        // Only the token is escaped. The locale is concatenated as given, so a null locale becomes
        // the text null.
        val request = "\nmutation {\n  ngpSSOLogin(ssoToken: \"" + escape(ssoToken) +
                "\") {\n    ... on NGPSSOLoginSuccess {\n      account {\n        ownerGuid\n        profiles {\n" +
                "          guid\n          name\n          isKids\n          isPinLocked\n          isAccountOwner\n" +
                "          primaryLanguage\n          avatar(dimension: AVATAR_SIZE_320) {\n            url\n" +
                "          }\n        }\n      }\n    }\n    ... on NGPSSOLoginFailure {\n      cause\n" +
                "      localizedString {\n            value(locale:\"" + locale +
                "\")\n          }\n    }\n  }\n}\n"
        query = GraphQLQueryText.singleLine(request)
    }

    // Escapes backslashes and quotes so the value stays inside its GraphQL string literal.
    private fun escape(value: String): String {
        // Non-null version of the same escaping used in LoginRequest.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
    }

    public override fun parse(response: String): Any {
        return parseResponse(response)
    }

    /**
     * Any throwable becomes a VolleyError with the original as its cause. Checks for missing nodes
     * are left to onSuccess.
     */
    private fun parseResponse(response: String): NgpSSOLoginResponse {
        try {
            return NgpSSOLoginResponse(response)
        } catch (e: Throwable) {
            throw VolleyError(e)
        }
    }

    /**
     * Forwards the status unchanged.
     */
    override fun onFailure(res: Status) {
        responseCallback.onFailure(res)
    }

    /**
     * Checks run in order. A missing ngpSSOLogin node gives HttpStack. A cause is then mapped with
     * its localized strings. A missing account gives HttpStack. Otherwise the account goes to
     * onSuccess.
     */
    public override fun onSuccess(ssoLoginResponse: Any) {
        val response = ssoLoginResponse as NgpSSOLoginResponse
        // A null anywhere along response, data or ngpSSOLogin gives CONSUME_SSO_TOKEN_FAILURE.
        val ngpSsoLogin = response.response?.data?.ngpSSOLogin
        if (ngpSsoLogin == null) {
            responseCallback.onFailure(com.netflix.mediaclient.android.app.NetflixStatusCodes.CONSUME_SSO_TOKEN_FAILURE as Status)
            return
        }

        val cause = ngpSsoLogin.cause
        val localizedStrings = ngpSsoLogin.localizedStrings
        // The cause is mapped by loginFailureStatus, which attaches any localized text. For
        // example, "throttling" gives USER_SIGNIN_THROTTLED.
        if (cause != null) {
            responseCallback.onFailure(
                com.netflix.mediaclient.service.user.e.NgpErrorStatusMapper.loginFailureStatus(cause, context, localizedStrings) as Status
            )
            return
        }

        val account = ngpSsoLogin.account
        if (account == null) {
            responseCallback.onFailure(com.netflix.mediaclient.android.app.NetflixStatusCodes.CONSUME_SSO_TOKEN_FAILURE as Status)
            return
        }

        // The only path that reaches the callback's onSuccess.
        responseCallback.onSuccess(com.netflix.mediaclient.service.user.b.AccountData(account.ownerGuid, account.profiles))
    }

    override fun getQuery(): String {
        return query
    }

    override fun getRequestName(): String {
        return "ConsumeSsoToken"
    }

    override fun valueOf(): Boolean {
        return true
    }
}
