/*
 * Registers two destinations on a navigation graph: a "HOME" screen that passes every constructor
 * value on to BonusContentHomeContent, and a bottom sheet route that reads a bonusContentUrl query
 * argument and shows the gallery sheet. Because the class implements (NavGraphBuilder) -> Unit, an
 * instance can be used wherever a graph-building lambda is expected, so the caller builds it once
 * with all the screen's state and hands it over. Both destinations share the same MutableState
 * holders, navController and scope by reference, so a flag such as permissionRequested set from
 * the sheet is seen by the home content. The sheet only opens if callers build the same route
 * string, as OpenBonusContentSheetAction does.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.bottomSheet
import com.google.accompanist.permissions.PermissionState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.presenter.service.cast.CastMediaState
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.composables.BonusContentGalleryBottomSheet
import com.bravalor.presenter.ui.home.viewmodels.BonusContentState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.utilities.UserUIState
import kotlinx.coroutines.CoroutineScope

/**
 * The class keeps no state of its own, and every field is captured only to be passed through.
 * Adding a parameter to BonusContentHomeContent or to the gallery actions therefore means adding
 * it here and where this class is constructed.
 */
internal class BonusContentNavGraph(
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
) : (NavGraphBuilder) -> Unit {
    /**
     * Runs each time the graph is built. The destinations read the captured fields when their
     * content is composed, not when they are registered.
     */
    override fun invoke(navBuilder: NavGraphBuilder) {
        // Route names are plain strings, so any navigate call or start-destination reference to
        // this screen must spell "HOME" exactly.
        navBuilder.composable("HOME") {
            BonusContentHomeContent(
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
                castMediaState = castMediaState,
                writeExternalPermissionState = writeExternalPermissionState,
                bonusContentViewModel = bonusContentViewModel,
                scope = scope,
                context = context,
                showSettings = showSettings,
                showSpeedSelector = showSpeedSelector,
                onOpenLink = onOpenLink,
                showExternalLinkDialog = showExternalLinkDialog,
                activity = activity,
                descriptionTextScrollState = descriptionTextScrollState,
                userUIState = userUIState,
                sheetState = sheetState,
                videoState = videoState,
                externalLinkUrl = externalLinkUrl,
                permissionRequested = permissionRequested,
            )
        }

        // The URL is sent as a query argument, so callers must percent-encode it. For example, a
        // value sent as "a%20b" is read back here as "a b".
        navBuilder.bottomSheet(route = "sheet?bonusContentUrl={bonusContentUrl}") {
            // If the arguments bundle or the key is missing, this gives an empty string rather
            // than null. Both gallery actions therefore always receive a non-null URL, which may
            // be "".
            val selectedBonusContentUrl = it.arguments?.getString("bonusContentUrl").orEmpty()
            // Both actions are built with the same selected URL and navController. A close request
            // calls closeBottomSheet with that same controller.
            BonusContentGalleryBottomSheet(
                downloadOrDeleteBonusContentClicked = galleryDownloadAction(
                    bonusContentViewModel = bonusContentViewModel,
                    selectedBonusContentUrl = selectedBonusContentUrl,
                    scope = scope,
                    context = context,
                    navController = navController,
                ),
                checkPermission = galleryPermissionAction(
                    bonusContentViewModel = bonusContentViewModel,
                    selectedBonusContentUrl = selectedBonusContentUrl,
                    scope = scope,
                    context = context,
                    writeExternalPermissionState = writeExternalPermissionState,
                    navController = navController,
                    permissionRequested = permissionRequested,
                ),
                onCloseClicked = { closeBottomSheet(navController) },
            )
        }
    }
}
