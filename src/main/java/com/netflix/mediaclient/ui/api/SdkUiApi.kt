/*
 * Ten entry points for the SDK's screens. Five of them take a Status for the failure that led
 * there.
 */
package com.netflix.mediaclient.ui.api

import android.app.Activity
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

/**
 * The SDK's screens as the platform and the public SDK call them.
 */
interface SdkUiApi {
    /**
     * userAgent may be null, and the activity is where the menu view is created.
     */
    fun createMenuView(userAgent: UserAgent?, activity: Activity, location: Int)
    fun hideNetflixMenu()
    fun launchErrorActivityForStatus(status: Status)
    fun onAppUpdateRequired()
    fun onGameLimitExceeded(limitError: Status)
    fun onNpgCheckAccessUnknownAction(status: Status)
    fun onOfflineTokenExpired(status: Status)
    fun onSdkInitFailed(status: Status)
    fun showLoginPasswordUi()
    fun showProfileGate(reason: ProfileGateReason)
}
