/*
 * Sends the createSSOToken GraphQL mutation and reports either the token or a failure status to
 * the given callback. Parsing turns the JSON into a response object or null, onSuccess pulls the
 * token from it, and onFailure handles request errors. Each of these two handlers makes exactly
 * one callback call.
 */
package com.netflix.mediaclient.service.user.e

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.e.GraphQLQueryText
import com.netflix.mediaclient.service.webclient.model.leafs.game.CreateSSOTokenResponse

class CreateSsoTokenRequest(private val responseCallback: Callback) :
    com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {
    companion object AuthFailureError {
        /**
         * Any exception while building the response is swallowed and yields null, which onSuccess
         * reports as CREATE_SSO_TOKEN_FAILURE.
         */
        private fun parseResponse(jsonStr: String?): CreateSSOTokenResponse? {
            var ssoTokenResponse: CreateSSOTokenResponse? = null
            try {
                ssoTokenResponse = CreateSSOTokenResponse(jsonStr)
            } catch (ignored: Throwable) {
            }
            return ssoTokenResponse
        }
    }

    private val query: String

    interface Callback {
        fun onSsoTokenCreated(token: String?)
        fun onFailure(status: Status)
    }

    override fun parse(jsonStr: String?): Any? = parseResponse(jsonStr)

    override fun onSuccess(obj: Any?) {
        val ssoTokenResponse = obj as CreateSSOTokenResponse?
        val token: String? = ssoTokenResponse?.response?.data?.createSSOToken
        // A null at any level of response, data or createSSOToken leads to the failure branch.
        if (token != null) {
            responseCallback.onSsoTokenCreated(token)
        } else {
            responseCallback.onFailure(com.netflix.mediaclient.android.app.NetflixStatusCodes.CREATE_SSO_TOKEN_FAILURE as Status)
        }
    }

    override fun onFailure(error: Status?) {
        // A null error becomes CREATE_SSO_TOKEN_FAILURE, so the callback always gets a non-null
        // status.
        if (error == null) {
            responseCallback.onFailure(com.netflix.mediaclient.android.app.NetflixStatusCodes.CREATE_SSO_TOKEN_FAILURE as Status)
        } else {
            responseCallback.onFailure(error)
        }
    }

    override fun getQuery(): String = query

    override fun getRequestName(): String = "CreateSSOTokenRequest"

    init {
        query = GraphQLQueryText.singleLine("\nmutation {\n  createSSOToken\n}\n")
    }
}
