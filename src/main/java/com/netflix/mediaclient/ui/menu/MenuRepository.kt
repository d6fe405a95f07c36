/*
 * Declares the platform calls the menu settings screen makes: reading getEsn, the game app and
 * NgpUser versions and the profile list, logging out and switching profiles, mostly answering
 * through callbacks.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * What the menu settings screen asks of the platform.
 */
interface MenuRepository {
    fun clear()
    fun getEsn(onResponse: (esn: String) -> Unit)
    fun getGameAppVersion(context: Context): String
    fun getNgpUserVersion(): String
    /**
     * The current profile may be null; error carries the request's Status beside the list.
     */
    fun getProfilesList(onResponse: (error: Status, profiles: List<UserProfile>, currentProfile: UserProfile?) -> Unit)
    fun logout(onResponse: (error: Status, message: String?) -> Unit)
    fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status) -> Unit)
}
