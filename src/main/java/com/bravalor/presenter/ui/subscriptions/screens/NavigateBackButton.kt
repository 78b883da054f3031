/*
 * Draws an icon button with a back arrow that pops the current destination off the navigator's
 * back stack.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.widget.SingleClickIconButton

@Composable
fun NavigateBackButton(navigator: DestinationsNavigator?) {
    SingleClickIconButton(
        onClick = { navigator?.popBackStack() },
    ) {
        // A null contentDescription leaves the icon without an accessibility label.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
}
