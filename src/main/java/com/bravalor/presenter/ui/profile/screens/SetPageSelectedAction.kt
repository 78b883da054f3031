/*
 * Writes the chosen DownloadsPage into the shared MutableState, so composables that read that
 * state recompose and show the new page.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage

internal class SetPageSelectedAction(
    private val pageSelected: MutableState<DownloadsPage>
) : (DownloadsPage) -> Unit {
    override fun invoke(page: DownloadsPage) {
        pageSelected.value = page
    }
}
