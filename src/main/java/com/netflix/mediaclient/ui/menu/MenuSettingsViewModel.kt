/*
 * Backs the settings menu screen by turning repository callbacks into LiveData that the UI
 * observes. navigateTo carries one-off navigation Events, profiles carries the profile list
 * without kids profiles, and esn carries the ESN string. Each public action calls the repository
 * with one of the private handlers, and that handler sets a LiveData value. Values are set through
 * .value, so the repository callbacks must arrive on the main thread.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

class MenuSettingsViewModel(
    private val repository: MenuRepository,
) : ViewModel() {
    /**
     * Stays null until a profile list arrives without NGP_PLATFORM_NOT_CREATED. It is stored
     * without filtering, so it may be a kids profile that the published list leaves out.
     */
    var currentProfile: UserProfile? = null

    /**
     * On success the menu closes. Any other status emits ShowLogoutError with the status and the
     * optional message.
     */
    private fun handleLogoutResponse(status: Status, message: String?) = when {
        status.isSuccess() -> navigateData.value = Event.Close
        else -> navigateData.value = Event.ShowLogoutError(status, message)
    }

    private fun handleProfileSelectionResponse(status: Status) = when {
        status.isSuccess() -> navigateData.value = Event.Close
        else -> navigateData.value = Event.ShowProfileSwitchError(status)
    }

    /**
     * If the platform was never created, the screen closes. Otherwise kids profiles are dropped:
     * for example, three profiles with one kids profile publish two.
     */
    private fun handleResponse(
        error: Status?,
        profiles: List<UserProfile>,
        currentProfile: UserProfile?
    ) = when {
        NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED == error -> navigateData.value = Event.Close
        else -> {
            this.currentProfile = currentProfile
            profilesData.value = profiles.filter { !it.isKidsProfile }
        }
    }

    /**
     * LiveData keeps the last event and delivers it again to any new observer.
     */
    private val navigateData = MutableLiveData<Event>()
    private val profilesData = MutableLiveData<List<UserProfile>?>()
    private val esnData = MutableLiveData<String>()

    val navigateTo: LiveData<Event>
        get() = navigateData
    val profiles: LiveData<List<UserProfile>?>
        get() = profilesData
    val esn: LiveData<String>
        get() = esnData
    val ngpVersion: String
        get() = repository.getNgpUserVersion()

    fun fetchProfilesList() = repository.getProfilesList(::handleResponse)
    fun getEsn() = repository.getEsn { esnData.value = it }
    fun getGameAppVersion(context: Context) = repository.getGameAppVersion(context)
    fun logout() = repository.logout(::handleLogoutResponse)

    override fun onCleared() {
        super.onCleared()
        repository.clear()
    }

    /**
     * A PIN-locked profile only triggers the PIN dialog and does not contact the repository. An
     * unlocked profile is requested with an empty PIN, and Loading is emitted after the request is
     * issued.
     */
    fun selectProfile(profile: UserProfile) = if (profile.isProfilePinLocked) {
        navigateData.value = Event.ShowPinDialog(profile)
    } else {
        repository.selectProfile(profile.profileGuid, "", ::handleProfileSelectionResponse)
        navigateData.value = Event.Loading
    }

    /**
     * Takes a GUID and the PIN the user entered. Unlike the one-argument form, it emits no Loading
     * event.
     */
    fun selectProfile(
        profile: String,
        enteredPin: String,
    ) = repository.selectProfile(profile, enteredPin, ::handleProfileSelectionResponse)

    /**
     * These are the events published through navigateTo. Close is used for success, for logout,
     * and when the platform was not created.
     */
    sealed class Event {
        object Loading: Event()
        object Close: Event()
        data class ShowPinDialog(
            val profile: UserProfile
        ) : Event()
        data class ShowProfileSwitchError(
            val status: Status
        ) : Event()

        data class ShowLogoutError(
            val status: Status,
            val message: String?
        ) : Event()
    }
}
