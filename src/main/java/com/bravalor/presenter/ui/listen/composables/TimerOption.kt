/*
 * Renders one timer choice as a text button. Each styling choice compares selectedId with
 * optionId. On a match the button gets horizontal padding, an iconButtonBackground fill and a
 * magenta label. Otherwise it is transparent and unpadded with a white label. Clicks go straight
 * to onClick, so the caller holds the selection.
 */
package com.bravalor.presenter.ui.listen.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Highlights the option whose number equals selectedId; a null selectedId matches no option,
 * so every option then shows unselected.
 */
@Composable
fun TimerOption(selectedId: Int? = 0, text: String = "When Current Episode Ends", optionId: Int = 1, onClick: () -> Unit = {}) {
    // Horizontal content padding is 10.dp only when the option is selected; an unselected option
    // sits flush.
    TextButton(
        onClick = onClick,
        contentPadding = if (selectedId == optionId) PaddingValues(10.dp, 0.dp) else PaddingValues(0.dp, 0.dp),
        colors = ButtonDefaults.textButtonColors(if (selectedId == optionId) iconButtonBackground else Color.Transparent),
    ) {
        // Both content-padding choices use 0.dp vertically, so the label's 7.dp vertical padding
        // gives the button all of its height.
        Text(
            text = text,
            style = BravaLorTypography.footnote.copy(
                color = if (selectedId == optionId) magenta else Color.White,
                fontSize = 13.nonScaledSp,
            ),
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 7.dp),
        )
    }
}
