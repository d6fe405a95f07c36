package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager

/**
 * Switches to a PIN-locked profile through the game user manager, once it is ready.
 */
class ProfilePinRepository : IProfilePinRepository {
    override fun selectProfile(profileId: String, pin: String, callback: (status: Status) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
            GameUserManager::class.java, ProfileSelectListener(profileId, pin, callback))
    }
}
