/*
 * Builds a GraphQL mutation that switches to a target profile, optionally with an access PIN, and
 * reports the result through ProfileSwitchCallback. The query text is assembled once in the init
 * block and handed out by getQuery. A reply goes through parse into parseProfile, which either
 * returns the ngpProfileSwitch node or throws VolleyError. onSuccess then routes that node: a
 * non-null reason is turned into a failure status, and otherwise the profile is passed on with OK.
 * Errors reported to onFailure reach the callback with a null profile.
 */
package com.netflix.mediaclient.service.user.e

import com.android.volley.VolleyError
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.webclient.model.leafs.game.ProfileSwitchResponse
import java.util.Locale

/**
 * The callback may be null; onSuccess then returns before doing anything, and onFailure skips the
 * call.
 */
class ProfileSwitchRequest(profileGuid: String?, profilePin: String?,
        private val callback: ProfileSwitchCallback?) : com.netflix.mediaclient.service.msl.e.MslGraphQLRequest() {
    private val query: String

    /**
     * Receives either the switched-to profile with OK, or a null profile with a failure status.
     */
    interface ProfileSwitchCallback {
        fun onProfileSwitchRequestDone(profile: ProfileSwitchResponse.NGPProfile?, status: Status)
    }

    init {
        val sb: StringBuilder = StringBuilder()
        sb.append("mutation { ngpProfileSwitch(targetProfileGuid: \"")
                .append(profileGuid)
                .append("\"")
        // When no PIN is given, the profileAccessPin argument is left out of the mutation
        // entirely.
        if (profilePin != null) {
            sb.append(", profileAccessPin: \"")
                    .append(profilePin)
                    .append("\"")
        }
        // With GUID "g" and no PIN, the finished text is: mutation {
        // ngpProfileSwitch(targetProfileGuid: "g") {...on NGPProfile { id loggingId }...on
        // NGPProfileSwitchFailure {reason __typename}}}
        sb.append(") {")
                .append("...on NGPProfile { id loggingId }")
                .append("...on NGPProfileSwitchFailure {reason __typename}").append("}}")
        query = sb.toString()
    }

    override fun getRequestType(): Any {
        return com.netflix.mediaclient.net.RequestType.PROFILE_SWITCH
    }

    override fun getRequestName(): String {
        return "FetchProfileDataMSLRequest"
    }

    @Throws(VolleyError::class)
    override fun parseReply(policy: com.netflix.msl.client.MslPayload): Any? {
        // Narrows the base class result to the NGPProfile type this request works with.
        return super.parseReply(policy) as ProfileSwitchResponse.NGPProfile?
    }

    @Throws(VolleyError::class)
    override fun parse(jsonResponse: String): Any? {
        return parseProfile(jsonResponse)
    }

    override fun onSuccess(response: Any?) {
        val profile = response as ProfileSwitchResponse.NGPProfile?
        if (callback == null) return
        // Success and failure replies share one NGPProfile object, and a non-null reason marks the
        // failure case.
        if (profile!!.reason != null) {
            val reason = profile.reason
            val typename = profile.typename
            // maps the failure reason reported by the server to a status
            var status: Status
            // Uppercasing with Locale.ROOT makes the match case-insensitive without
            // locale-specific casing rules, so "customer_not_found" maps to CUSTOMER_NOT_FOUND.
            // Any reason not listed falls back to MSL_SWITCH_PROFILE_FAILED.
            status = when (profile.reason.uppercase(Locale.ROOT)) {
                "PASSPORT_NOT_AVAILABLE" -> NetflixStatusCodes.PASSPORT_NOT_AVAILABLE
                "PASSPORT_INVALID" -> NetflixStatusCodes.PASSPORT_INVALID
                "PROFILE_ACCESS_PIN_NOT_SUPPLIED" -> NetflixStatusCodes.PROFILE_ACCESS_PIN_NOT_SUPPLIED
                "PROFILE_ACCESS_PIN_INCORRECT", "PROFILE_ACCCESS_PIN_INCORRECT" -> NetflixStatusCodes.PROFILE_ACCESS_PIN_INCORRECT
                "UNEXPECTED_INTERNAL_FAILURE" -> NetflixStatusCodes.UNEXPECTED_INTERNAL_FAILURE
                "FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER" -> NetflixStatusCodes.FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER
                "CUSTOMER_LOOKUP_FAILURE" -> NetflixStatusCodes.CUSTOMER_LOOKUP_FAILURE
                "CUSTOMER_NOT_FOUND" -> NetflixStatusCodes.CUSTOMER_NOT_FOUND
                "GAMER_PROFILE_ID_CREATION_FAILURE", "GAMER_ID_CREATION_FAILURE" -> NetflixStatusCodes.GAMER_PROFILE_ID_CREATION_FAILURE
                "GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD" -> NetflixStatusCodes.GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD
                "AUTHORIZATION_FAILURE" -> NetflixStatusCodes.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR
                else -> NetflixStatusCodes.MSL_SWITCH_PROFILE_FAILED
            }
            callback?.onProfileSwitchRequestDone(null, status)
        } else {
            callback?.onProfileSwitchRequestDone(profile, NetflixStatusCodes.OK)
        }
    }

    override fun getQuery(): String {
        return query
    }

    override fun onFailure(errorStatus: Status) {
        callback?.onProfileSwitchRequestDone(null, errorStatus)
    }

    override fun valueOf(): Boolean {
        return true
    }

    companion object {
        @Throws(VolleyError::class)
        private fun parseProfile(jsonResponse: String): ProfileSwitchResponse.NGPProfile {
            return try {
                val data = ProfileSwitchResponse(jsonResponse)
                // Each level of the response, data and ngpProfileSwitch may be null, and a missing
                // level leads to the throw below.
                if (data.response != null && data.response.data != null && data.response.data.ngpProfileSwitch != null) {
                    return data.response.data.ngpProfileSwitch
                }
                throw VolleyError("Empty response")
            } catch (e: Throwable) {
                // The "Empty response" error thrown above is also caught here and wrapped, so
                // callers receive a VolleyError for every failure.
                throw VolleyError(e)
            }
        }
    }
}
