/*
 * Supplies the content of a navigation destination for the bonus-content detail screen. It lays
 * out a Material3 Scaffold whose top bar and body receive state objects held by this class. The
 * top bar and body share the same view models, bonusContent, and the full-screen, image-options,
 * position, watch and cast states. Because they hold the same MutableState instances, a change
 * made on one side is seen by the other on the next recomposition. Navigation, back handling,
 * origin and cast media state go only to the top bar. Permissions, sheet, link and
 * playback-setting states go only to the body.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.google.accompanist.permissions.PermissionState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.presenter.service.cast.CastMediaState
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.home.viewmodels.BonusContentState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.utilities.UserUIState

import kotlinx.coroutines.CoroutineScope

/**
 * The class is typed as a composable with an AnimatedContentScope receiver and a NavBackStackEntry
 * argument, so an instance can be passed where a destination's content lambda is expected. It
 * holds every dependency in its fields, so the lambda itself needs no parameters beyond that
 * receiver and argument.
 */
internal class ScaffoldContent(
    private val videoViewModel: VideoViewModel,
    private val navigator: DestinationsNavigator,
    private val bonusContent: BonusContentModel,
    private val navController: NavHostController,
    private val isFullScreen: MutableState<Boolean>,
    private val showImageOptions: MutableState<Boolean>,
    private val currentPosition: MutableIntState,
    private val watchUIState: State<BonusContentState>,
    private val castSessionState: State<Int>,
    private val origin: BonusContentDetailScreenActivity.ORIGIN,
    private val audioViewModel: AudioViewModel,
    private val onBack: () -> Unit,
    private val castMediaState: State<CastMediaState>,
    private val writeExternalPermissionState: PermissionState,
    private val bonusContentViewModel: BonusContentViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val showSettings: MutableState<Boolean>,
    private val showSpeedSelector: MutableState<Boolean>,
    private val onOpenLink: (String) -> Unit,
    private val showExternalLinkDialog: MutableState<Boolean>,
    private val activity: ComponentActivity,
    private val descriptionTextScrollState: ScrollState,
    private val userUIState: State<UserUIState>,
    private val sheetState: SheetState,
    private val videoState: State<VideoState>,
    private val externalLinkUrl: MutableState<String>,
    private val permissionRequested: MutableState<Boolean>,
) : @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
    // Neither contentScope nor entry is read. Everything shown comes from the constructor fields,
    // so another back-stack entry yields the same content for the same fields.
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The Scaffold hands innerPadding to the body so its content can be offset below the top
        // bar. The container is painted with the theme's background colour.
        Scaffold(
            topBar = {
                ScaffoldTopBar(
                    videoViewModel = videoViewModel,
                    navigator = navigator,
                    bonusContent = bonusContent,
                    navController = navController,
                    isFullScreen = isFullScreen,
                    showImageOptions = showImageOptions,
                    currentPosition = currentPosition,
                    watchUIState = watchUIState,
                    castSessionState = castSessionState,
                    origin = origin,
                    audioViewModel = audioViewModel,
                    onBack = onBack,
                    castMediaState = castMediaState
                )
            },
            containerColor = background,
            content = { innerPadding ->
                ScaffoldBody(
                    innerPadding = innerPadding,
                    bonusContent = bonusContent,
                    writeExternalPermissionState = writeExternalPermissionState,
                    bonusContentViewModel = bonusContentViewModel,
                    scope = scope,
                    context = context,
                    videoViewModel = videoViewModel,
                    audioViewModel = audioViewModel,
                    showSettings = showSettings,
                    showSpeedSelector = showSpeedSelector,
                    onOpenLink = onOpenLink,
                    showExternalLinkDialog = showExternalLinkDialog,
                    isFullScreen = isFullScreen,
                    castSessionState = castSessionState,
                    activity = activity,
                    descriptionTextScrollState = descriptionTextScrollState,
                    currentPosition = currentPosition,
                    watchUIState = watchUIState,
                    userUIState = userUIState,
                    sheetState = sheetState,
                    videoState = videoState,
                    externalLinkUrl = externalLinkUrl,
                    showImageOptions = showImageOptions,
                    permissionRequested = permissionRequested
                )
            },
        )
    }
}
