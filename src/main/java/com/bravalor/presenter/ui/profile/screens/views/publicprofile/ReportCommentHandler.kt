/*
 * Starts reporting a comment by saving its id as a string in shared state and then expanding the
 * report bottom sheet.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.bravalor.models.EpisodeComment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class ReportCommentHandler(
    private val coroutineScope: CoroutineScope,
    private val reportCommentIdState: MutableState<String>,
    private val reportSheetState: SheetState,
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // Set first, so the chosen id is already in state before the sheet begins to expand.
        reportCommentIdState.value = comment.id.toString()
        // expand is a suspend function, so it runs in a coroutine on the given scope.
        coroutineScope.launch {
            reportSheetState.expand()
        }
    }
}
