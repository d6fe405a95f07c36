/*
 * Builds a MenuSettingsViewModel over a new MenuSettingsRepository for any requested class, cast
 * unchecked to it.
 */
package com.netflix.mediaclient.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MenuSettingsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MenuSettingsViewModel(MenuSettingsRepository()) as T
}
