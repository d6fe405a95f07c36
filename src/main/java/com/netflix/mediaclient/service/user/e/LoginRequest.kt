/*
 * Sends a GraphQL login mutation with a user's credentials and turns the reply into an account or
 * a sign-in failure status. The constructor builds the whole query string once, and getQuery hands
 * it to the MslGraphQLRequest base. parse reduces the reply JSON to its ngpLogin node or throws a
 * StatusCodeError. onSuccess then either maps a failure cause to a status and routes it through
 * onFailure, or builds AccountData and reports it with OK. Both result paths do nothing when no
 * callback was given.
 */
package com.netflix.mediaclient.service.user.e

import com.android.volley.VolleyError
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.webclient.model.leafs.game.LoginResponse
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError

class LoginRequest : com.netflix.mediaclient.service.msl.e.MslGraphQLRequest {
    /**
     * Gets either an account with OK, or a null account with a failure status.
     */
    interface Callback {
        fun onLoginRequestDone(login: com.netflix.mediaclient.service.user.b.AccountData?, status: Status)
    }

    /**
     * May be null. When it is, onSuccess and onFailure return without doing anything.
     */
    private var callback: LoginRequest.Callback? = null
    private val query: kotlin.String

    /**
     * Takes the avatar size, the user id and the getUserName value from the credentials. Both
     * credential strings are escaped before they are placed inside quoted literals.
     */
    internal constructor(userCredentialRegistry: com.netflix.mediaclient.service.user.LoginCredentials, callback: Callback?) : super() {
        this.callback = callback
        var avatar = userCredentialRegistry.getAvatarSize()
        if (avatar == null) {
            avatar = com.netflix.mediaclient.service.user.AvatarSize.SIZE_320
        }

        // Asks for both union branches: LoginSuccess returns the account and its profiles, and
        // LoginFailure returns cause and __typename. The avatar name goes in unquoted, as an enum
        // argument.
        query = "mutation MyMutation { ngpLogin(credentials: { userLoginId: \"" +
                escape(userCredentialRegistry.getUserId()) +
                "\", password: \"" +
                escape(userCredentialRegistry.getUserName()) +
                "\"}) {" +

                "... on LoginSuccess { " +
                " account {" +
                " ownerGuid" +
                " profiles { " +
                " guid" +
                " name" +
                " isKids" +
                " isPinLocked" +
                " primaryLanguage" +
                " avatar(dimension: " + avatar.getAvatarName() + ") { url }" +
                "}}}" +

                " ... on LoginFailure {" +
                "cause __typename" +
                "}}}"
    }

    // Escapes backslashes and quotes so the value stays inside its GraphQL string literal.
    private fun escape(value: kotlin.String?): kotlin.String? {
        // A null input gives null. Backslashes must be doubled first. For example, a"b becomes
        // a\"b. If quotes were escaped first, the added backslash would then be doubled, giving
        // a\\"b, and the literal would end early.
        return value?.replace("\\", "\\\\")?.replace("\"", "\\\"")
    }

    override fun getRequestName(): kotlin.String {
        return "FetchAccountDataMSLRequest"
    }

    override fun getQuery(): kotlin.String {
        return query
    }

    /**
     * onSuccess casts its result to the NgpLogin that this returns.
     */
    override fun parse(str: kotlin.String?): Any? {
        return parseLogin(str)
    }

    /**
     * Every throwable, including JSON errors and the empty-response VolleyError raised inside the
     * try, is rethrown as a StatusCodeError with USER_SIGNIN_AUI_DGS_BAD_RESPONSE. The original
     * message is kept.
     */
    private fun parseLogin(json: String?): LoginResponse.NgpLogin {
        var response: LoginResponse
        try {
            response = LoginResponse(json)
            // Each level is checked here so that the non-null assertions in the final return
            // cannot fail.
            if (response.response == null || response.response!!.data == null || response.response!!.data!!.ngpLogin == null) {
                throw VolleyError("Empty response!")
            }
        } catch (e: Throwable) {
            throw StatusCodeError(com.netflix.mediaclient.StatusCode.USER_SIGNIN_AUI_DGS_BAD_RESPONSE, e.message)
        }
        return response.response!!.data!!.ngpLogin
    }

    override fun onSuccess(result: Any?) {
        val ngpLoginResponse = result as LoginResponse.NgpLogin?

        if (callback != null) {
            // The cause is checked before the account, so a reply that carries both counts as a
            // failure.
            if (ngpLoginResponse!!.cause != null) {
                val status: Status

                // The cause is uppercased first, so "throttling" and "THROTTLING" both give
                // USER_SIGNIN_THROTTLED. Any cause not listed gives USER_SIGNIN_FAILURE_DEFAULT.
                status = when (ngpLoginResponse.cause.uppercase()) {
                    "INCORRECT_USER_LOGIN_ID" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID
                    "INCORRECT_PASSWORD" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_FAILURE_INCORRECT_PASSWORD
                    "INACTIVE_SUBSCRIPTION" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION
                    "THROTTLING" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_THROTTLED
                    "INELIGIBLE" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_FAILURE_INELIGIBLE
                    "APP_UPDATE_REQUIRED" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.NGP_ACCESS_APP_UPDATE_REQUIRED
                    "INCORRECT_PHONE_NUMBER" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER
                    "UNKNOWN_ERROR" -> com.netflix.mediaclient.android.app.NetflixStatusCodes.NGP_LOGIN_UNKNWON_ERROR
                    else -> com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_FAILURE_DEFAULT
                }

                status.getStatusCode().name
                // Failures go through onFailure, which passes a null account to the callback.
                onFailure(status)
                return
            }

            // Builds AccountData from ownerGuid and profiles only when an account node is present.
            val cacheDispatcher = ngpLoginResponse.account?.let {
                com.netflix.mediaclient.service.user.b.AccountData(it.ownerGuid, it.profiles)
            }

            // A success that carries no account is reported as USER_SIGNIN_FAILURE_DEFAULT.
            if (cacheDispatcher == null) {
                onFailure(com.netflix.mediaclient.android.app.NetflixStatusCodes.USER_SIGNIN_FAILURE_DEFAULT)
                return
            }

            // The only path that reports OK.
            callback!!.onLoginRequestDone(cacheDispatcher, com.netflix.mediaclient.android.app.NetflixStatusCodes.OK)
        }
    }

    /**
     * Always passes a null account. The status must not be null, or the non-null assertion throws.
     */
    override fun onFailure(status: Status?) {
        if (callback != null) {
            status!!.getStatusCode().name
            callback!!.onLoginRequestDone(null, status!!)
        }
    }

    override fun getRequestType(): Any {
        return com.netflix.mediaclient.net.RequestType.LOGIN
    }
}
