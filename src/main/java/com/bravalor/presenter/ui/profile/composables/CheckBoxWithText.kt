/*
 * Lays out caller content and a switch in one full-width row, with SpaceBetween pushing the switch
 * to the right edge. The switch is controlled: it shows only the given checked value and passes
 * each toggle to the callback, so the caller must store the new value for it to move.
 */
package com.bravalor.presenter.ui.profile.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.mediumGray

@Composable
fun CheckBoxWithText(
    checked: Boolean = false,
    content: @Composable RowScope.() -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        content()
        // Borders are transparent in both states, so only the track colour tells on from off.
        Switch(checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            thumbContent = {},
            colors = SwitchDefaults.colors(
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = mediumGray,
                checkedTrackColor = magenta,
                uncheckedBorderColor = Color.Transparent,
                checkedBorderColor = Color.Transparent
            ))
    }
}
