package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.`CacheDispatcher$1`
import com.netflix.mediaclient.service.user.e.CacheDispatcher
import com.netflix.nfgsdk.internal.PlatformClientContext

class AccessDeniedError(gameAppContext: PlatformClientContext, serverAction: String, localizedStrings: LocalizedStrings?) {

    /**
     * Built once at construction from the server action; later reads return this same instance.
     */
    private val result: `CacheDispatcher$1` = CacheDispatcher.AuthFailureError(gameAppContext.`Cache$Entry`(), serverAction, localizedStrings)

    /**
     * Unlike NgpAccessLimitedError, the result is returned uncast.
     */
    val status: `CacheDispatcher$1`
        get() = result

    override fun toString(): String {
        return "NGPAccessDeniedError{errorStatus=$result}"
    }

    companion object
}
