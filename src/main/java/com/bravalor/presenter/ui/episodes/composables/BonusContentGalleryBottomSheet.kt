/*
 * Draws the body of a bottom sheet: a download row and a share row split by a divider, then a
 * full-width rounded Cancel button. Each tap only forwards to the matching callback. Nothing here
 * holds state or hides the sheet, so the caller must dismiss it. Row text color follows the system
 * dark-mode setting.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.buttonGray
import com.bravalor.presenter.ui.theme.lightGray

@Composable
fun BonusContentGalleryBottomSheet(
    onShare: () -> Unit,
    onDownload: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The call order here is the on-screen order, top to bottom.
        BonusContentGalleryBottomSheetItem(
            icon = Icons.Default.Download,
            title = "Download Photo",
            onClick = { onDownload() }
        )
        BottomSheetDivider()
        BonusContentGalleryBottomSheetItem(
            icon = Icons.Default.Share,
            title = "Share Photo",
            onClick = { onShare() }
        )
        // Only containerColor is overridden, so the other colors keep the outlined-button
        // defaults. The label is always white, unlike the theme-dependent row titles.
        Button(
            onClick = { onCancel() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = buttonGray
            ),
            content = {
                Text(
                    "Cancel",
                    style = BravaLorTypography.body.copy(color = Color.White)
                )
            }
        )
    }
}

/**
 * The defaults let the row be called with no arguments: a download icon, an empty title and a
 * click that does nothing.
 */
@Composable
fun BonusContentGalleryBottomSheetItem(
    icon: ImageVector = Icons.Default.Download,
    title: String = "",
    onClick: () -> Unit = {}
) {
    // The system setting is read at composition, so the title color tracks the device's dark mode.
    val isDarkTheme = isSystemInDarkTheme()
    Row(
        modifier = Modifier
            .height(55.dp)
            .clickable {
                onClick()
            }
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // An empty contentDescription marks the icon as decorative, leaving the title to carry the
        // meaning. The 4dp top padding sits inside the 22dp size, giving an area about 18dp tall
        // and pushing the icon down.
        Icon(
            imageVector = icon,
            contentDescription = "",
            modifier = Modifier
                .size(22.dp)
                .padding(top = 4.dp)
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = title,
            style = BravaLorTypography.body.copy(color = if (isDarkTheme) Color.White else Color.Black)
        )
    }
}

@Composable
fun BottomSheetDivider() {
    // Because fillMaxWidth fixes the width constraint first, width(1.dp) is coerced to it and the
    // divider stays full width. Thickness comes from the divider's default.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .width(1.dp),
        color = lightGray
    )
}
