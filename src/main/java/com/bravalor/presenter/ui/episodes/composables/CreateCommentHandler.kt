/*
 * Submits comment text: invoke passes it, with the fixed object id and comment type, to the view
 * model's createComment and then expands the bottom sheet.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Used in `CommentsList`: creates the comment through the view model,
 * then expands the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class CreateCommentHandler(
    private val viewModel: CommentsListViewModel,
    private val objectId: String,
    private val type: CommentsListViewModel.CommentType,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) : (String) -> Unit {

    override fun invoke(content: String) {
        viewModel.createComment(objectId, content, type)

        // SheetState.expand suspends, so it runs in a coroutine on the given scope, and invoke
        // returns without waiting for the expansion to finish.
        coroutineScope.launch {
            sheetState.expand()
        }
    }
}
