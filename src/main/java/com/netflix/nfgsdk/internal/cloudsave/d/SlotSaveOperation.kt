/*
 * Sends one save-slot mutation through the user agent's GraphQL client and turns the reply into a
 * SaveResult. The caller's data is encoded into a blob by CloudSaveResults, and both the raw data
 * and the blob go into the mutation with the namespace and the optional slot id. If the response
 * has any errors, the result is PLAYER_NOT_SELECTED. Otherwise the save payload's typename picks
 * the status, and a missing payload or an unmatched type ends as NETWORK. The same error message
 * is attached to every result.
 */
package com.netflix.nfgsdk.internal.cloudsave.d

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.SaveStatus
import com.netflix.nfgsdk.internal.cloudsave.a.CloudSaveResults
import com.netflix.nfgsdk.internal.graphql.data.SaveSlotMutation
import com.netflix.nfgsdk.internal.graphql.data.type.GetPlayerAuthCodeError
import com.netflix.nfgsdk.internal.graphql.data.type.GetPlayerIdentitiesResponse
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardEventCompleted
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardEventStarted
import com.netflix.nfgsdk.internal.graphql.data.type.ShouldEnablePlayerAttribution
import com.netflix.nfgsdk.internal.graphql.data.type.SocialActionSelected
import com.netflix.nfgsdk.internal.graphql.data.type.SocialBlockStatusUpdated
import com.netflix.nfgsdk.internal.graphql.impl.ResponseErrors

/**
 * Write slot network operation.
 */
internal class SlotSaveOperation(
    private val namespace: String,
    private val slotId: String?,
    private val data: String,
    private val tag: String,
    private val userAgent: UserAgent,
    private val id: String,
) {
    /**
     * Suspends for a single mutation with no retry and always returns a result rather than null,
     * so callers only need to branch on the SaveStatus.
     */
    suspend fun save(): SaveResult {
        val blob = CloudSaveResults.encodeBlob(data)
        val saveSlotMutation = SaveSlotMutation(
            namespace, slotId, data, blob
        )

        // The tag and the id are passed through to the client, while the other two positional
        // arguments stay fixed for every save.
        val response = userAgent.graphQlClient.mutate(saveSlotMutation, null, id, false, tag)
        // The message is read before the error check, so even OK and conflict results carry
        // whatever error text the response holds.
        val errors = ResponseErrors.errorMessage(response)

        // Response errors take priority over any payload, so a reply that has both errors and data
        // still returns PLAYER_NOT_SELECTED.
        if (ResponseErrors.hasErrors(response)) {
            return CloudSaveResults.of(
                namespace,
                tag,
                SaveStatus.PLAYER_NOT_SELECTED,
                null,
                null,
                errors
            )
        }

        // If data or save is null, the block is skipped and control reaches the NETWORK fallback;
        // each return inside the block exits save itself.
        response.data?.save?.apply {
            // Branches are tried in order against each generated type's name, and the first match
            // returns.
            when (typename) {
                GetPlayerIdentitiesResponse.type().name -> {
                    val asSlot = asGetPlayerIdentitiesResponse()
                    // Because the version is interpolated into a string, a missing version becomes
                    // the text "null" rather than a null value.
                    return SaveResult(
                        SaveStatus.OK,
                        namespace,
                        asSlot?.slot?.node?.slotInfo?.id,
                        data,
                        null,
                        tag,
                        "${asSlot?.slot?.node?.slotInfo?.version}",
                        errors
                    )
                }
                ShouldEnablePlayerAttribution.type().name -> {
                    val asConflict = asShouldEnablePlayerAttribution()
                    // Unlike the OK branch, a null version here stays null through the safe call
                    // to toString.
                    val context = asConflict?.conflict?.slotContext
                    return SaveResult(
                        SaveStatus.SLOT_CONFLICT,
                        namespace,
                        context?.slotId,
                        context?.remote?.data,
                        null,
                        tag,
                        context?.version?.toString(),
                        errors
                    )
                }
                LeaderboardEventStarted.type().name -> {
                    // A conflict without slot context reports SLOT_CONFLICT with no slot id, data
                    // or version.
                    return SaveResult(
                        SaveStatus.SLOT_CONFLICT,
                        namespace,
                        null,
                        null,
                        null,
                        tag,
                        null,
                        errors
                    )
                }
                LeaderboardEventCompleted.type().name -> {
                    return CloudSaveResults.of(
                        namespace,
                        tag,
                        SaveStatus.INTERNAL,
                        null,
                        null,
                        errors
                    )
                }
                SocialActionSelected.type().name -> {
                    return CloudSaveResults.of(
                        namespace,
                        tag,
                        SaveStatus.BLOB_LIMIT_EXCEEDED,
                        null,
                        null,
                        errors
                    )
                }
                GetPlayerAuthCodeError.type().name -> {
                    return CloudSaveResults.of(
                        namespace,
                        tag,
                        SaveStatus.BLOB_SIZE_LIMIT_EXCEEDED,
                        null,
                        null,
                        errors
                    )
                }
                SocialBlockStatusUpdated.type().name -> {
                    // The blob name returned by the server goes in the fifth argument, next to the
                    // BLOB_NAME_INVALID status.
                    val asInvalid = asSocialBlockStatusUpdated()
                    return CloudSaveResults.of(
                        namespace,
                        tag,
                        SaveStatus.BLOB_NAME_INVALID,
                        null,
                        asInvalid?.blobName,
                        errors
                    )
                }
                else -> Unit
            }
        }

        // Reached when there is no save payload or when its typename matches none of the branches
        // above.
        return CloudSaveResults.of(
            namespace,
            tag,
            SaveStatus.NETWORK,
            null,
            null,
            errors
        )
    }
}
