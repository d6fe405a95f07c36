/*
 * Base for startup paths. It keeps the objects passed at construction and exposes them to
 * subclasses through protected read-only accessors. Subclasses implement start and report
 * readiness through the SdkReadySender callback.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent

internal abstract class StartupPath(context: Context, private val gameAppContext: GameAppContext, private val netflixPlatform: NetflixPlatform, private val userAgent: UserAgent, private val gameSession: com.netflix.nfgsdk.internal.e.GameSession) {

    /**
     * The accessors return the constructor values unchanged, and the context parameter is not
     * stored.
     */
    protected val gameAppContextAccessor: GameAppContext
        get() = gameAppContext

    protected val netflixPlatformAccessor: NetflixPlatform
        get() = netflixPlatform

    protected val userAgentAccessor: UserAgent
        get() = userAgent

    protected val gameSessionAccessor: com.netflix.nfgsdk.internal.e.GameSession
        get() = gameSession

    /**
     * Passed to start, and implementations supply logReason, as ExecutorDelivery passes
     * "onlineSignedIn".
     */
    interface SdkReadySender {
        fun sendSdkReadyEvent(logReason: String)
    }

    abstract fun start(sdkReadySender: SdkReadySender)

}
