/*
 * Supplies AuthRepository operations by asking NetflixPlatformProvider.INSTANCE for the
 * GameUserManager agent and passing the agent's result to the caller's callback. Profile listing,
 * login and profile selection each deliver their Status only through a callback, while isLoggedIn
 * answers directly with false.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * Each call waits for the GameUserManager agent through a new listener and reports only through
 * its callback. A failed agent is reported as NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED.
 */
class SdkAuthRepository : AuthRepository {

    /**
     * Both outcomes pass a list, so the caller tells a failure from an account with no profiles
     * only by the status: NGP_PLATFORM_NOT_CREATED with an empty list, or OK with a possibly empty
     * list.
     */
    override fun getProfilesList(onResponse: (status: Status, profiles: List<UserProfile>) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onFailed() {
                onResponse(NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED, emptyList())
            }

            override fun onReady(agent: GameUserManager) {
                // toList() builds a List from the agent's result, and orEmpty() turns a null
                // result into an empty list before OK is reported.
                val profiles = agent.getAllProfiles()?.toList()
                onResponse(NetflixStatusCodes.OK, profiles.orEmpty())
            }
        })
    }

    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun login(username: String, password: String, handleLoginResponse: (status: Status) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onFailed() {
                handleLoginResponse(NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED)
            }

            // The agent is nullable here; for a null agent login is not called, and
            // handleLoginResponse is not invoked.
            override fun onReady(agent: GameUserManager?) {
                agent?.login(
                    username, password,
                    object : GameUserManager.SimpleCallback() {
                        // Only the status reaches the caller; the profileId and name given with it
                        // are dropped.
                        override fun onLoginComplete(status: Status, profileId: String?, name: String?) {
                            handleLoginResponse(status)
                        }
                    }
                )
            }
        })
    }

    /**
     * Selects a profile by GUID. Profiles can be obtained with getProfilesList method.
     */
    override fun selectProfile(profileGuid: String?, pin: String, onResponse: (status: Status) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onFailed() {
                onResponse(
                    NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED
                )
            }

            // The GUID, which may be null, and the pin are passed to the agent unchanged.
            override fun onReady(agent: GameUserManager) {
                agent.selectProfile(
                    profileGuid,
                    pin,
                    object : GameUserManager.SimpleCallback() {

                        override fun onProfileChangeComplete(status: Status, userId: String?, name: String?) {
                            // The base SimpleCallback implementation runs before the status is
                            // forwarded to onResponse.
                            super.onProfileChangeComplete(status, userId, name)
                            onResponse(status)
                        }
                    }
                )
            }
        })
    }

    companion object {
        const val TAG = "SdkAuthRepository"
    }
}
