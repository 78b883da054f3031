/*
 * Sends a comment report (comment id, reason, description) to the comment repository and re-wraps
 * its outcome as a Boolean result.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class CommentReportUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    /**
     * Success passes the repository's Boolean through, Error keeps its exception, and any other
     * result variant becomes an Error from noActiveSession().
     */
    suspend operator fun invoke(commentId: String, reason: String, description: String): OperationResult<Boolean> =
        when (val result = repo.commentReport(commentId, reason, description)) {
            is OperationResult.Success -> OperationResult.Success(result.data)
            is OperationResult.Error   -> OperationResult.Error(result.exception)
            else                       -> OperationResult.Error(noActiveSession())
        }
}
