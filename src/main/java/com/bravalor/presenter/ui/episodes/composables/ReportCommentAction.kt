/*
 * Turns a pressed comment into a report request: it records the comment's id in shared Compose
 * state, then opens the report sheet.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.bravalor.models.EpisodeComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Report-comment action.
 *
 * Stores the id of the pressed comment and expands the report sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ReportCommentAction(
    private val coroutineScope: CoroutineScope,
    private val reportCommentIdState: MutableState<String?>,
    private val reportSheetState: SheetState,
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        reportCommentIdState.value = comment.id.toString()
        // SheetState.expand suspends while the sheet animates, so it runs in a launched coroutine
        // and invoke returns at once.
        coroutineScope.launch { reportSheetState.expand() }
    }
}
