/*
 * Supplies a new Compose state holding an empty string each time it is invoked.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ExternalLinkUrlFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
