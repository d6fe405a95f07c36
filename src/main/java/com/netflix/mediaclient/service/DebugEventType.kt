package com.netflix.mediaclient.service

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

/**
 * type is the value written under the "type" key of the debug events.
 */
enum class ExecutorDelivery(val type: String) {
    SdkInit("sdkinit"),
    Logout("logout");

    interface ResponseDeliveryRunnable {
        fun onStatus(status: Status?)

        fun onUserAgent(userAgent: UserAgent?)
    }
}
