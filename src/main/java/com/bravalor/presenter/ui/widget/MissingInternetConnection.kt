/*
 * Wraps screen content in a full-size box and swaps it for a fixed-height offline banner when the
 * caller reports that connectivity is lost. The two branches are exclusive, so while the banner is
 * shown the content lambda is not composed at all, and any remembered state inside it leaves
 * composition.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.theme.error
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Because the default is false, a call that omits hasConnection shows the banner instead of the
 * content.
 */
@Composable
fun ConnectivityInternetView(
    hasConnection: Boolean? = false,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Only an explicit "false" shows the banner; null still shows the content
        if (hasConnection == false) {
            // The banner's own align pins it to the bottom edge, overriding the outer box's
            // TopStart alignment, so the top of the screen stays empty while offline.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .align(Alignment.BottomCenter)
                    .background(darkGray10),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "You are not connected to the Internet!",
                    modifier = Modifier.fillMaxWidth(),
                    style = BravaLorTypography.body.copy(
                        color = error,
                        fontSize = 18.nonScaledSp
                    ),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            content()
        }
    }
}
