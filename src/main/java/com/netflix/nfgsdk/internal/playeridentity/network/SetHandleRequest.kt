/*
 * Sends the GraphQL mutation that stores a handle and passes a Result to the callback. The mode is
 * CREATE for a first handle and UPDATE otherwise. When the handle is stored, fullHandle comes back
 * with no reason, so the status is Ok. An NGPHandleError branch brings a reason and alert instead.
 * onFailure gives a status from forFailure with a null alert and handle.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.nfgsdk.internal.playeridentity.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityStatus
import org.json.JSONObject

/**
 * MSL request saving the profile's game handle: creating the first one or changing it. On success
 * the result holds the full handle the server stored.
 */
class SetHandleRequest(handle: String, isCreating: Boolean, private val callback: (Result) -> Unit) :
    com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {

    /**
     * fullHandle is null whenever the reply lacked it, and in every result built by onFailure.
     */
    class Result(private val status: PlayerIdentityStatus, private val alertFields: AlertFields?, val fullHandle: String?) {
        fun status(): PlayerIdentityStatus = status
        fun alertFields(): AlertFields? = alertFields
    }

    /**
     * JSONObject.quote escapes the handle. The mode is a bare enum literal chosen from two fixed
     * words, so no caller text reaches that slot.
     */
    private val query = "mutation { ngpSetHandle(handle: " + JSONObject.quote(handle) +
        ", mode: " + (if (isCreating) "CREATE" else "UPDATE") + ") {" +
        " ... on NGPHandle { fullHandle } ... on NGPHandleError { " + AlertFields.QUERY + " } } }"

    override fun getRequestType(): Any = RequestType.API

    override fun getRequestName(): String = "SetHandleRequest"

    override fun getQuery(): String = query

    public override fun parse(response: String?): Any {
        // optString with a null fallback keeps a missing reason or fullHandle null rather than
        // empty. forReason needs that null to answer Ok.
        val data = AlertFields.replyData(response, "ngpSetHandle")
        return Result(
            PlayerIdentityStatus.forReason(data.optString("reason", null)),
            AlertFields.from(data.optJSONObject("alert")),
            data.optString("fullHandle", null)
        )
    }

    public override fun onSuccess(result: Any?) {
        callback(result as Result)
    }

    public override fun onFailure(status: Status?) {
        callback(Result(PlayerIdentityStatus.forFailure(status), null, null))
    }
}
