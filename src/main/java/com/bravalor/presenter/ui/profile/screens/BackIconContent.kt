/*
 * Renders a back-arrow icon button that pops the navigator's back stack when clicked. The click
 * action is remembered keyed on navigator, so recompositions reuse one PopBackStackAction until
 * the navigator changes. With a null navigator, clicks do nothing.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.widget.SingleClickIconButton

internal class BackIconContent(
    private val navigator: DestinationsNavigator?
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        SingleClickIconButton(
            onClick = remember(navigator) { PopBackStackAction(navigator) }
        ) { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null) }
    }
}
