/*
 * Selects a profile by id and PIN, reporting a Status through the callback.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status

interface IProfilePinRepository {
    fun selectProfile(profileId: String, pin: String, callback: (status: Status) -> Unit)
}
