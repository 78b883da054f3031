package com.bravalor.presenter.ui.splashscreen

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.bravalor.presenter.ui.theme.BravaLorTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt requires this annotation on the host activity before it, or composables it hosts, can
 * receive injected dependencies.
 */
@AndroidEntryPoint
class SplashScreenActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Hand the launch window over to the system-managed splash screen.
        installSplashScreen()

        // Enable edge-to-edge display for modern Android UI
        enableEdgeToEdge()
        
        setContent {
            BravaLorTheme(backgroundColor = Color.Transparent) {
                // With edge-to-edge enabled, a full-size Surface also paints behind the status and
                // navigation bars, using the theme's background colour.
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
