/*
 * Sends like and dislike toggles for a comment on a background scope and reports each outcome
 * through callbacks. Both methods launch on one shared scope built from a SupervisorJob, the IO
 * dispatcher and a handler that prints failures. Because of the SupervisorJob, one failed toggle
 * does not cancel the others. Each launch adds its own handler, which replaces the printing one
 * and calls onError when the use case throws. Callbacks therefore run on an IO thread, not the
 * main thread.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.domain.episodes.comments.ToggleDislikeEpisodeCommentsUseCase
import com.bravalor.domain.episodes.comments.ToggleLikeEpisodeCommentsUseCase
import com.bravalor.models.EpisodeComment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ReactionComment @Inject constructor(
    private val toggleLikeEpisodeCommentsUseCase: ToggleLikeEpisodeCommentsUseCase,
    private val toggleDislikeEpisodeCommentsUseCase: ToggleDislikeEpisodeCommentsUseCase
) : IReactionComment {
    // Failures of launched work that has no handler of its own are only printed, not rethrown
    private val handler = CoroutineExceptionHandler { context, exception ->
        val jobContext = context[Job]
        println("throwable: $exception, jobContext: $jobContext")
    }
    val job = SupervisorJob()
    val scope = CoroutineScope(job + Dispatchers.IO + handler)

    override fun likeComment(comment: EpisodeComment?, onError: () -> Unit, onSuccess: () -> Unit) {
        scope.launch(CoroutineExceptionHandler { _, _ -> onError() }) {
            // The id is sent as text; a null comment sends the string "null" and a null current
            // flag.
            val isOk = toggleLikeEpisodeCommentsUseCase(
                comment?.id.toString(),
                comment?.isLiked,
            )
            // A result that is neither Success nor Error calls neither callback.
            if (isOk is OperationResult.Success) {
                onSuccess()
            } else if (isOk is OperationResult.Error) {
                onError()
            }
        }
    }

    override fun dislikeComment(
        comment: EpisodeComment?,
        onError: () -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch(CoroutineExceptionHandler { _, _ -> onError() }) {
            // The current disliked flag is passed, as the like path passes isLiked.
            val isOk = toggleDislikeEpisodeCommentsUseCase(
                comment?.id.toString(),
                comment?.isDisLiked,
            )
            if (isOk is OperationResult.Success) {
                onSuccess()
            } else if (isOk is OperationResult.Error) {
                onError()
            }
        }
    }
}
