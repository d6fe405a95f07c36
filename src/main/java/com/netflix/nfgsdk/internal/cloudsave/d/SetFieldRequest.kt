/*
 * Sends a set-field mutation for a profile and an optional slot, and maps the response to a
 * SaveResult. mutate() passes the token and blobName to userAgent.metrics.mutate with a null pin,
 * then checks for a missing selected player before it reads the payload. The payload type picks
 * OK, SLOT_CONFLICT, BLOB_NAME_NOT_FOUND or BLOB_NAME_INVALID, and anything else yields NETWORK.
 * Unlike CompositeMetrics.query there is no top-level error-code check, and blobName is its own
 * field rather than the token.
 */
package com.netflix.nfgsdk.internal.cloudsave.d

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.a.SaveResultFactory
import com.netflix.nfgsdk.internal.graphql.data.SetFieldMutation
import com.netflix.nfgsdk.internal.graphql.data.type.GameplayEvent
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardEventStarted
import com.netflix.nfgsdk.internal.graphql.data.type.ShouldEnablePlayerAttribution
import com.netflix.nfgsdk.internal.graphql.data.type.SocialBlockStatusUpdated
import com.netflix.nfgsdk.internal.graphql.impl.ResponseParser

/**
 * slotName may be null and is handed unchanged to SetFieldMutation. blobName is sent with the
 * request and echoed in every result.
 */
class SetFieldRequest(
    private val profileId: String, private val slotName: String?,
    private val blobName: String, private val userAgent: UserAgent, private val token: String
) {

    suspend fun mutate(): SaveResult {
        val mutation= SetFieldMutation(profileId = profileId, slotName = slotName)

        val response = userAgent.metrics.mutate(mutation, pin = null, token = token, blobName = blobName)

        // A response without a selected player is reported before the payload is read.
        if (ResponseParser.hasNoSelectedPlayer(response)) {
            // This check runs first, so a response flagged as having no selected player is
            // reported as PLAYER_NOT_SELECTED even if it also holds payload data.
            return SaveResultFactory.create(
                profileId = profileId, blobName = blobName,
                status = CloudSaveStatus.PLAYER_NOT_SELECTED,
                errorMessage = ResponseParser.errorMessage(response)
            )
        }

        // The payload's __typename selects the status; anything else counts as a network failure.
        val data = response.data?.save
        val failureMessage = ResponseParser.errorMessage(response)

        if (data != null) {
            val typename = data.__typename
            when (typename) {

                // The server's profileId is preferred. The constructor's profileId fills in only
                // when result or its profileId is null, so a null result.profileId gives back the
                // id that was requested.
                GameplayEvent.type().name -> {
                    return SaveResult(
                        status = CloudSaveStatus.OK,
                        profileId = data.result?.profileId ?: profileId,
                        attributionContext = data.result?.value,
                        blobName = blobName,
                        errorMessage = failureMessage
                    )
                }

                // The conflict's attribution fields are read from data.error rather than
                // data.result, each through a safe-call chain, so a missing payload or context
                // leaves that field null.
                ShouldEnablePlayerAttribution.type().name -> {
                    return SaveResult(
                        status = CloudSaveStatus.SLOT_CONFLICT,
                        profileId = profileId,
                        attributionContext = data.error?.payload?.context?.id,
                        attributionDetailId = data.error?.payload?.context?.detail?.label,
                        attributionExtra = data.error?.payload?.context?.extra?.toString(),
                        blobName = blobName,
                        errorMessage = failureMessage
                    )
                }

                LeaderboardEventStarted.type().name -> {
                    return SaveResultFactory.create(
                        profileId = profileId, blobName = blobName,
                        status = CloudSaveStatus.BLOB_NAME_NOT_FOUND,
                        errorMessage = failureMessage
                    )
                }

                SocialBlockStatusUpdated.type().name -> {
                    return SaveResultFactory.create(
                        profileId = profileId, blobName = blobName,
                        status = CloudSaveStatus.BLOB_NAME_INVALID,
                        detail = data.failure?.message,
                        errorMessage = failureMessage
                    )
                }

            }
        }

        // Covers a null payload and any __typename that none of the four branches matched.
        return SaveResultFactory.create(
            profileId = profileId, blobName = blobName,
            status = CloudSaveStatus.NETWORK,
            errorMessage = failureMessage
        )
    }
}
