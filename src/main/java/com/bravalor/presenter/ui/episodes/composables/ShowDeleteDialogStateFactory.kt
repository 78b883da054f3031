/*
 * A singleton factory for the delete-dialog flag; every invoke builds a separate Compose
 * MutableState<Boolean> whose initial value is false.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial `mutableStateOf(false)` for `showDeleteDialog` in `CommentsList`.
 */
internal object ShowDeleteDialogStateFactory : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
