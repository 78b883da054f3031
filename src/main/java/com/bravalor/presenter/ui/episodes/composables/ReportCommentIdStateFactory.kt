/*
 * A singleton factory for the report comment id state; each invoke creates a separate Compose
 * MutableState<String> that starts as an empty string.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial `mutableStateOf("")` for `reportCommentId` in `CommentsList`.
 */
internal object ReportCommentIdStateFactory : () -> MutableState<String> {

    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
