/*
 * Turns the wait for a GameUserManager agent into a single status callback for one profile
 * selection. When the agent is ready, it asks the agent to select the profile with the PIN and
 * passes on the status of the profile change.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.GameUserManager

/**
 * Reports exactly one status to callback: either the profile change result, or
 * NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED if the agent fails to become ready.
 */
class ProfileSelectListener(
    private val profileId: String?,
    private val pin: String?,
    private val callback: ((status: Status) -> Unit)
) : AgentReadyListener<GameUserManager> {
    override fun onReady(agent: GameUserManager) {
        // profileId and pin are passed on unchanged, even when null.
        agent.selectProfile(
            profileId, pin,
            object : GameUserManager.SimpleCallback() {
                override fun onProfileChangeComplete(
                    status: Status,
                    userId: String?,
                    name: String?
                ) {
                    // The base class's handling runs before the status reaches the callback.
                    super.onProfileChangeComplete(status, userId, name)
                    callback(status)
                }
            })

    }

    override fun onFailed() {
        callback(NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED)
    }
}
