/*
 * Handles a request to change audio quality. It sets a flag that shows the quality picker for
 * users with premium access, and sets the dialog flag for everyone else.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.utils.network.ConnectivityObserver.NetworkStatus

internal class PremiumAudioQualityAction(
    private val userProfile: UserProfile?,
    private val connectionStatus: State<NetworkStatus>,
    private val showChangeAudioQuality: MutableState<Boolean>,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // When the network is not available, neither flag changes, so the request is ignored.
        if (connectionStatus.value == NetworkStatus.Available) {
            // A null profile counts as non-premium and leads to the dialog.
            if (userProfile?.hasPremiumAccess() == true) {
                showChangeAudioQuality.value = true
            } else {
                showDialog.value = true
            }
        }
    }
}
