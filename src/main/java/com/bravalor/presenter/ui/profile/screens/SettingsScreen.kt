/*
 * Shows the settings destination: a top app bar with a back action, then a column holding a
 * download toast, the comment state, a page selector and the body of the selected settings page.
 * The selected page is kept in saveable state. The selector writes to it, and the `when` block
 * below shows the matching view. Profile state from the view model and user state from `AppState`
 * are collected in a lifecycle-aware way and passed down. Several pages share one callback that
 * opens subscription selection.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.destinations.SubscriptionSelectionScreenDestination
import com.bravalor.presenter.ui.home.components.EpisodeDeepLink
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.composables.SettingsPageSelector
import com.bravalor.presenter.ui.profile.composables.SettingsView
import com.bravalor.presenter.ui.profile.screens.views.AccountSettingsView
import com.bravalor.presenter.ui.profile.screens.views.MyPreferencesView
import com.bravalor.presenter.ui.profile.screens.views.MySubscriptionsView
import com.bravalor.presenter.ui.profile.screens.views.NotificationsView
import com.bravalor.presenter.ui.profile.screens.views.ProfileInformationView
import com.bravalor.presenter.ui.profile.screens.views.PurchaseHistoryView
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.widget.WorkingOnIt
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.utilities.AppState

/**
 * Marks this as the start destination of `SettingsNavGraph`, so entering that graph lands here.
 * The opt-in is needed for the experimental Material3 top bar APIs used below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Destination
@SettingsNavGraph(start = true)
fun SettingsScreen(navigator: DestinationsNavigator? = null,
                   appState: AppState,
                   deepLink: DeepLink,
                   audioViewModel: AudioViewModel,
                   profileViewModel: ProfileViewModel) {
    // Starts on `PROFILE_INFO`. `rememberSaveable` keeps the chosen page when the screen is
    // recreated, so a rotation does not send the user back to the first page.
    var pageSelected by rememberSaveable { mutableStateOf(SettingsView.PROFILE_INFO)}
    // Reading `.value` here makes any change in the profile UI state recompose the whole screen.
    // Only the premium flag for the preferences page is taken from it.
    val uiState = profileViewModel.uiState.collectAsStateWithLifecycle().value
    // Kept as a `State` and read through `.value` only inside the `PROFILE_INFO` branch.
    val userUIState = appState.userUIState.collectAsStateWithLifecycle()
    // Receives the same navigator as the rest of the screen, which may be null here.
    EpisodeDeepLink(deepLink, navigator ,audioViewModel)
    // Remembered per navigator so every page gets the same callback instance across
    // recompositions. With a null navigator it does nothing. It always opens selection with
    // finish = false, even from the upgrade buttons below.
    val goToJoin: () -> Unit = remember(navigator) {{
        navigator?.navigate(
            SubscriptionSelectionScreenDestination(
                finish = false))
    }}

    // The top bar has a transparent container over the scaffold's themed background. Back pops the
    // stack and does nothing when there is no navigator.
    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = { settingsTopBarTitle() },
            navigationIcon = { SingleClickIconButton(onClick = { navigator?.popBackStack() }) {
                settingsIcon() } },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.Transparent
            ))
    }, containerColor = com.bravalor.presenter.ui.theme.background) { innerPadding ->
        Column(modifier = Modifier
            .background(background)
            .padding(innerPadding)
            .padding(horizontal = 20.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Placed first in the column, so it sits above the selector and the page content.
            DownloadStateToast(appState)
            // Comment state is only shown when a navigator exists, since it needs the navigator.
            navigator?.let { IndividualCommentState(it, appState) }
            // The selector gets the current page and reports a choice through the lambda.
            // Assigning it updates the saved state and recomposes the `when` below with the new
            // page.
            SettingsPageSelector(
                pageSelected,
                onPageSelected = {
                    pageSelected = it
                })

            // Only one page is composed at a time. Any `SettingsView` value without a branch falls
            // through to the `WorkingOnIt` placeholder.
            when(pageSelected) {
                SettingsView.PROFILE_INFO -> {
                    ProfileInformationView(
                        userUIState.value,
                        profileViewModel,
                        goToJoin)
                }
                SettingsView.ACCOUNT_SETTINGS -> {
                    // Uses the same `ProfileViewModel` instance as the profile and notifications
                    // pages.
                    AccountSettingsView(viewModel = profileViewModel)
                }
                SettingsView.NOTIFICATIONS -> {
                    NotificationsView(viewModel = profileViewModel)
                }
                SettingsView.MY_SUBSCRIPTIONS -> {
                    MySubscriptionsView(
                        onGoToJoin = goToJoin)
                }
                SettingsView.MY_PREFERENCES -> {
                    // The `== true` check treats a missing profile as no premium access. Before
                    // the profile loads, `userProfile` is null and the flag is false.
                    MyPreferencesView(
                        audioViewModel = audioViewModel,
                        hasPremiumAccess = uiState.userProfile?.hasPremiumAccess() == true,
                        navigateToSubscribe = goToJoin)
                }
                SettingsView.PURCHASE_HISTORY -> {
                    PurchaseHistoryView()
                }
                else -> WorkingOnIt()
            }
        }
    }
}

/**
 * Title of the settings top bar.
 */
@Composable
internal fun settingsTopBarTitle() {
    // The title is a literal string, not a string resource.
    Text(text = "Settings", style = BravaLorTypography.headline)
}

/**
 * Back icon of the settings top bar: the caret kept in ComposableSingletons.
 */
@Composable
internal fun settingsIcon() {
    ComposableSingletonsSettingsScreenKt.backIcon()
}
