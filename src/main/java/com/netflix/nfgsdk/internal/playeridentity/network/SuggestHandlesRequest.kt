/*
 * Queries the server for suggested handles and calls back with a status and the list. Its error
 * branch asks only for the reason, so no alert is parsed here. onFailure calls back with an empty
 * list.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.nfgsdk.internal.playeridentity.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityStatus

/**
 * MSL request for free handles that the server suggests for the current profile.
 */
class SuggestHandlesRequest(private val callback: (Result) -> Unit) :
    com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {

    class Result(val status: PlayerIdentityStatus, val handles: List<String>)

    override fun getRequestType(): Any = RequestType.API

    override fun getRequestName(): String = "SuggestHandlesRequest"

    override fun getQuery(): String =
        "query { ngpSuggestedHandles { ... on NGPSuggestedHandles { handles } ... on NGPHandleError { reason } } }"

    public override fun parse(response: String?): Any {
        val data = AlertFields.replyData(response, "ngpSuggestedHandles")
        val handles = data.optJSONArray("handles")
        // A reply without a handles array gives an empty list, and ["a","b"] gives a then b. The
        // !! runs only when the length is above zero, so handles is non-null there.
        return Result(PlayerIdentityStatus.forReason(data.optString("reason", null)), List(handles?.length() ?: 0) { handles!!.getString(it) })
    }

    public override fun onSuccess(result: Any?) {
        callback(result as Result)
    }

    public override fun onFailure(status: Status?) {
        callback(Result(PlayerIdentityStatus.forFailure(status), emptyList()))
    }
}
