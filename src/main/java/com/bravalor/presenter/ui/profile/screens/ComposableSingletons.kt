package com.bravalor.presenter.ui.profile.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R

/**
 * Each lambda here is built once, when this object is first accessed, and every caller shares that
 * one instance.
 */
object ComposableSingletonsSettingsScreenKt {

    /**
     * Title of the settings top bar; built once, during this object's initialization, and later
     * reads return the same lambda.
     */
    internal val title: @Composable () -> Unit = { settingsTopBarTitle() }

    // White caret icon for the back button of the settings screen
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.caret_left),
            contentDescription = "back",
            modifier = Modifier.size(12.dp),
            tint = Color.White
        )
    }
}
