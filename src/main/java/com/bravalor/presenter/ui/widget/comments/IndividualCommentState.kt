/*
 * Turns a pending individual comment from the app state into one navigation: to the comment
 * notification screen when a user is signed in, or to authentication carrying that comment when
 * not. The app flow is collected starting from its last emitted value, and the user state with the
 * lifecycle-aware collector. A signed-in user whose comment has a null or empty id causes no
 * navigation at all.
 */
package com.bravalor.presenter.ui.widget.comments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.authentication.AuthenticationRedirection
import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination
import com.bravalor.presenter.ui.destinations.CommentNotificationScreenDestination
import com.bravalor.presenter.ui.episodes.screens.CommentNotificationType
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.utilities.AppState

@Composable
fun IndividualCommentState(
    navigator: DestinationsNavigator,
    appState: AppState,
    goHomeBeforeNavigating: Boolean = false,
    @Suppress("UNUSED_PARAMETER") replyReactionViewModel: ReplyReactionViewModel = hiltViewModel(),
) {
    val appUiState by appState.appFlow.collectAsState(initial = AppState.lastEmittedAppUiState)
    val userUIState by appState.userUIState.collectAsStateWithLifecycle()
    val individualComment = appUiState?.individualComment
    if (individualComment != null) {
        // Keyed only on the comment id, so a sign-in after the effect has run does not relaunch
        // it, and the user value checked inside is the one from the composition that started the
        // effect.
        LaunchedEffect(individualComment.commentId) {
            if (individualComment.commentId.isNullOrEmpty().not() && userUIState != null) {
                navigator.navigate(
                    CommentNotificationScreenDestination(
                        episodeId = individualComment.episodeId!!,
                        commentId = individualComment.commentId!!,
                        replyId = individualComment.replyId,
                        commentReactId = individualComment.commentReactId,
                        commentNotificationType = if (individualComment.isReply()) {
                            // A comment for which isReply is true opens as a reply, and every
                            // other comment opens as a reaction.
                            CommentNotificationType.REPLY
                        } else {
                            CommentNotificationType.REACTION
                        }
                    ),
                    onlyIfResumed = false
                ) {
                    launchSingleTop = true
                    if (goHomeBeforeNavigating) {
                        // Pops back to the home route, keeping home itself, before the
                        // notification screen is pushed.
                        popUpTo("home")
                    }
                }
            } else if (userUIState == null) {
                // Not signed in: authenticate first, carrying the comment as the redirection target
                navigator.navigate(
                    AuthenticationScreenDestination(
                        AuthenticationRedirection(
                            individualComment = individualComment
                        )
                    ),
                    onlyIfResumed = false
                ) {
                    launchSingleTop = true
                    popUpTo("home")
                }
            }
        }
    }
}
