package com.bravalor.presenter.ui.widget.comments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.widget.ConfirmDialog

/**
 * Asks before deleting the user's own comment. Neither button hides the dialog: visibility
 * follows isShown alone.
 */
@Composable
fun DeleteCommentDialog(
    isShown: Boolean,
    onCancel: () -> Unit,
    onDelete: () -> Unit
) {
    ConfirmDialog(
        title = stringResource(R.string.delete_comment_confirm_title),
        description = stringResource(R.string.delete_comment_confirm_message),
        showDialog = isShown,
        onCancel = onCancel,
        onConfirm = onDelete
    )
}
