/*
 * Shows a left-arrow back icon tinted white, with "back" as its content description; it takes no
 * parameters and handles no clicks.
 */
package com.bravalor.presenter.ui.authentication.resetpassword.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.bravalor.presenter.ui.theme.white

@Composable internal fun ResetPasswordBackIcon() {
    Icon(imageVector = Icons.Default.KeyboardArrowLeft, contentDescription = "back", tint = white)
}
