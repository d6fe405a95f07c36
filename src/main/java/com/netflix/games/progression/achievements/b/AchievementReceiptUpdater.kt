/*
 * Sends a read receipt for each given achievement in one GraphQL mutation and turns the response
 * items into UpdateResult values. updateReceipts is the only public entry point. It stamps each
 * receipt with the current time, runs the mutation under the held profile id and request name, and
 * matches each response item back to an input entry by id. A missing profile, an empty response
 * and any ApolloException all become one Failed result per input entry through failedResults; only
 * the exceptions are also sent to the reporter.
 */
package com.netflix.games.progression.achievements.b

import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.AchievementError
import com.netflix.games.progression.achievements.AchievementTimes
import com.netflix.games.progression.achievements.d.AchievementReporter
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementStatus
import com.netflix.nfgsdk.internal.graphql.data.ReceiptMutation
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementReceiptInput
import com.netflix.nfgsdk.internal.graphql.data.type.ArchivedAchievementResult
import com.netflix.nfgsdk.internal.graphql.data.type.ReceiptAcknowledged
import com.netflix.nfgsdk.internal.graphql.data.type.UnknownAchievementResult
import com.netflix.nfgsdk.internal.graphql.impl.ResponseMessages
import com.netflix.nfgsdk.internal.graphql.d.GraphQlClient
import com.netflix.mediaclient.a.d.c.b.ExecutionMode

/**
 * Sends read receipts for the given achievements to the backend and maps
 * each returned item to an update result.
 */

internal class AchievementReceiptUpdater(
    private val profileId: String?,
    private val achievements: List<AchievementEntry>,
    private val client: GraphQlClient,
    private val reporter: AchievementReporter,
    private val requestName: String
) {

    /**
     * Returns one result for each response item that matches an input entry and has a recognised
     * type, so the list can be shorter than achievements; failure paths instead return one Failed
     * for every input entry.
     */
    suspend fun updateReceipts(): List<UpdateResult> {
        // Without a profile no request is made, and every entry fails with the
        // profile-not-selected error and no message.
        if (profileId == null) {
            return failedResults(
                AchievementError.ERROR_USER_PROFILE_NOT_SELECTED,
                achievements,
                null,
                null
            )
        }

        // Each receipt holds the entry id and a timestamp read as the receipt is added, so entries
        // in a long list can get slightly different times.
        val logs = ArrayList<AchievementReceiptInput>()

        for (a in achievements) {
            logs.add(AchievementReceiptInput(a.id, AchievementTimes.nowMillis()))
        }
        val mutation = ReceiptMutation(logs)
        // An ApolloException thrown while executing ends the call with failures for all entries,
        // classified and reported by failAndReport.
        val response = try {
            client.execute(mutation, ExecutionMode.NORMAL, profileId, requestName = requestName)
        } catch (e: ApolloException) {
            return failAndReport(e)
        }
        // Reading the response can also throw ApolloException, and this second try sends it down
        // the same failure path.
        try {
            val payload = response.data
            val items = payload?.items()
            // The server message is extracted before the empty check, so it reaches both the
            // all-fail result and each Updated result.
            val errorMessage = ResponseMessages.extract(response)
            // A null payload, a null item list and zero items all mean every entry fails as
            // unavailable.
            if (items.isNullOrEmpty()) {
                return failedResults(AchievementError.ERROR_UNAVAILABLE, achievements, null, errorMessage)
            }
            val results = ArrayList<UpdateResult>()
            for (item in items) {
                val name = item.name()
                var result: UpdateResult? = null

                // Items are told apart by type name; any other name leaves result null, and the
                // item is dropped.
                if (name == ReceiptAcknowledged.type.name) {
                    val detailId = item.detail()?.id
                    val info = item.detail()
                    // Finds the input entry whose id equals the detail id; if the detail is absent
                    // or names an achievement that was not sent, this item gives no result.
                    val entry = findEntry(detailId, achievements)
                    if (info != null && entry != null) {
                        // When the ids differ, an internal error is reported with the detail id,
                        // and this item adds no result.
                        if (entry.id != info.id) {
                            val msg =
                                "mismatch ${entry.id} " + "of " + "${info.id} "
                            val t = IllegalStateException(msg)
                            reporter.report(
                                AchievementError.ERROR_INTERNAL,
                                AchievementActionType.achievementReadReceipt,
                                0,
                                info.id,
                                t,
                                requestName
                            )
                        } else {
                            // The entry is copied with updatedAt parsed from the server value and
                            // status set to UNLOCKED_NOTIFIED; the parse receives the entry id and
                            // reporter for its own error reporting.
                            val updatedEntry = entry.copy(
                                updatedAt = AchievementTimes.parse(
                                    info.value.toString(), AchievementActionType.achievementReadReceipt,
                                    entry.id, reporter
                                ),
                                status = AchievementStatus.UNLOCKED_NOTIFIED
                            )
                            result =
                                UpdateResult.Updated(updatedEntry, errorMessage)
                        }
                    }
                } else if (name == UnknownAchievementResult.type.name) {
                    // Unknown-achievement items carry both the id and the text in their error
                    // field; the text becomes the failure message.
                    val id = item.error()?.id
                    val text = item.error()?.text
                    val entry = findEntry(id, achievements)
                    if (entry != null) {
                        result = UpdateResult.Failed(
                            AchievementError.ERROR_UNKNOWN_ACHIEVEMENT,
                            entry,
                            text
                        )
                    }
                } else if (name == ArchivedAchievementResult.type.name) {
                    val id = item.error()?.id
                    // Archived items take the id from the error field but the message from the
                    // info field's text.
                    val text = item.info()?.text()
                    val entry = findEntry(id, achievements)
                    if (entry != null) {
                        result = UpdateResult.Failed(
                            AchievementError.ERROR_ARCHIVED_ACHIEVEMENT,
                            entry,
                            text
                        )
                    }
                }
                if (result != null) {
                    results.add(result)
                }
            }
            return results
        } catch (e: ApolloException) {
            return failAndReport(e)
        }
    }

    /**
     * Network exceptions map to ERROR_NETWORK and every other ApolloException to ERROR_INTERNAL;
     * the whole achievements list, as a string, is reported as the identifier, and then every
     * entry fails with no message.
     */
    private fun failAndReport(e: ApolloException): List<UpdateResult> {
        val error = if (e is ApolloNetworkException) {
            AchievementError.ERROR_NETWORK
        } else {
            AchievementError.ERROR_INTERNAL
        }
        reporter.report(
            error, AchievementActionType.achievementReadReceipt, 0, achievements.toString(), e,
            requestName
        )
        return failedResults(error, achievements, null, null)
    }

    private fun failedResults(
        error: AchievementError,
        list: List<AchievementEntry>,
        id: String?,
        message: String?
    ): List<UpdateResult> {
        val results = ArrayList<UpdateResult>()
        for (e in list) {
            results.add(UpdateResult.Failed(error, e, null, message))
        }
        return results
    }

    /**
     * Linear search that returns the first entry with an equal id; a null id matches only an entry
     * whose id is null.
     */
    private fun findEntry(id: String?, achievements: List<AchievementEntry>): AchievementEntry? {
        for (e in achievements) {
            if (e.id == id) {
                return e
            }
        }
        return null
    }
}
