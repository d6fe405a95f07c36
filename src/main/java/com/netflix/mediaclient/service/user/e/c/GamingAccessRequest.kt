package com.netflix.mediaclient.service.user.e.c

import com.android.volley.VolleyError
import com.google.gson.JsonSyntaxException
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.RequestType
import com.netflix.mediaclient.service.msl.e.GraphQLQueryText
import com.netflix.mediaclient.service.webclient.model.leafs.game.GamingAccessResponse
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * Http request for checking limits for a game title.
 *
 * @property responseCallback receives the parsed response or the failure status.
 * @param ngpToken the ngp token for the game to check the limits for.
 * @param locale the locale of the localized strings in the response.
 * @property gameAppContext passed on to the response parser.
 * @constructor Creates GamingAccessRequest
 */
class GamingAccessRequest(private val responseCallback: com.netflix.nfgsdk.internal.e.GamingAccessCallback,
                          ngpToken: String,
                          locale: String?,
                          private val gameAppContext: PlatformClientContext) :
        com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {
    private val query: String

    /**
     * parses the json response and returns it in the required format and throws [VolleyError]
     * in the case of any parsing error.
     *
     * @param jsonResponse the JSON response string
     *
     * @returns [GamingAccessResponse]
     */
    @Throws(VolleyError::class)
    private fun parseResponse(jsonResponse: String): GamingAccessResponse {
        // Only JsonSyntaxException is wrapped as VolleyError; any other exception from the parser
        // propagates unchanged.
        return try {
            GamingAccessResponse(jsonResponse, gameAppContext)
        }
        catch (je: JsonSyntaxException) {
            throw VolleyError(je)
        }
    }

    override fun getQuery(): String {
        return query
    }

    override fun getRequestName(): String {
        return "CheckGamingAccessRequest"
    }

    override fun onFailure(statusCode: Status) {
        responseCallback.onGamingAccessFailed(statusCode)
    }

    public override fun onSuccess(response: Any) {
        // The response is expected to be the object built by Cache(jsonResponse); anything else
        // fails the cast.
        val accessResponse = response as GamingAccessResponse
        responseCallback.onGamingAccess(accessResponse)
    }

    public override fun parse(jsonResponse: String): Any {
        return parseResponse(jsonResponse)
    }

    /**
     * This returns the same SESSION value as GamingSessionReleaseRequest.
     */
    override fun getRequestType(): Any {
        return RequestType.SESSION
    }

    init {
        // The same locale fills both localizedString selections, so limit-exceeded and
        // access-denied messages come back in one language. StringBuilder.append writes a null
        // locale as the text "null".
        val checkAccess = StringBuilder("\nmutation {\n  ngpCheckAccess(ngpPlayToken: \"")
                .append(ngpToken)
                .append("\") {\n    ... on NGPAccess {\n      limits {\n        ... on NGPLimits {\n          ngpToken\n        }\n        ... on NGPLimitsExceededError {\n          reason,\n          localizedString {\n            value(locale:\"")
                .append(locale)
                .append("\")\n          }\n        }\n      }\n    }\n    ... on NGPAccessDeniedError {\n      action,\n      localizedString {\n           value(locale:\"")
                .append(locale)
                .append("\")\n      }\n    }\n  }\n}\n")
            .toString()
        // The mutation text is passed through GraphQLQueryText.singleLine before being stored as the
        // query.
        query = GraphQLQueryText.singleLine(checkAccess)
    }
}
