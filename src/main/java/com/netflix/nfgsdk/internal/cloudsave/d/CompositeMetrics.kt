/*
 * Runs one save query for a profile and turns the response into a SaveResult. query() sends
 * SaveQuery through userAgent.metrics with the token, then checks for a top-level error code
 * before it reads the payload, so a code wins even when data is present. Otherwise the payload
 * type picks OK, BLOB_NAME_NOT_FOUND or BLOB_NAME_INVALID, and every other outcome yields NETWORK.
 * The token serves both as the request token and as the result's blobName.
 */
package com.netflix.nfgsdk.internal.cloudsave.d

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.a.SaveResultFactory
import com.netflix.nfgsdk.internal.graphql.data.SaveQuery
import com.netflix.nfgsdk.internal.graphql.data.type.GetPlayerAuthCodeEnd
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardEventStarted
import com.netflix.nfgsdk.internal.graphql.data.type.SocialBlockStatusUpdated
import com.netflix.nfgsdk.internal.graphql.impl.ResponseParser

class CompositeMetrics (
    private val profileId: String,
    private val userAgent: UserAgent,
    private val token: String
) {
    
    /**
     * Each call sends a fresh request, and every return path carries the response's error message.
     */
    suspend fun query(): SaveResult {
        val query = SaveQuery(profileId = profileId)
        val response = userAgent.metrics.execute(query, token = token)
        
        // A top-level error code on the response decides the status on its own.
        ResponseParser.errorCode(response)?.let { code ->
            val top = CloudSaveStatus.fromCode(code)
            // CloudSaveStatus.fromCode maps the raw code, and the response data is never examined
            // on this path.
            return SaveResultFactory.create(profileId, token, top, errorMessage = ResponseParser.errorMessage(response))
        }
        
        // The payload's __typename selects the status; anything else counts as a network failure.
        val data = response.data?.save
        val failureMessage = ResponseParser.errorMessage(response)

        if (data != null) {
            val typename = data.__typename
            when (typename) {

                // Only this branch fills the attribution fields, each through a safe-call chain,
                // so a missing result, payload or context leaves that field null. extra is turned
                // into a string.
                GetPlayerAuthCodeEnd.type().name -> {
                    return SaveResult(
                        status = CloudSaveStatus.OK,
                        profileId = profileId,
                        attributionContext = data.result?.payload?.context?.id,
                        attributionDetailId = data.result?.payload?.context?.detail?.label,
                        attributionExtra = data.result?.payload?.context?.extra?.toString(),
                        blobName = token,
                        errorMessage = failureMessage
                    )
                }

                LeaderboardEventStarted.type().name -> {
                    return SaveResultFactory.create(
                        profileId = profileId, blobName = token,
                        status = CloudSaveStatus.BLOB_NAME_NOT_FOUND,
                        errorMessage = failureMessage
                    )
                }

                // Only this outcome forwards the payload's failure message as detail.
                SocialBlockStatusUpdated.type().name -> {
                    return SaveResultFactory.create(
                        profileId = profileId, blobName = token,
                        status = CloudSaveStatus.BLOB_NAME_INVALID,
                        detail = data.failure?.message,
                        errorMessage = failureMessage
                    )
                }

            }
        }

        // Reached when data is null or when __typename matches none of the three names.
        return SaveResultFactory.create(
            profileId = profileId, blobName = token,
            status = CloudSaveStatus.NETWORK,
            errorMessage = failureMessage
        )
    }
}
