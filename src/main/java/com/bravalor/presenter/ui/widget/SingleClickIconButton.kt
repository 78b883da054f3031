package com.bravalor.presenter.ui.widget

import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import io.github.mmolosay.debounce.debounced
import kotlin.time.Duration.Companion.milliseconds

/**
 * Icon button that drops repeated taps. The wrapper is remembered once and always calls the latest
 * onClick, so passing a new callback does not run a stale capture.
 */
@Composable
fun SingleClickIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    icon: @Composable () -> Unit = {}
) {
    // Ignores repeated clicks within 500 ms of the last executed one
    val currentOnClick = rememberUpdatedState(onClick)
    val debouncedClick = remember {
        debounced(
            500.milliseconds,
            {},
            {},
            { currentOnClick.value() }
        )
    }
    IconButton(
        modifier = modifier,
        onClick = debouncedClick,
        colors = colors,
        content = icon
    )
}
