/*
 * Holds a composable lambda that draws a small red error-outline icon, so it can be passed
 * anywhere a composable slot is expected.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R

val customBasicTextFieldErrorIcon: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.error_outline),
        contentDescription = "error",
        modifier = Modifier.size(16.dp),
        tint = Color.Red
    )
}
