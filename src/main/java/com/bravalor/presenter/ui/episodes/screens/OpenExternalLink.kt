/*
 * Confirm handler for the external link dialog. It hides the dialog first, then hands the URL to
 * openUrl on the captured context.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravalor.presenter.utils.openUrl

internal class OpenExternalLink(private val context: Context, private val showExternalLinkDialog: MutableState<Boolean>) :
    Function1<String, Unit> {
    override fun invoke(url: String) {
        showExternalLinkDialog.value = false
        context.openUrl(url)
    }

}
