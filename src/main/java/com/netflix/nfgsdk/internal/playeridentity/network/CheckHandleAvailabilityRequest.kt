/*
 * Asks the server whether a handle is free, using a GraphQL query, and hands the outcome to the
 * callback. parse reads data.ngpCheckHandleAvailability. A reply with no reason is Ok, any other
 * reason maps through PlayerIdentityStatus.forReason, and the alert comes along if there is one.
 * onFailure calls back with a status from forFailure and no alert.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.nfgsdk.internal.playeridentity.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityStatus
import org.json.JSONObject

/**
 * MSL request asking whether a game handle is free. The result, or the failure, goes to callback.
 */
class CheckHandleAvailabilityRequest(handle: String, private val callback: (Result) -> Unit) :
    com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {

    /**
     * Both the parse path and onFailure build one of these. alertFields is null on every failure
     * result and on replies without an alert object.
     */
    class Result(private val status: PlayerIdentityStatus, private val alertFields: AlertFields?) {
        fun status(): PlayerIdentityStatus = status
        fun alertFields(): AlertFields? = alertFields
    }

    // JSONObject.quote escapes the handle, so it cannot end the string early.
    private val query = "query { ngpCheckHandleAvailability(handle: " + JSONObject.quote(handle) + ") {" +
        " ... on NGPHandleAvailable { handle } ... on NGPHandleError { " + AlertFields.QUERY + " } } }"

    override fun getRequestType(): Any = RequestType.API

    override fun getRequestName(): String = "CheckHandleAvailabilityRequest"

    override fun getQuery(): String = query

    /**
     * A reply lacking data.ngpCheckHandleAvailability makes replyData throw a VolleyError instead
     * of giving a status. For example, {"data":{"ngpCheckHandleAvailability":{"handle":"x"}}}
     * gives Ok with no alert.
     */
    public override fun parse(response: String?): Any {
        val data = AlertFields.replyData(response, "ngpCheckHandleAvailability")
        return Result(PlayerIdentityStatus.forReason(data.optString("reason", null)), AlertFields.from(data.optJSONObject("alert")))
    }

    public override fun onSuccess(result: Any?) {
        // The cast relies on parse, which either returns a Result or throws.
        callback(result as Result)
    }

    public override fun onFailure(status: Status?) {
        callback(Result(PlayerIdentityStatus.forFailure(status), null))
    }
}
