/*
 * Renders a round cast button only while the host activity's connectivity observer reports the
 * network as available. A tap opens a route controller dialog when connected, a Play Services
 * check plus a warning toast for state 5, and otherwise a route chooser limited to cast devices.
 * When animate is true, a launched effect sets expand, which widens the button to 120.dp and
 * shifts its color. The width animation's finish listener then waits and collapses it, and calls
 * onAnimationFinished once it is collapsed again.
 */
package com.bravalor.presenter.ui.widget.video

import android.app.Activity
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.information
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.awaitFrame

@Composable
fun VideoCastButton(
    castState: Int,
    onPlayer: Boolean,
    size: Dp = 25.dp,
    iconSize: Dp = 20.dp,
    bgColor: Color = Color.Transparent,
    animate: Boolean = false,
    onAnimationFinished: () -> Unit = {}
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The cast throws ClassCastException unless the composable is hosted in a
    // ConnectionObserverActivity, including in previews.
    val connectionObserverActivity = context as ConnectionObserverActivity
    // The initial value comes from the observer's current status, so the first composition has a
    // status before the flow emits.
    val networkStatus by connectionObserverActivity.connectivityObserver.observe().collectAsState(
        initial = connectionObserverActivity.connectivityObserver.connectionStatus
    )
    var expand by remember { mutableStateOf(false) }
    // Both directions take 2000 ms. With animate true, the width grows 25.dp to 120.dp (2 s),
    // waits 2 s, shrinks back (2 s), and then reports completion, about 6 s in all.
    val width by animateDpAsState(
        targetValue = if (!expand) size else 120.dp,
        animationSpec = tween(
            durationMillis = if (!expand) 2000 else 2000
        ), label = "cast button width",
        finishedListener = {
            if (animate) {
                // The listener runs after each settled animation. A collapsed finish ends the
                // cycle, while an expanded finish schedules the collapse.
                if (!expand) onAnimationFinished()
                else {
                    // The delay needs a coroutine because the finish listener is not a suspend
                    // context.
                    coroutineScope.launch {
                        delay(2000)
                        expand = false
                    }
                }
            }
        }
    )
    // Fades to information in 200 ms on expand and back to bgColor over 5000 ms on collapse. It is
    // only drawn when animate is true.
    val color by animateColorAsState(
        targetValue = if (!expand) bgColor else information,
        animationSpec = tween(
            durationMillis = if (!expand) 5000 else 200
        ), label = "cast button color"
    )

    // When the network is not Available, nothing is emitted, so the button takes no space.
    if (networkStatus == ConnectivityObserver.NetworkStatus.Available) {
        // The tint is recomputed only when castState or onPlayer changes. For example, CONNECTED
        // with onPlayer true gives magenta, and CONNECTED with onPlayer false gives white.
        val tint = remember(castState, onPlayer) {
            when (castState) {
                // CastState.NOT_CONNECTED and 5 are always white, whatever onPlayer is.
                CastState.NOT_CONNECTED,
                5 -> Color.White
                else -> {
                    if (onPlayer) magenta
                    else Color.White
                }
            }
        }

        // Keyed on animate, so switching animate from false to true restarts the expand cycle.
        LaunchedEffect(animate) {
            if (animate) {
                // Waiting one frame lets the collapsed width settle as the animation's start
                // before the target changes.
                awaitFrame()
                expand = true
            }
        }

        // Without animate, the button is a fixed size square circle in bgColor, and the width and
        // color animations are ignored.
        Box(
            modifier = if (animate) Modifier
                .size(width, size)
                .background(color, shape = CircleShape)
            else Modifier
                .size(size)
                .background(bgColor, shape = CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label only shows in the last stretch of growth (width between 100.dp and
                // 120.dp). It hides as soon as expand turns false.
                AnimatedVisibility(
                    visible = expand && width > 100.dp,
                    content = ComposableSingletons_VideoCastButtonKt.screencastLabel
                )
                IconButton(
                    onClick = {
                        when (castState) {
                            CastState.CONNECTED -> {
                                MediaRouteControllerDialog(context).show()
                            }

                            // The Boolean from checkPlayServices is ignored, and the toast shows
                            // whether or not a resolution dialog appears.
                            5 -> {
                                checkPlayServices(connectionObserverActivity)
                                Toasty.warning(
                                    context,
                                    "Cast not available", Toast.LENGTH_SHORT
                                ).show()
                            }

                            else -> {
                                // Use this if you want user select specific Chromecast device
                                MediaRouteChooserDialog(context).apply {
                                    // Limits listed routes to devices that support the default
                                    // media receiver application.
                                    routeSelector = MediaRouteSelector.Builder()
                                        .addControlCategory(
                                            CastMediaControlIntent.categoryForCast(
                                                CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID
                                            )
                                        ).build()
                                }.show()
                            }
                        }
                    }
                ) {
                    // Only CONNECTED gets the connected icon. Every other state, 5 included, shows
                    // the plain cast icon.
                    Icon(
                        imageVector = if (castState == CastState.CONNECTED)
                            Icons.Filled.CastConnected
                        else Icons.Filled.Cast,
                        contentDescription = "Cast button",
                        modifier = Modifier.size(iconSize),
                        tint = tint
                    )
                }
            }
        }
    }
}


/**
 * Shows the connected, magenta variant, and it still needs a ConnectionObserverActivity as its
 * context.
 */
@Composable
fun VideoCastButtonPreview() {
    BravaLorTheme {
        VideoCastButton(
            castState = CastState.CONNECTED,
            onPlayer = true
        )
    }
}

/**
 * Returns true only for SUCCESS. Errors that cannot be resolved return false without showing any
 * dialog.
 */
fun checkPlayServices(activity: Activity): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(activity)
    if (result != ConnectionResult.SUCCESS) {
        if (googleAPI.isUserResolvableError(result)) {
            // 2404 is the request code for the resolution dialog
            googleAPI.getErrorDialog(activity, result,
                2404)?.show()
        }
        return false
    }
    return true
}
