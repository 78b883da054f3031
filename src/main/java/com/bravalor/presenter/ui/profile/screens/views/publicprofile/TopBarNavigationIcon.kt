/*
 * Shows a back-arrow icon button in a top bar row that pops the navigation back stack when
 * clicked.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.widget.SingleClickIconButton

@Composable
fun RowScope.TopBarNavigationIcon(
    navigator: DestinationsNavigator,
) {
    // remember, keyed on navigator, keeps one PopBackStackAction across recompositions and makes a
    // new one only when the navigator changes.
    SingleClickIconButton(
        onClick = remember(navigator) { PopBackStackAction(navigator) },
    ) {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
    }
}
