/*
 * Comment chosen for deletion, with reply and deleted flags.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment

data class CommentToDelete(val comment: EpisodeComment? = null, val reply: Boolean = false, val deleted: Boolean = false)
