/*
 * Builds the app's Material 3 theme. It takes the colour scheme from the wallpaper on Android 12
 * and later when dynamic colour is on, and otherwise from the fixed dark or light scheme. It then
 * paints both system bars with the given background and light icons before wrapping the content in
 * MaterialTheme.
 */
package com.bravalor.presenter.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController

private val mDarkColorScheme = darkColorScheme(
    primary = magenta,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

private val mLightColorScheme = lightColorScheme(
    primary = magenta,
    secondary = PurpleGrey40,
    tertiary = Pink40
)

/**
 * The background default is written fully qualified because the parameter of the same name would
 * otherwise shadow the package-level colour.
 */
@Composable
fun BravaLorTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    background: Color = com.bravalor.presenter.ui.theme.background,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // S is API 31. On API 30 with dynamicColor true, this branch is skipped and darkTheme
        // picks a fixed scheme, so magenta is primary only in the fixed schemes.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> mDarkColorScheme
        else -> mLightColorScheme
    }

    val systemUiController = rememberSystemUiController()
    val view = LocalView.current
    // In previews the view runs in edit mode, and its context is not necessarily an Activity, so
    // the cast below is avoided there.
    if (!view.isInEditMode) {
        // Paint both system bars with the background colour and keep their icons light
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = background.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
            WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = false

            systemUiController.setNavigationBarColor(
                color = background,
                darkIcons = false
            )
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(8.dp)),
        content = content
    )
}
