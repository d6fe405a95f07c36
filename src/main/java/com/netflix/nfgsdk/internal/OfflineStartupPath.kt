package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent

internal class OfflineStartupPath(context: Context, gameAppContext: GameAppContext, netflixPlatform: NetflixPlatform, userAgent: UserAgent, gameSession: com.netflix.nfgsdk.internal.e.GameSession) : StartupPath(context, gameAppContext, netflixPlatform, userAgent, gameSession) {

    /**
     * Offline startup. Only SignedIn with `NetworkDispatcher$NetworkCallback`() true reports
     * ready. Otherwise a signed-in user gets onOfflineTokenExpired.
     */
    override fun start(sdkReadySender: StartupPath.SdkReadySender) {
        if (userAgentAccessor.userState == UserAgent.UserState.SignedIn) {
            if (gameSessionAccessor.`NetworkDispatcher$NetworkCallback`()) {
                sdkReadySender.sendSdkReadyEvent("OfflineAlreadyLoggedIn")
                return
            }
            gameAppContextAccessor.sdkUi.onOfflineTokenExpired(com.netflix.mediaclient.android.app.AuthFailureError.`DiskBasedCache$1`)
            return
        }
        // Every other state, SignedInForceSelectProfile included, ends in onSdkInitFailed.
        gameAppContextAccessor.sdkUi.onSdkInitFailed(com.netflix.mediaclient.android.app.AuthFailureError.BuildConfig)
    }
}
