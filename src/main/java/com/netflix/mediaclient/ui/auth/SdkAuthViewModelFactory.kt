/*
 * Ignores the requested class and always builds an SdkAuthViewModel over a new SdkAuthRepository,
 * cast to T.
 */
package com.netflix.mediaclient.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SdkAuthViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SdkAuthViewModel(SdkAuthRepository()) as T
}
