/*
 * Drives SDK startup from the user's sign-in state. NotSignedIn starts the SSO flow. Both
 * signed-in states first check game-session access and request an NGP access logout if access is
 * denied. Otherwise they run the shared-logout check, whose callback goes to a companion handler.
 * Only the SignedIn path can reach sendSdkReadyEvent; the force-select-profile path shows the
 * profile gate instead. ResponseDeliveryRunnable separately builds one NetflixSdkImpl from an
 * application context and exposes it through NetflixSdkComponents.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.android.api.common.NetflixSdkComponents
import com.netflix.android.api.events.NetflixSdkEventHandler
import com.netflix.android.api.netflixsdk.NetflixSdk
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfileGateReason

internal class ExecutorDelivery(context: Context, gameAppContext: GameAppContext, netflixPlatform: NetflixPlatform, userAgent: UserAgent, gameSession: com.netflix.nfgsdk.internal.e.GameSession) : StartupPath(context, gameAppContext, netflixPlatform, userAgent, gameSession) {

    override fun start(sdkReadySender: StartupPath.SdkReadySender) {
        val userState = userAgentAccessor.userState
        // Any state other than the three handled here throws IllegalStateException, so a new
        // UserState value needs its own branch.
        when (userState) {
            UserAgent.UserState.NotSignedIn -> {
                netflixPlatformAccessor.serviceProvider.getAgent(UserAgent::class.java).startSsoFlow()
                return
            }
            UserAgent.UserState.SignedIn -> {
                // When isAccessDenied() is true, an NGP access logout is requested and the shared-logout
                // check is never run.
                if (gameSessionAccessor.isAccessDenied()) {
                    userAgentAccessor.requestNgpAccessLogout(UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested)
                    return
                }
                // The callback gets whether a shared logout is required, and "onlineSignedIn"
                // becomes the log reason of the ready event.
                userAgentAccessor.performSharedLogoutCheck { isRequired -> handleOnlineSignedIn(this@ExecutorDelivery, sdkReadySender, "onlineSignedIn", isRequired) }
                return
            }
            UserAgent.UserState.SignedInForceSelectProfile -> {
                // This is the same access check as for SignedIn, so a denied session never reaches
                // the profile gate.
                if (gameSessionAccessor.isAccessDenied()) {
                    userAgentAccessor.requestNgpAccessLogout(UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested)
                    return
                }
                userAgentAccessor.performSharedLogoutCheck { isRequired -> handleSignedInForceSelectProfile(this@ExecutorDelivery, isRequired) }
                return
            }
            else -> throw IllegalStateException("Not supported user state: " + userAgentAccessor.userState)
        }
    }

    /**
     * Holds a single NetflixSdkImpl built at construction, and both overrides delegate to it.
     */
    internal class ResponseDeliveryRunnable(applicationContext: Context?) : NetflixSdkComponents {
        private val nfgsdk: NetflixSdkImpl

        override fun getNetflixSdk(): NetflixSdk = nfgsdk

        override fun registerEventReceiver(handler: NetflixSdkEventHandler?) {
            nfgsdk.addEventHandler(handler)
        }

        init {
            // A null context throws before any SDK object is created.
            if (applicationContext == null) {
                throw RuntimeException("applicationContext can't be null")
            }
            val gameAppContext = GameAppContext(applicationContext,
                    com.netflix.mediaclient.util.GsonUtils.getGson());
            nfgsdk = NetflixSdkImpl(gameAppContext)
        }
    }

    companion object {
        /**
         * A required shared logout wins: checkGamingAccess is not called and no ready event is
         * sent.
         */
        private fun handleOnlineSignedIn(
                delivery: ExecutorDelivery,
                sdkReadySender: StartupPath.SdkReadySender,
                reason: String,
                sharedLogoutRequired: Boolean) {
            if (sharedLogoutRequired) {
                delivery.userAgentAccessor.requestSharedLogout()
                return
            }
            // Access is checked before the ready event is sent, so the event goes out only after
            // checkGamingAccess returns.
            delivery.gameSessionAccessor.checkGamingAccess()
            sdkReadySender.sendSdkReadyEvent(reason)
        }

        /**
         * No ready event is sent here: without a required shared logout, the profile gate is shown
         * with reason currentProfileIncomplete.
         */
        private fun handleSignedInForceSelectProfile(
                delivery: ExecutorDelivery,
                sharedLogoutRequired: Boolean) {
            if (sharedLogoutRequired) {
                delivery.userAgentAccessor.requestSharedLogout()
                return
            }
            delivery.netflixPlatformAccessor.serviceProvider.getAgent(UserAgent::class.java).clientContext.sdkUi.showProfileGate(ProfileGateReason.currentProfileIncomplete)
        }
    }
}
