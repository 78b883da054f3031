package com.bravalor.presenter.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bravalor.presenter.R

/**
 * Asks before leaving the app for url. Confirming hands url to onOpenLink; cancelling calls
 * onDismissRequest. Neither hides the dialog: visibility follows visible alone.
 */
@Composable
fun ExternalLinkDialog(
    visible: Boolean = true,
    url: String,
    onDismissRequest: () -> Unit = {},
    onOpenLink: (String) -> Unit = {}
) {
    ConfirmDialog(
        title = stringResource(R.string.open_link_text),
        description = url,
        showDialog = visible,
        onCancel = onDismissRequest,
        onConfirm = { onOpenLink(url) }
    )
}
