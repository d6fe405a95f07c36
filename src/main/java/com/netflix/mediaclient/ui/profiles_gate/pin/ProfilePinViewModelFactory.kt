/*
 * Builds a ProfilePinViewModel over a new ProfilePinRepository for any requested class, cast
 * unchecked.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfilePinViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfilePinViewModel(ProfilePinRepository()) as T
}
