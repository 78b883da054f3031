/*
 * Reacts to a report request by saving the comment's id, as a string, in shared mutable state and
 * then showing the report sheet.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.bravalor.models.EpisodeComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class ReportCommentSheetOpener(
    private val scope: CoroutineScope,
    private val reportCommentId: MutableState<String>,
    private val reportSheetState: SheetState) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        reportCommentId.value = comment.id.toString()
        // Expanding is a suspending call, so a coroutine is launched from this non-suspending
        // callback.
        scope.launch {
            reportSheetState.expand()
        }
    }
}
