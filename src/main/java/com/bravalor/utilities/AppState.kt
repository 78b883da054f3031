/*
 * Publishes app-wide UI state: a stream of AppUIState events, plus current values for the Android
 * Auto connection, the foreground status and the user's UI state. Writers call the suspend
 * setters, and readers collect the read-only flows. Construction starts a collector that reacts to
 * token expiry by emitting a new subscription event and clearing the user state.
 */
package com.bravalor.utilities

import com.bravalor.data.base.TokensExpirationsHandler
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppState {
    companion object {
        /**
         * All instances share this value. appFlow has no replay, so a late subscriber can read the
         * latest event here instead.
         */
        var lastEmittedAppUiState: AppUIState? = null
    }

    private val _appFlow = MutableSharedFlow<AppUIState>()
    val appFlow: SharedFlow<AppUIState> = _appFlow

    private val _autoState = MutableStateFlow(AppAutoUIState())
    val autoState: StateFlow<AppAutoUIState> = _autoState

    private val _isAppInForeground = MutableStateFlow(false)
    val isAppInForeground: StateFlow<Boolean> = _isAppInForeground

    private val _userUIState = MutableStateFlow<UserUIState?>(null)
    val userUIState: StateFlow<UserUIState?> = _userUIState

    init {
        checkForTokenExpiration()
    }

    suspend fun updateAppState(state: AppUIState) {
        _appFlow.emit(state)
        // This is set only after emit returns. On this unbuffered flow, emit may suspend until the
        // current subscribers take the value.
        lastEmittedAppUiState = state
    }

    suspend fun setAndroidAutoConnected(connected: Boolean) {
        this._autoState.emit(AppAutoUIState(connected))
    }

    suspend fun setAppInForeground(background: Boolean) {
        this._isAppInForeground.emit(background)
    }

    suspend fun setUserUIState(userUIState: UserUIState?) {
        this._userUIState.emit(userUIState)
    }

    private fun checkForTokenExpiration() {
        // The fresh scope with NonCancellable means no caller can cancel this collection, and it
        // outlives the instance.
        CoroutineScope(Dispatchers.Default + NonCancellable).launch {
            TokensExpirationsHandler.tokensAreExpired.collect { areExpired ->
                if (areExpired) {
                    // The current time marks the expiry as the subscription update. The user UI
                    // state is then cleared.
                    updateAppState(AppUIState(subscriptionUpdatedAt = LocalDateTime.now()))
                    setUserUIState(null)
                }
            }
        }
    }
}
