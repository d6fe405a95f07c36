/*
 * Counts visible activities and tells registered listeners when the UI as a whole becomes visible
 * or hidden. Visibility turns on at once when the count leaves zero. It turns off only if the
 * count is still zero 500 ms later. Listeners hear only changes from the last reported state.
 */
package com.netflix.mediaclient.ui

import android.os.Handler
import android.os.Looper

object UiVisibilityManager {

    private val listeners = mutableSetOf<UiVisibilityListener>()
    private var activityCounter = 0
    private var uiVisible = false
    private var lastNotifiedVisible = false

    interface UiVisibilityListener {
        fun onNetflixUiVisibilityChange(visible: Boolean)
    }

    private fun notifyUiVisibility() {
        if (lastNotifiedVisible != uiVisible) {
            lastNotifiedVisible = uiVisible
            listeners.forEach {
                it.onNetflixUiVisibilityChange(uiVisible)
            }
        }
    }

    private fun hideIfIdle() {
        if (activityCounter == 0) {
            uiVisible = false
            notifyUiVisibility()
        }
    }

    fun decrementActivityCounter() {
        --activityCounter

        if (activityCounter == 0) {
            // Example: the count goes from 1 to 0 and schedules this check; an increment within
            // 500 ms brings it back to 1, so hideIfIdle sees a nonzero count and no hide is
            // reported.
            Handler(Looper.getMainLooper()).postDelayed({
                hideIfIdle()
            }, 500)
        }
    }

    fun incrementActivityCounter() {
        if (activityCounter == 0) {
            uiVisible = true
            notifyUiVisibility()
        }
        ++activityCounter
    }

    fun registerUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners.add(listener)
    }

    fun removeUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners.remove(listener)
    }
}
