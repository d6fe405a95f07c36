package com.netflix.mediaclient.service

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

/**
 * type is the value written under the "type" key of the debug events.
 */
enum class DebugEventType(val type: String) {
    SdkInit("sdkinit"),
    Logout("logout");

    interface InitListener {
        fun onStatus(status: Status?)

        fun onUserAgent(userAgent: UserAgent?)
    }
}
