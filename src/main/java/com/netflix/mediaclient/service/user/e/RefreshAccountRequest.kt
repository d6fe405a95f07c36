/*
 * Fetches the current account and its profiles through a fixed GraphQL query and reports the
 * result to an optional callback. parse turns the reply JSON into AccountData or throws a
 * VolleyError. onSuccess passes that account on with OK, and onFailure passes a null account with
 * the given status. When the callback is null, both results are dropped.
 */
package com.netflix.mediaclient.service.user.e

import com.android.volley.VolleyError
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.b.AccountData
import com.netflix.mediaclient.service.webclient.model.leafs.game.RefreshAccountResponse

/**
 * The callback may be null, and every report checks it first.
 */
class RefreshAccountRequest internal constructor(private val callback: RefreshAccountRequest.Callback?) :
    com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {

    interface Callback {
        fun onAccountDataRefreshDone(user: AccountData?, status: Status?)
    }

    private val query: String

    /**
     * The avatar size is always SIZE_320, unlike LoginRequest, which reads a stored size. This
     * query also asks for isAccountOwner.
     */
    init {
        val avatar = com.netflix.mediaclient.service.user.AvatarSize.SIZE_320
        query = "{ account {" +
                " ownerGuid" +
                " profiles { " +
                " guid" +
                " name" +
                " isKids" +
                " isPinLocked" +
                " isAccountOwner" +
                " primaryLanguage" +
                " avatar(dimension: " + avatar.getAvatarName() + ") { url }" +
                "}}}"
    }

    override fun getRequestType(): Any? {
        return com.netflix.mediaclient.net.RequestType.REFRESH_ACCOUNT
    }

    override fun getRequestName(): String? {
        return "FetchAccountDataMSLRequest"
    }

    override fun getQuery(): String? {
        return query
    }

    /**
     * Success is always reported with OK, passing whatever user the parse step produced.
     */
    override fun onSuccess(result: Any?) {
        val user = result as AccountData?
        if (callback != null) {
            callback.onAccountDataRefreshDone(user, com.netflix.mediaclient.android.app.NetflixStatusCodes.OK)
        }
    }

    /**
     * The status may be null and is passed on unchanged.
     */
    override fun onFailure(status: Status?) {
        if (callback != null) {
            callback.onAccountDataRefreshDone(null, status)
        }
    }

    /**
     * Narrows the base reply to AccountData. Any other non-null type would throw
     * ClassCastException here.
     */
    override fun parseReply(policy: com.netflix.msl.client.MslPayload?): Any? {
        return super.parseReply(policy) as AccountData?
    }

    override fun parse(str: String?): Any? {
        return parseAccount(str)
    }

    /**
     * Parse errors and missing nodes both come out as a VolleyError. The empty-response error is
     * wrapped again, as the cause.
     */
    private fun parseAccount(json: String?): AccountData {
        val response: RefreshAccountResponse
        try {
            response = RefreshAccountResponse(json)
            // These checks let the non-null assertions in the return below hold.
            if (response.response == null || response.response!!.data == null || response.response!!.data!!.account == null) {
                throw VolleyError("Empty response")
            }
        } catch (e: Throwable) {
            throw VolleyError(e)
        }
        return com.netflix.mediaclient.service.user.b.AccountData(
            response.response!!.data!!.account!!.ownerGuid,
            response.response!!.data!!.account!!.profiles
        )
    }
}
