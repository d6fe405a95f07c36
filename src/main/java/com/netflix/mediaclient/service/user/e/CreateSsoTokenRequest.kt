package com.netflix.mediaclient.service.user.e

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.e.ExecutorDelivery
import com.netflix.mediaclient.service.webclient.model.leafs.game.CreateSSOTokenResponse

class CreateSsoTokenRequest(private val responseCallback: Callback) :
    com.netflix.mediaclient.service.msl.e.BuildConfig() {
    companion object AuthFailureError {
        private fun parseResponse(jsonStr: String?): CreateSSOTokenResponse? {
            var ssoTokenResponse: CreateSSOTokenResponse? = null
            try {
                ssoTokenResponse = CreateSSOTokenResponse(jsonStr)
            } catch (ignored: Throwable) {
            }
            return ssoTokenResponse
        }
    }

    private val query: String

    interface Callback {
        fun onSsoTokenCreated(token: String?)
        fun onFailure(status: Status)
    }

    override fun Cache(jsonStr: String?): Any? = parseResponse(jsonStr)

    override fun CacheDispatcher(obj: Any?) {
        val ssoTokenResponse = obj as CreateSSOTokenResponse?
        val token: String? = ssoTokenResponse?.response?.data?.createSSOToken
        if (token != null) {
            responseCallback.onSsoTokenCreated(token)
        } else {
            responseCallback.onFailure(com.netflix.mediaclient.android.app.AuthFailureError.`DiskBasedCache$CountingInputStream` as Status)
        }
    }

    override fun BuildConfig(error: Status?) {
        if (error == null) {
            responseCallback.onFailure(com.netflix.mediaclient.android.app.AuthFailureError.`DiskBasedCache$CountingInputStream` as Status)
        } else {
            responseCallback.onFailure(error)
        }
    }

    override fun `RequestQueue$1`(): String = query

    override fun ResponseDelivery(): String = "CreateSSOTokenRequest"

    init {
        query = ExecutorDelivery.Cache("\nmutation {\n  createSSOToken\n}\n")
    }
}
