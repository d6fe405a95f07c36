/*
 * Drives an authentication flow from a welcome screen through login and profile selection,
 * forwarding requests to an AuthRepository and turning its Status callbacks into one-shot Event
 * values. Every screen change, error, pin prompt, loading state and close goes through the single
 * events LiveData exposed as navigateTo. currentFlow records how far the flow got, and
 * checkAuthStatus reads it.
 */
package com.netflix.mediaclient.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

class SdkAuthViewModel(private val sdkAuthRepository: AuthRepository) : ViewModel() {

    private val profilesLiveData = MutableLiveData<List<UserProfile>>()
    val profiles: LiveData<List<UserProfile>>
        get() = profilesLiveData

    /**
     * Success records PROFILES_GATE in currentFlow, so a later checkAuthStatus no longer redirects
     * to the welcome screen; a null or failed status reports the error against LOGIN.
     */
    private fun handleLoginResponse(status: Status?) {
        if (status?.isSuccess() == true) {
            events.value = Event.NavigateTo(AuthFlow.PROFILES_GATE)
            currentFlow = AuthFlow.PROFILES_GATE
        } else {
            events.value = Event.ShowError(status, AuthFlow.LOGIN)
        }
    }

    private fun handleResponse(status: Status?, newProfiles: List<UserProfile>) {
        if (NetflixStatusCodes.NGP_PLATFORM_NOT_CREATED == status) {
            events.value = Event.ShowError(status, AuthFlow.PROFILES_GATE)
        } else {
            // Kids profiles are dropped, so three profiles with one kids profile publish a list of
            // two.
            profilesLiveData.value = newProfiles.filter { !it.isKidsProfile }
        }
    }

    private fun handleProfileSelectionResponse(status: Status?) {
        if (status?.isSuccess() == true) {
            events.value = Event.Close
        } else {
            // A null status also takes this branch, since only an explicit success closes the
            // flow.
            events.value = Event.ShowError(status, AuthFlow.PROFILES_GATE)
        }
    }

    /**
     * Navigates to the welcome screen if no flow has started and the user is not logged in.
     */
    fun checkAuthStatus() {
        if (currentFlow == null && !sdkAuthRepository.isLoggedIn()) {
            events.value = Event.NavigateTo(AuthFlow.WELCOME)
        }
    }

    fun fetchProfilesList() {
        sdkAuthRepository.getProfilesList(this::handleResponse)
    }

    fun handleWelcomeCta() {
        events.value = Event.NavigateTo(AuthFlow.LOGIN)
        currentFlow = AuthFlow.LOGIN
    }

    fun login(email: String?, password: String?) {
        // If either field is null, nothing is sent and no event is posted.
        if (email != null && password != null) {
            sdkAuthRepository.login(email, password, this::handleLoginResponse)
        }
    }

    fun selectProfile(profile: UserProfile) {
        // Pin-locked profiles never reach the repository here; the observer shows the pin dialog
        // instead.
        if (profile.isProfilePinLocked) {
            events.value = Event.ShowPinDialog(profile)
        } else {
            // The empty string is passed as the pin, and ShowLoading is posted after the request
            // starts.
            sdkAuthRepository.selectProfile(profile.profileGuid, "", this::handleProfileSelectionResponse)
            events.value = Event.ShowLoading
        }
    }

    /**
     * LiveData replays its latest value to new observers, so an Event may be delivered again after
     * re-subscription.
     */
    private val events = MutableLiveData<Event>()
    val navigateTo: LiveData<Event>
        get() = events

    /**
     * Steps of the authentication flow.
     */
    enum class AuthFlow {
        WELCOME,
        LOGIN,
        PROFILES_GATE
    }

    /**
     * Stays null until handleWelcomeCta runs or a login succeeds.
     */
    private var currentFlow: AuthFlow? = null

    sealed class Event {
        data class NavigateTo(val destination: AuthFlow): Event()
        data class ShowError(val status: Status?, val destination: AuthFlow): Event()
        data class ShowPinDialog(val profile: UserProfile): Event()
        object ShowLoading: Event()
        object Close: Event()
    }
}
