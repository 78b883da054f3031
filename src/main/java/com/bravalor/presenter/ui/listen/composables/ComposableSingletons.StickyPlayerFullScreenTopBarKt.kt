/*
 * Holds two top-level composable lambdas, each created once and reused: an empty slot and a small
 * white down-arrow icon.
 */
package com.bravalor.presenter.ui.listen.composables

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws nothing, for callers that must pass a composable slot.
 */
internal val emptyTopBarContent: @Composable () -> Unit =
    {
    }

/**
 * A 20 dp downward arrow, labelled "close" for accessibility.
 */
internal val collapseArrowIcon: @Composable () -> Unit =
    {
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = "close",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
    }
