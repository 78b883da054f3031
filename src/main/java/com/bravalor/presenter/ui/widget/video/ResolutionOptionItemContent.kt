/*
 * Draws one row in a lazy list of resolution options, looked up by index in a fixed list.
 * Selection lives in one shared MutableState: a tap anywhere on the row, or on its radio button,
 * writes that row's option string into it. Each row compares its own option with that value to
 * decide whether its radio button is checked, so all rows built by one instance stay in step.
 */
package com.bravalor.presenter.ui.widget.video

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta

/**
 * All rows built by one instance share selectedOption, so picking one row clears the check on the
 * others.
 */
class ResolutionOptionItemContent(
    private val items: List<String>,
    private val selectedOption: MutableState<String>
)  {
    @Composable
    operator fun invoke(scope: LazyItemScope, item: Int) {
        val option = items[item]
        // The whole row is clickable, so tapping the label also selects the option.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { selectedOption.value = option }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 150dp width keeps the label columns aligned from row to row.
            Row(
                modifier = Modifier.width(150.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(8.dp))
                RadioButton(
                    selected = (option == selectedOption.value),
                    onClick = { selectedOption.value = option },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color.Magenta,
                        unselectedColor = Color.Gray
                    )
                )
                Text(
                    text = option,
                    style = BravaLorTypography.body,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = getResolutionLogo(option),
                    modifier = Modifier.padding(bottom = 6.dp),
                    style = BravaLorTypography.bodySmall.copy(color = magenta),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
