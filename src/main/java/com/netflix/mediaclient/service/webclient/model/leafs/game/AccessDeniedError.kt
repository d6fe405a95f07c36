/*
 * Builds an access-denied status once, at construction, from the platform client's Android
 * context, the server action and optional localized strings, then exposes that single object.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.MutableNetflixStatus
import com.netflix.mediaclient.service.user.e.NgpErrorStatusMapper
import com.netflix.nfgsdk.internal.PlatformClientContext

class AccessDeniedError(gameAppContext: PlatformClientContext, serverAction: String, localizedStrings: LocalizedStrings?) {

    private val result: MutableNetflixStatus = NgpErrorStatusMapper.accessDeniedStatus(gameAppContext.getContext(), serverAction, localizedStrings)

    /**
     * Each read returns the same object built in the constructor.
     */
    val status: MutableNetflixStatus
        get() = result

    override fun toString(): String {
        return "NGPAccessDeniedError{errorStatus=$result}"
    }

    companion object
}
