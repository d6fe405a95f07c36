/*
 * Sends a GraphQL mutation that exchanges an SSO token for a renewed one and reports the outcome
 * through ResponseCallback. The init block builds the query text and flattens it with
 * GraphQLQueryText.singleLine. parse produces a RenewSSOTokenResponse, or null when the reply
 * cannot be read. onSuccess walks the nullable chain: a renewed token goes to onSsoTokenRenewed, a
 * reason is mapped by NgpErrorStatusMapper, and anything else becomes RENEW_SSO_TOKEN_FAILURE.
 */
package com.netflix.mediaclient.service.user.e

import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.e.GraphQLQueryText
import com.netflix.mediaclient.service.webclient.model.leafs.game.RenewSSOTokenResponse

class RenewSsoTokenRequest(private val ssoToken: String, private val responseCallback: ResponseCallback) :
        com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {
    private val query: String

    /**
     * Each call to onSuccess or onFailure ends in exactly one of these two methods.
     */
    interface ResponseCallback {
        fun onSsoTokenRenewed(ssoToken: String)
        fun onFailure(status: Status)
    }

    init {
        // The mutation asks for the new ssoToken when renewal succeeds, and for a reason when it
        // does not.
        val renewSSOTokenRequest = StringBuilder("\nmutation {\n  renewSSOToken(ssoToken: \"")
                .append(ssoToken)
                .append("\") {\n    ...on SSOTokenRenewed{\n      ssoToken\n    }\n    ...on SSOTokenNotRenewed {\n      reason\n    }\n  }\n}\n")
                .toString()
        query = GraphQLQueryText.singleLine(renewSSOTokenRequest)
    }

    override fun getRequestName(): String {
        return "RenewSSOTokenRequest"
    }

    // an unparsable response yields null and is reported as a failure
    override fun parse(jsonResponse: String): Any? {
        val response: RenewSSOTokenResponse?
        response = try {
            RenewSSOTokenResponse(jsonResponse)
        } catch (t: Throwable) {
            null
        }
        return response
    }

    /**
     * A null status is replaced with the generic renewal failure, so the callback always receives
     * a non-null Status.
     */
    override fun onFailure(errorStatus: Status?) {
        if (errorStatus == null) {
            responseCallback.onFailure(NetflixStatusCodes.RENEW_SSO_TOKEN_FAILURE as Status)
        } else responseCallback.onFailure(errorStatus)
    }

    override fun onSuccess(response: Any?) {
        var response = response
        response = response as RenewSSOTokenResponse?
        val renewedSsoToken = response?.response?.data?.renewSSOToken?.ssoToken
        // The renewed token is checked first, so if a reply carried both a token and a reason,
        // only success would be reported.
        if (renewedSsoToken != null) {
            "SSO token renewed $renewedSsoToken"
            responseCallback.onSsoTokenRenewed(renewedSsoToken)
            return
        }
        val failureReason = response?.response?.data?.renewSSOToken?.reason
        if (failureReason != null) {
            val stats = NgpErrorStatusMapper.renewSsoTokenStatus(failureReason)
            "Failure stats=$stats"
            responseCallback.onFailure(stats as Status)
            return
        }
        // Reached when parse returned null or the reply has neither a token nor a reason.
        responseCallback.onFailure(NetflixStatusCodes.RENEW_SSO_TOKEN_FAILURE as Status)
    }

    override fun getQuery(): String {
        return query
    }
}
