/*
 * Requests an auto-login token through a GraphQL mutation and turns the outcome into a status and
 * token pair. The mutation is built from the constructor input, but it is a public var, so callers
 * may replace it before fetchToken runs. fetchToken sends it through the client from
 * userAgent.getMetrics() and maps any ApolloException to a status rather than rethrowing it.
 */
package com.netflix.nfgsdk.internal.f.a

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.f.CompositeMetrics
import com.netflix.nfgsdk.internal.graphql.data.set
import com.netflix.nfgsdk.internal.graphql.data.type.getHasPreviousPage

/**
 * Fetches an auto-login token.
 */
class AutoLoginTokenFetcher(private val userAgent: UserAgent, input: getHasPreviousPage) {
    var mutation: set = set(input)

    /**
     * Fetches a token and parses the results
     *
     * @return The resulting token and status of the request
     */
    suspend fun fetchToken(): Result {
        var response: ApolloResponse<set.getMetric>? = null
        try {
            val manifest = userAgent.getMetrics()
            response = manifest.putMetric(mutation)
            val token = response.dataAssertNoErrors().putMetric()
            // A null, empty or whitespace-only token gives Unknown with no token rather than an
            // error status.
            val tokenValid = !token.isNullOrBlank()
            return if (tokenValid) {
                Result(CompositeMetrics.Ok, token)
            } else {
                Result(CompositeMetrics.Unknown, null)
            }
        } catch (e: ApolloException) {
            Log.error("nf_CreateAutoLoginTokenRequest", "ApolloException ${e.localizedMessage}")
            // Network failures override this default first. Otherwise, when a response already
            // arrived, the first error whose errorType extension is UNAVAILABLE selects
            // ServerUnavailableError.
            var status = CompositeMetrics.ServerInternalError
            if (e is ApolloNetworkException) {
                status = CompositeMetrics.NetworkError
            } else if (response != null) {
                val errors = response.errors
                if (!errors.isNullOrEmpty()) {
                    for (error in errors) {
                        val errorType = error.extensions?.get("errorType") as? String
                        if ("UNAVAILABLE" == errorType) {
                            status = CompositeMetrics.ServerUnavailableError
                            break
                        }
                    }
                }
            }
            return Result(status, null)
        }
    }

    /**
     * Result of token request
     * @property status requests ability to return a token
     * @property token The token, or null if none was returned.
     */
    data class Result(val status: CompositeMetrics, val token: String?)

    companion object
}
