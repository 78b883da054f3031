/*
 * Starts the splash screen's background work: it loads the logged-in user into a state flow and
 * saves device data. Each call launches on its own in viewModelScope on Dispatchers.IO, so neither
 * waits for the other.
 */
package com.bravalor.presenter.ui.splashscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.users.SaveDeviceDataUseCase
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SplashScreenViewModel @Inject constructor(
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
    private val saveDeviceDataUseCase: SaveDeviceDataUseCase
) : ViewModel() {
    private var userProfile: MutableStateFlow<UserProfile?> = MutableStateFlow(null)
    fun retrieveLoggedUser(callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            userProfile.value = retrieveLoggedUserUseCase.invoke()
            // This runs only after the profile is stored, and it runs on an IO thread, not the
            // main thread.
            callback()
        }
    }

    fun saveDeviceData() {
        viewModelScope.launch(Dispatchers.IO) {
            saveDeviceDataUseCase.invoke()
        }
    }
}
