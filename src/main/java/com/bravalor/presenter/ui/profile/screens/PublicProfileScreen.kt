/*
 * Renders another user's public profile from the uiState of ShowProfileViewModel, choosing one of
 * four content views by its profileOptions value. Three dialogs (upgrade to Plus, report profile,
 * report-sent popup) sit outside the Scaffold and are shown or hidden by local saveable flags that
 * click handlers and a LaunchedEffect flip. Deep links are handled here too: each one opens an
 * episode detail with autoplay. The back button finishes the hosting Activity instead of using the
 * navigator.
 */
package com.bravalor.presenter.ui.profile.screens

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.saveable.rememberSaveable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail
import com.bravalor.presenter.ui.home.components.DeepLinkHandler
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.JoinPlusProfileView
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.MinimumProfileView
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.NotAccessProfileView
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.ShowProfileView
import com.bravalor.presenter.ui.profile.viewmodels.ProfileOptions
import com.bravalor.presenter.ui.profile.composables.HeaderProfileIcons
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.comments.ReportDialog
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.utilities.AppState
import androidx.paging.compose.collectAsLazyPagingItems

@OptIn(ExperimentalMaterial3Api::class)
@PublicProfileNavGraph(start = true)
@Composable
fun PublicProfileScreen(
    navigator: DestinationsNavigator,
    audioServiceHandler: AudioServiceHandler,
    showProfileViewModel: ShowProfileViewModel,
    appState: AppState,
    deepLink: DeepLink,
    audioViewModel: AudioViewModel
) {
    val context = LocalContext.current
    // The state flow is collected with lifecycle awareness, so uiState only updates while the
    // lifecycle is at least STARTED, and every new value recomposes the whole screen.
    val uiState by showProfileViewModel.uiState.collectAsStateWithLifecycle()
    val userProfile = uiState.userProfile
    val reportReasons = uiState.reportReasons
    // These flags use rememberSaveable, so an open dialog or popup stays open across configuration
    // changes such as rotation.
    var showPlusDialog by rememberSaveable { mutableStateOf(false) }
    var isReportCommentSendSuccess by rememberSaveable { mutableStateOf(false) }
    var showProfileReportDialog by rememberSaveable { mutableStateOf(false) }
    val reportCommentSendSuccess = uiState.isReportCommentSendSuccess

    // Copies the view model's report result into the local flag, with null read as false, so the
    // popup can be dismissed locally without touching view model state. The effect restarts only
    // when the key value changes; a second true in a row does not reopen the popup.
    LaunchedEffect(key1 = reportCommentSendSuccess) {
        isReportCommentSendSuccess = uiState.isReportCommentSendSuccess ?: false
    }

    DeepLinkHandler(deepLink = deepLink, onPlayEpisode = { mediaType, contentId ->

        if(mediaType == EpisodeModel.MediaType.VIDEO) {
            // For a VIDEO deep link the audio view model is released before the detail screen
            // opens; for other media types it is left as it is.
            audioViewModel.release()
        }

        context.goToEpisodeDetail(
            episodeModel = EpisodeModel(
                id = contentId,
                mediaType = mediaType
            ),
            autoPlay = true
        )

    })

    // Shown only while showPlusDialog is true. Join closes the dialog first and then starts
    // SubscriptionNavActivity, so the dialog is not visible again when the user comes back.
    UpgradeToPlusDialog(
        profile = uiState.loggedUser,
        episode = EpisodeModel(),
        showDialog = showPlusDialog,
        onDismiss = {
            showPlusDialog = false
        },
        onJoinClick = {
            showPlusDialog = false
            context.startActivity(
                Intent(
                    context,
                    SubscriptionNavActivity::class.java
                )
            )
        }
    )

    // The trailing lambda is the dismiss callback. It clears only the local flag, leaving the view
    // model's isReportCommentSendSuccess as it was.
    PopupWindowDialog(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        visible = isReportCommentSendSuccess,
        message = stringResource(id = R.string.report_sent_successfully_text),
        accentColor = success2,
        icon = R.drawable.check
    ) {
        isReportCommentSendSuccess = false
    }

    // Submitting closes the dialog before the request is made. The viewed profile's id, turned
    // into a string, is passed as the commentId argument of createProfileReport.
    ReportDialog(
        title = stringResource(id = R.string.report_profile_text),
        options = reportReasons,
        showDialog = showProfileReportDialog,
        onCancel = { showProfileReportDialog = false },
        onReport = { reason, description ->
            showProfileReportDialog = false
            showProfileViewModel.createProfileReport(
                commentId = userProfile?.id.toString(),
                reason = reason,
                description = description
            )
        }
    )

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = Color.Transparent
                ),
                title = { },
                navigationIcon = {
                    SingleClickIconButton(
                        onClick = {
                            (context as Activity).finish()
                        }
                    ) {
                        BackIcon()
                    }
                }
            )
        },
        containerColor = background
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .padding(all = 0.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The download toast and the comment-state handler are placed above the profile
            // content in the same column, so they appear whichever profile view is chosen.
            DownloadStateToast(
                appState = appState
            )
            IndividualCommentState(
                navigator = navigator,
                appState = appState
            )
            // Gets the loading flag directly from uiState and is drawn above the profile view, not
            // in place of it.
            LoadingIndicator(uiState.isLoading)

            // While profileOptions is null, no profile view is shown under the top bar and toasts.
            uiState.profileOptions?.apply {
                when(this) {

                    ProfileOptions.JOIN_PLUS_PROFILE -> {
                        JoinPlusProfileView {
                            // This only opens the upgrade dialog declared above; the subscription
                            // activity starts only from that dialog's join action.
                            showPlusDialog = true
                        }
                    }

                    ProfileOptions.MINIMUM_PROFILE -> {
                        // If the profile has not loaded, an empty UserProfile is passed so the
                        // view always gets a non-null value.
                        MinimumProfileView(uiState.userProfile ?: UserProfile())
                    }

                    ProfileOptions.NOT_ACCESS_PROFILE -> {
                        NotAccessProfileView()
                    }

                    ProfileOptions.SHOW_PROFILE -> {
                        // The paging flows for the user's comments and liked episodes are
                        // collected only in this branch, so they are not collected for the other
                        // profile options.
                        ShowProfileView(
                            uiState.userProfile ?: UserProfile(),
                            navigator,
                            audioServiceHandler,
                            showProfileViewModel.userComments.collectAsLazyPagingItems(),
                            showProfileViewModel.likedEpisodes.collectAsLazyPagingItems(),
                            showProfileViewModel
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Back icon of the public profile top bar: the caret kept in HeaderProfileIcons of the profile
 * header.
 */
@Composable
internal fun BackIcon() {
    // The icon lives in HeaderProfileIcons, so this back button uses the same icon as the profile
    // header.
    HeaderProfileIcons.backIcon()
}
