/*
 * Shows the signed-in user's profile page: an avatar and name, a column of rows that navigate
 * inside the app or open web pages, a log-out row, and the app version pinned to the bottom. The
 * profile comes from ProfileViewModel's uiState, and the avatar data comes from AppState's
 * userUIState; both are collected in a lifecycle-aware way, so the screen recomposes as they
 * change. On entry the screen asks the view model to fetch the current user. After logout, the
 * view model raises an isLoggedOut flag, which an effect resets before popping the back stack. The
 * downloads row is gated by premium access and otherwise opens an upgrade dialog. openUrl hands
 * external links to whatever app handles a view intent.
 */
package com.bravalor.presenter.ui.profile.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.R
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.destinations.DownloadsScreenDestination
import com.bravalor.presenter.ui.destinations.SettingsScreenDestination
import com.bravalor.presenter.ui.home.components.EpisodeDeepLink
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.PublicProfileActivity
import com.bravalor.presenter.ui.profile.composables.ProfileItemRow
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.ui.widget.account.PrivateUserAvatar
import com.bravalor.presenter.ui.widget.account.upgrade.EnableAllFeatureDialog
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.ImageUtils
import com.bravalor.data.datasource.authentication.local.appVersion
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.utilities.AppState

/**
 * The navigator is nullable and every use goes through a safe call, so with no navigator the back,
 * settings and downloads actions make no call and the comment-state block is not composed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    navigator: DestinationsNavigator? = null,
    appState: AppState,
    deepLink: DeepLink,
    audioViewModel: AudioViewModel,
    profileViewModel: ProfileViewModel,
) {
    val uiState by profileViewModel.uiState.collectAsStateWithLifecycle()
    val userUIState by appState.userUIState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Kept in rememberSaveable so the upgrade dialog stays open or closed across configuration
    // changes and activity recreation.
    val enableAllFeatureDialog = rememberSaveable { mutableStateOf(false) }

    // The constant key makes this run once when the screen enters composition, not on every
    // recomposition, so the user is fetched again only if the screen leaves and re-enters
    // composition.
    LaunchedEffect(key1 = true) {
        profileViewModel.fetchCurrentUser()
    }

    // Keyed on the flag, so the effect reruns each time it flips; clearing it to false before
    // popping keeps a stale true from popping the back stack again if the screen is composed later
    // with the same view model.
    LaunchedEffect(key1 = uiState.isLoggedOut) {
        if (uiState.isLoggedOut) {
            profileViewModel.setLoggedOutState(false)
            navigator?.popBackStack()
        }
    }

    EpisodeDeepLink(deepLink, navigator, audioViewModel)

    // The remembered lambda only hides the dialog, while the trailing lambda hides it and then
    // starts SubscriptionNavActivity; remembering the first keeps the same lambda instance across
    // recompositions.
    EnableAllFeatureDialog(
        enableAllFeatureDialog.value,
        remember(enableAllFeatureDialog) { { enableAllFeatureDialog.value = false } },
        stringResource(id = R.string.access_all_features_label)
    ) {
        enableAllFeatureDialog.value = false
        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                },
                navigationIcon = {
                    SingleClickIconButton(
                        modifier = Modifier.padding(bottom = 20.dp),
                        onClick = { navigator?.popBackStack() }) {
                        // Rotating the back arrow by 180 degrees in right-to-left layouts makes it
                        // point toward the start edge.
                        Icon(
                            modifier = Modifier.graphicsLayer(rotationZ = if (LocalLayoutDirection.current == LayoutDirection.Rtl) 180f else 0f),
                            painter = painterResource(id = R.drawable.back_button_new),
                            contentDescription = "Go Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
            )
        },
        containerColor = background
    ) { maxPadding ->

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The Scaffold padding keeps the content below the top bar, and the scroll modifier
            // lets the rows scroll when they overflow the screen.
            Column(
                modifier = Modifier
                    .padding(maxPadding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DownloadStateToast(appState)
                navigator?.let { IndividualCommentState(it, appState) }
                // The avatar is chosen in three cases: no profile loaded gives the private avatar;
                // a tier priority of 0 also gives the private avatar; any other value, including a
                // null tier (null == 0 is false), shows UserAvatar built from userUIState.
                uiState.userProfile?.let { userProfile ->
                    if (userProfile.tier?.priority == 0) {
                        PrivateUserAvatar(modifier = Modifier.size(138.dp))
                    } else {
                        UserAvatar(userUIState = userUIState)
                    }
                } ?: PrivateUserAvatar(modifier = Modifier.size(138.dp))

                // The name line appears only once a first name is present; the let blocks just
                // bind first and last name for the interpolation.
                if (uiState.userProfile?.firstName != null) {
                    uiState.userProfile?.firstName.let { firstName ->
                        uiState.userProfile?.lastName.let { lastName ->
                            Text(
                                modifier = Modifier,
                                text = "$firstName $lastName",
                                style = BravaLorTypography.header4.copy(color = Color.White)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(30.dp))

                ProfileItemRow("My Profile") {
                    // The link is read when the row is tapped, so it reflects the latest loaded
                    // profile rather than the one present at first composition.
                    val link = uiState.userProfile?.url ?: ""
                    PublicProfileActivity.open(context, link)
                }

                // Remembered against the navigator so the click lambda is rebuilt only when the
                // navigator instance changes.
                val onSettings: () -> Unit = remember(navigator) {
                    {
                        navigator?.navigate(SettingsScreenDestination)
                    }
                }

                ProfileItemRow("Settings", onSettings)

                // Feature flags decide whether the downloads, privacy policy and terms rows are
                // composed at all.
                if (FlagsUtils.accountOptionDownloads) {
                    // uiState is a key so the remembered closure sees the current profile; without
                    // it, a profile that loads after the first composition would never be checked,
                    // and a premium user would still get the upgrade dialog.
                    val onDownloads: () -> Unit = remember(navigator, uiState, enableAllFeatureDialog) {
                        {
                            // Comparing to true treats a missing profile the same as a profile
                            // without premium access, so both cases open the upgrade dialog.
                            if (uiState.userProfile?.hasPremiumAccess() == true) {
                                navigator?.navigate(DownloadsScreenDestination)
                            } else {
                                enableAllFeatureDialog.value = true
                            }
                        }
                    }

                    ProfileItemRow("My Downloads", onDownloads)
                }

                ProfileItemRow("About us") {
                    // The target addresses come from string resources, so they can change per
                    // build or locale without touching this screen.
                    openUrl(context.getString(R.string.about_url), context)
                }

                ProfileItemRow("Contact us") {
                    openUrl(context.getString(R.string.contact_url), context)
                }

                ProfileItemRow("FAQ\u2019s/Support") {
                    openUrl(context.getString(R.string.support_url), context)
                }

                if (FlagsUtils.accountOptionPrivacyPolicy) {

                    ProfileItemRow("Privacy Policy") {
                        openUrl(context.getString(R.string.privacy_policy_url), context)
                    }
                }

                if (FlagsUtils.accountOptionTerms) {

                    ProfileItemRow("Terms & Conditions") {
                        openUrl(context.getString(R.string.terms_and_conditions_url), context)
                    }
                }

                // The whole row is the tap target. Logout leaves this screen only through the
                // isLoggedOut effect above, not directly from this click.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 20.dp)
                        .clickable {
                            // logoutUser receives a callback that clears cached image memory
                            // through ImageUtils; when that callback runs is decided inside the
                            // view model.
                            profileViewModel.logoutUser {
                                ImageUtils.clearImageMemory(context)
                            }
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = "Log Out",
                        style = BravaLorTypography.body.copy(color = magenta),
                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.Logout,
                        contentDescription = "logout",
                        tint = magenta
                    )
                }

                // Placed last in the column and driven by uiState.isLoading, so it reflects
                // whatever work the view model is currently reporting.
                LoadingIndicator(isLoading = uiState.isLoading)
            }

            // This box fills the same area as the scrolling column and is declared after it, so
            // the version text is drawn on top of the column at the bottom center.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        text = "App version ${context.appVersion}",
                        style = BravaLorTypography.bodySmall.copy(
                            color = Color.Gray,
                            fontSize = 14.nonScaledSp
                        ),
                    )
                }
            }
        }
    }
}

/**
 * The URL is parsed and set as the data of an ACTION_VIEW intent, and the given context starts it;
 * if no installed app can handle the URI, startActivity throws ActivityNotFoundException.
 */
fun openUrl(url: String?, context: Context) {
    val intent = Intent(Intent.ACTION_VIEW)
    val uri = Uri.parse(url)
    intent.data = uri

    context.startActivity(intent)
}
