/*
 * The three requests report back through the lambda passed last, with a Status for the outcome.
 * isLoggedIn answers directly.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * What the sign-in screens ask of the user services.
 */
interface AuthRepository {
    fun getProfilesList(onResponse: (status: Status, profiles: List<UserProfile>) -> Unit)
    fun isLoggedIn(): Boolean
    fun login(username: String, password: String, handleLoginResponse: (status: Status) -> Unit)
    fun selectProfile(profileGuid: String?, pin: String, onResponse: (status: Status) -> Unit)
}
