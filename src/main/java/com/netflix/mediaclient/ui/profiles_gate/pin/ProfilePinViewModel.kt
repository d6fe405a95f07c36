package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

class ProfilePinViewModel(
    private val repository: IProfilePinRepository
) : ViewModel() {
    private val navigateToLiveData = MutableLiveData<Event>()

    var currentProfile: UserProfile? = null

    val navigateTo: LiveData<Event>
        get() = navigateToLiveData

    /**
     * Loading is posted first. Success maps to Close and any other status maps to ShowError.
     * Setting value must happen on the main thread, so the repository callback is expected to run
     * there.
     */
    fun selectProfile(profile: String, enteredPin: String) {
        navigateToLiveData.value = Event.Loading
        repository.selectProfile(profile, enteredPin) { status ->
            if (status.isSuccess()) {
                navigateToLiveData.value = Event.Close
            } else {
                navigateToLiveData.value = Event.ShowError(status)
            }
        }
    }

    sealed class Event {
        object Close : Event()
        object Loading : Event()
        data class ShowError(val status: Status) : Event()
    }
}
