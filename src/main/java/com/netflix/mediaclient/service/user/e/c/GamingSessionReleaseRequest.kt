/*
 * Wraps a game session release call. getRequestType tags it as RequestType.SESSION, and parse
 * turns the JSON reply into a GameReleaseResponse. onSuccess casts the parsed object back to that
 * type and passes it to the callback's onGameReleaseLoaded. onFailure forwards the error status to
 * onGameReleaseFailed.
 */
package com.netflix.mediaclient.service.user.e.c

import com.android.volley.VolleyError
import com.google.gson.JsonSyntaxException
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameReleaseResponse

class GamingSessionReleaseRequest(private val callback: com.netflix.nfgsdk.internal.e.GameReleaseCallback) : com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {
    private var query: String? = null

    override fun getQuery(): String? {
        return query
    }

    override fun getRequestName(): String {
        return "GamingSessionReleaseRequest"
    }

    override fun onFailure(statusCode: Status) {
        callback.onGameReleaseFailed(statusCode)
    }

    public override fun onSuccess(response: Any) {
        // The cast expects the GameReleaseResponse object that parse produces.
        val releaseResponse = response as GameReleaseResponse
        callback.onGameReleaseLoaded(releaseResponse)
    }

    public override fun parse(jsonResponse: String): Any {
        return parseResponse(jsonResponse)
    }

    override fun getRequestType(): Any {
        return RequestType.SESSION
    }

    /**
     * parses the json response and returns it in the required format and throws [VolleyError]
     * in the case of any parsing error.
     *
     * @param jsonResponse the JSON response string
     *
     * @returns [GameReleaseResponse]
     */
    @Throws(VolleyError::class)
    private fun parseResponse(jsonResponse: String): GameReleaseResponse {
        // Only JsonSyntaxException is converted to VolleyError here. Any other exception from the
        // GameReleaseResponse constructor propagates unchanged.
        return try {
            GameReleaseResponse(jsonResponse)
        }
        catch (je: JsonSyntaxException) {
            throw VolleyError(je)
        }
    }
}
