/*
 * Supplies the settings menu with the ESN, version strings, the profile list, logout and profile
 * switching. Each asynchronous method registers a new agent-ready listener with the platform
 * provider for the configuration agent or the game user manager, then passes the agent's result to
 * the caller's callback. If the agent fails, the callback still runs with a fallback: an empty
 * ESN, or the NGP_PLATFORM_NOT_CREATED status with empty or null data. The only shared state is
 * the cached current profile, which the profile request sets and clear() resets.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.configuration.ConfigurationAgent
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.HexAndPackageUtils

class MenuSettingsRepository : MenuRepository {

    /**
     * Set by getProfilesList when the user manager is ready; clear() sets it back to null, and the
     * view model calls clear() from onCleared.
     */
    private var profile: UserProfile? = null

    override fun clear() {
        profile = null
    }

    companion object {
        const val TAG = "MenuSettingsRepository"
    }

    /**
     * Passes the full ESN once the configuration agent is ready; on failure the callback receives
     * an empty string, so the caller gets an answer either way.
     */
    override fun getEsn(onResponse: (esn: String) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
            ConfigurationAgent::class.java,
            object : AgentReadyListener<ConfigurationAgent> {
                override fun onFailed() {
                    onResponse.invoke("")
                }

                override fun onReady(agent: ConfigurationAgent) {
                    onResponse.invoke(agent.getEsnProvider().getFullEsn())
                }
            }
        )
    }

    override fun getGameAppVersion(context: Context): String = HexAndPackageUtils.getVersionName(context)

    /**
     * Returns a fixed string with no lookup, so it is available without waiting for any agent.
     */
    override fun getNgpUserVersion() = "ngp-8.3.7.31b84b1d"

    /**
     * Only agent failure produces NGP_PLATFORM_NOT_CREATED; otherwise the status is always OK,
     * even when the user manager returns no profile collection.
     */
    override fun getProfilesList(onResponse: (error: Status, profiles: List<UserProfile>, currentProfile: UserProfile?) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    onResponse.invoke(NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED, emptyList(), null)
                }

                override fun onReady(agent: GameUserManager) {
                    // A null collection stays null here and is replaced with an empty list below,
                    // so OK with an empty list means no profiles were returned.
                    val profilesList = agent.getAllProfiles()?.toList()
                    // Cached in the repository field as well as being passed to the callback.
                    profile = agent.getCurrentProfile()

                    if (profilesList != null) {
                        onResponse.invoke(NetflixStatusCodes.OK, profilesList, agent.getCurrentProfile())
                    } else {
                        onResponse.invoke(NetflixStatusCodes.OK, emptyList(), profile)
                    }
                }
            }
        )
    }

    /**
     * The user manager's logout status and message reach the caller unchanged; only the
     * agent-failure path creates its own status, with a null message.
     */
    override fun logout(onResponse: (error: Status, message: String?) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    onResponse.invoke(NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED, null)
                }

                override fun onReady(agent: GameUserManager) {
                    agent.logout(object : GameUserManager.SimpleCallback() {
                        override fun onLogoutComplete(status: Status, message: String?) {
                            // The base callback runs first, and only then does the caller see the
                            // result.
                            super.onLogoutComplete(status, message)
                            onResponse.invoke(status, message)
                        }
                    })

                }
            }
        )
    }

    /**
     * A null GUID and an empty PIN are forwarded as is; the view model passes "" for profiles
     * without a PIN lock.
     */
    override fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() {
                    onResponse.invoke(NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED)
                }

                override fun onReady(agent: GameUserManager) {
                    agent.selectProfile(
                        profileGuid,
                        pin,
                        object : GameUserManager.SimpleCallback() {
                            override fun onProfileChangeComplete(
                                status: Status,
                                userId: String?,
                                name: String?
                            ) {
                                // The base handling runs before the status is passed on. The
                                // returned userId and name are not forwarded.
                                super.onProfileChangeComplete(status, userId, name)
                                onResponse.invoke(status)
                            }
                        }
                    )
                }
            }
        )
    }
}
