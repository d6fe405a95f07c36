package com.netflix.nfgsdk.internal.playeridentity.network

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.nfgsdk.internal.playeridentity.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityStatus

/**
 * MSL request for free handles that the server suggests for the current profile.
 */
class SuggestHandlesRequest(private val callback: (Result) -> Unit) :
    com.netflix.mediaclient.service.msl.e.BuildConfig() {

    class Result(val status: PlayerIdentityStatus, val handles: List<String>)

    override fun `CacheDispatcher$1`(): Any = RequestType.API

    override fun ResponseDelivery(): String = "SuggestHandlesRequest"

    override fun `RequestQueue$1`(): String =
        "query { ngpSuggestedHandles { ... on NGPSuggestedHandles { handles } ... on NGPHandleError { reason } } }"

    public override fun Cache(response: String?): Any {
        val data = AlertFields.replyData(response, "ngpSuggestedHandles")
        val handles = data.optJSONArray("handles")
        return Result(PlayerIdentityStatus.forReason(data.optString("reason", null)), List(handles?.length() ?: 0) { handles!!.getString(it) })
    }

    public override fun CacheDispatcher(result: Any?) {
        callback(result as Result)
    }

    public override fun BuildConfig(status: Status?) {
        callback(Result(PlayerIdentityStatus.forFailure(status), emptyList()))
    }
}
