/*
 * Shows the app's launch screen and then moves on to the home screen. The activity installs the
 * system splash screen and hosts SplashScreenView. That view plays a Lottie intro animation and,
 * on first composition, asks the Hilt-provided view model to save device data. When the tracked
 * animation progress reaches its end, it asks the view model for the logged user. In that callback
 * it starts HomeActivity and finishes the splash activity.
 */
package com.bravalor.presenter.ui.splashscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bravalor.presenter.HomeActivity
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.backgroundGradient
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_SplashScreenActivity base that performs injection, which hiltViewModel()
 * inside SplashScreenView relies on.
 */
@AndroidEntryPoint
class SplashScreenActivity : Hilt_SplashScreenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hand the launch window over to the system-managed splash screen, before super.onCreate
        // as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Enable edge-to-edge display for modern Android UI
        enableEdgeToEdge()
        
        setContent {
            BravaLorTheme(background = Color.Transparent) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    SplashScreenView()
                }
            }
        }
    }
}

@Composable
fun SplashScreenView(model: SplashScreenViewModel = hiltViewModel()) {
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.intro))
    // rememberSaveable keeps this flag across activity recreation, so playback state survives a
    // rotation.
    val isPlaying by rememberSaveable {
        mutableStateOf(true)
    }

    val context = LocalContext.current
    // A safe cast; if the context is not an Activity, this is null and the navigation calls below
    // do nothing.
    val activity = context as? Activity

    // Animation state
    val progress by animateLottieCompositionAsState(
        composition.value,
        isPlaying = isPlaying
    )

    // Keyed on progress, so the effect restarts on every new value. Only the final value, 1f,
    // starts the logged-user lookup, which happens once with the default single iteration.
    LaunchedEffect(progress) {
        if (progress == 1f) {
            model.retrieveLoggedUser {
                // Open the home screen and close the splash
                activity?.startActivity(Intent(activity, HomeActivity::class.java))
                activity?.finish()
            }
        }
    }

    // A constant key runs this once when the view enters composition, not on recomposition,
    // alongside the animation and independent of its progress.
    LaunchedEffect(key1 = true) {
        model.saveDeviceData()
    }

    // Splash Screen UI
    Box(modifier = Modifier
        .fillMaxSize()
        .background(brush = backgroundGradient)) {
        // A translucent black layer darkens the gradient behind the animation.
        Box(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.6f))
                .fillMaxSize()
        ) {
            Box(
                modifier = Modifier
                    .size(300.dp)
                    .align(Alignment.Center),
            ) {
                // This overload drives its own playback of the composition; the progress above is
                // a separate clock that only decides when navigation happens.
                LottieAnimation(
                    composition = composition.value,
                )
            }
        }
    }
}
