/*
 * Handles a confirmed external link: the dialog flag is cleared first, then the URL passed to
 * invoke is opened through the context's openUrl helper.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.utils.openUrl

class OpenExternalLinkAction(
    private val context: Context,
    private val showExternalLinkDialog: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(url: String) {
        showExternalLinkDialog.value = false
        context.openUrl(url)
    }
}
