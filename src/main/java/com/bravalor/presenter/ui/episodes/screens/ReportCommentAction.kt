/*
 * Opens the report sheet for a tapped comment by recording its id in shared state and then
 * expanding the sheet.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.bravalor.models.EpisodeComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class ReportCommentAction(
    private val scope: CoroutineScope,
    private val reportCommentId: MutableState<String>,
    private val reportSheetState: SheetState) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // The id is written first, so the state holds this comment's id before the sheet expands.
        reportCommentId.value = comment.id.toString()
        // Expand suspends, so it is launched in the given scope.
        scope.launch {
            reportSheetState.expand()
        }
    }
}
