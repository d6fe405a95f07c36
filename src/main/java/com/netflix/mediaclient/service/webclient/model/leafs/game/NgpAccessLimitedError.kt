/*
 * Builds an access-limited status once, at construction, by passing the platform client's Android
 * context, the limit reason and optional localized strings to NgpErrorStatusMapper, then exposes
 * it as a Status.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.MutableNetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.e.NgpErrorStatusMapper
import com.netflix.nfgsdk.internal.PlatformClientContext

class NgpAccessLimitedError(gameAppContext: PlatformClientContext, ngpAccessLimitReason: String, localizedStrings: LocalizedStrings?) {

    private val result: MutableNetflixStatus = NgpErrorStatusMapper.accessLimitedStatus(gameAppContext.getContext(), ngpAccessLimitReason, localizedStrings)

    /**
     * Casts the stored status on each read; it is never rebuilt.
     */
    val errorStatus: Status
        get() = result as Status

    override fun toString(): String {
        return "NGPAccessDeniedError{errorStatus=$result}"
    }

    companion object
}
