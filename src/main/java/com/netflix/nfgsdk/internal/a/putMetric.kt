/*
 * Runs a GraphQL mutation through the injected client and turns the reply into a NetflixResult
 * that holds either an authorization code string or an error code with a message. The public,
 * mutable mutation field can be replaced before fetchAuthCode is called, and each failure path
 * reports its code to reporter before returning.
 */
package com.netflix.nfgsdk.internal.a

import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.equals
import com.netflix.nfgsdk.internal.graphql.d.putMetric as GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.Sysconf
import com.netflix.nfgsdk.internal.graphql.data.type.ExternalControllerDisconnected

internal class putMetric(
  private val client: GraphQLClient,
  private val reporter: equals
) {
  @JvmField
  var mutation: Sysconf = Sysconf()

  suspend fun fetchAuthCode(): NetflixResult<String> {
    return try {
      val response = client.putMetric(mutation)
      // Throws when the response has errors or no data, and the catch below then maps that to -1.
      val result = response.dataAssertNoErrors
      // Anything other than the success status carries an optional error message
      if (result.putMetric().metric != ExternalControllerDisconnected.diff.diff().name) {
        val error: String = result.putMetric().set()?.diff() ?: "Invalid response"
        reporter.diff(-1, null)
        return NetflixResult.withError(-1, error)
      }
      val authCode = result.putMetric().putMetric()?.metric
      if (authCode == null) {
        reporter.diff(-1, null)
        return NetflixResult.withError(-1, "Null authorization code")
      }
      NetflixResult.withData(authCode)
    } catch (e: Exception) {
      // -7 marks network failures, -1 everything else
      val errorCode =
        if (e is ApolloNetworkException) -7 else -1
      // Only exceptions pass a stack trace here, while the response-level failures above pass
      // null.
      reporter.diff(errorCode, e.stackTraceToString())
      NetflixResult.withError(errorCode, e.message)
    }
  }

  companion object

}
