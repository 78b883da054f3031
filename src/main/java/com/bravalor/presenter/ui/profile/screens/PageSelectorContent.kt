/*
 * Draws the downloads page selector. It passes the watch and listen counts from the screen state,
 * plus an action that writes the chosen page into the shared pageSelected state.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage
import com.bravalor.presenter.ui.profile.screens.views.DownloadsPageSelector
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsScreenState

internal class PageSelectorContent(
    private val pageSelected: MutableState<DownloadsPage>,
    private val uiState: State<MyDownloadsScreenState>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Keyed on pageSelected: a different state holder gets a new action, while the same holder
        // reuses the remembered one.
        val onPageSelected = remember(pageSelected) { SetPageSelectedAction(pageSelected) }
        DownloadsPageSelector(
            uiState.value.watchQuantity ?: 0,
            uiState.value.listenQuantity ?: 0,
            onPageSelected
        )
    }
}
