/*
 * Shows a modal dialog where the user picks one sort field and one sort direction, then hands both
 * to onApply. Two remembered state values start from currentSortedBy and currentOrderBy and change
 * only when an option row is tapped. Nothing leaves the dialog until Apply is pressed, so
 * dismissing drops any unapplied choice. The close icon, the "Close" text and a back press all
 * call onDismiss, while a tap outside does nothing.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy

/**
 * Every parameter has a default, so the dialog can be called with no arguments, as the preview
 * does. The callbacks default to no-ops, and isListenView changes only one label.
 */
@Composable
fun SortEpisodesOptionsDialog(
    onApply: (SortedBy, OrderBy) -> Unit = { _, _ -> },
    onDismiss: () -> Unit = {},
    currentSortedBy: SortedBy = SortedBy.NEW,
    currentOrderBy: OrderBy = OrderBy.ASC,
    isListenView: Boolean = false
) {
    // remember has no keys, so the current values are read only on first composition. If the
    // caller passes different current values while the dialog stays shown, the selection is not
    // reset to them.
    var selectedSortedBy by remember { mutableStateOf(currentSortedBy) }
    var selectedOrderBy by remember { mutableStateOf(currentOrderBy) }
    // The dialog never hides itself. The caller must stop composing it after onDismiss or onApply.
    // Because dismissOnClickOutside is false, taps outside the window are ignored, but a back
    // press still reaches onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
    ) {
        // The border and the background share the same 8dp rounded shape, so the fill lines up
        // with the magenta outline.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, magenta, RoundedCornerShape(8.dp))
                .background(
                    color = background,
                    shape = RoundedCornerShape(8.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Arrangement.End pushes the single close icon to the top-right corner.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = onDismiss,
                    content = {
                        Icon(
                            modifier = Modifier,
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Close",
                            tint = magenta
                        )
                    }
                )
            }
            Text(
                text = "Sort Options",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = BravaLorTypography.header4
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The option area takes 85% of the dialog width and is centered, so it sits inset from
            // the border.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sort By Section
                Text(
                    text = "Sort By",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp, horizontal = 0.dp),
                    textAlign = TextAlign.Start,
                    style = BravaLorTypography.body
                )
                HorizontalDivider(
                    modifier = Modifier,
                    thickness = 1.dp,
                    color = magenta
                )
                
                // Sort By Options - Show actual SortedBy enum values
                SortedBy.entries.forEach { sortedBy ->
                    val displayLabel = if (isListenView && sortedBy == SortedBy.VIEWS) {
                        "Plays"
                    } else {
                        sortedBy.label
                    }
                    // Exactly one entry equals selectedSortedBy, so exactly one row gets the
                    // magenta text and the highlight pill.
                    val textColor = if (selectedSortedBy == sortedBy) magenta else Color.White
                    val backgroundColor =
                        if (selectedSortedBy == sortedBy) iconButtonBackground else Color.Transparent
                    Spacer(modifier = Modifier.height(12.dp))
                    // Modifier order matters here. The background is applied before the padding,
                    // so the pill covers the padded area. The clickable comes after the padding,
                    // so it acts on the inner text area. A tap only writes state, and
                    // recomposition then moves the highlight.
                    Text(
                        text = displayLabel,
                        modifier = Modifier
                            .wrapContentSize()
                            .background(backgroundColor, RoundedCornerShape(12.dp))
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                            .clickable { selectedSortedBy = sortedBy },
                        textAlign = TextAlign.Start,
                        style = BravaLorTypography.body.copy(color = textColor)
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Ordering By Section
                Text(
                    text = "Ordering By",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp, horizontal = 0.dp),
                    textAlign = TextAlign.Start,
                    style = BravaLorTypography.body
                )
                HorizontalDivider(
                    modifier = Modifier,
                    thickness = 1.dp,
                    color = magenta
                )
                
                // Order By Options - Show actual OrderBy enum values
                OrderBy.entries.forEach { orderBy ->
                    val textColor = if (selectedOrderBy == orderBy) magenta else Color.White
                    val backgroundColor =
                        if (selectedOrderBy == orderBy) iconButtonBackground else Color.Transparent
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = orderBy.label,
                        modifier = Modifier
                            .wrapContentSize()
                            .background(backgroundColor, RoundedCornerShape(12.dp))
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                            .clickable { selectedOrderBy = orderBy },
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.body.copy(color = textColor)
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))

                // onApply receives whatever is selected at the moment of the tap. For example, if
                // the dialog opens with NEW/ASC and the user taps VIEWS, Apply passes VIEWS and
                // ASC. The dialog stays composed until the caller removes it.
                ReusableButton(
                    text = "Apply",
                    onClick = { onApply(selectedSortedBy, selectedOrderBy) }
                )
                // This behaves like the close icon. It calls onDismiss and discards the
                // selections.
                Text(
                    text = "Close",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 24.dp)
                        .clickable { onDismiss() },
                    textAlign = TextAlign.Center,
                    style = BravaLorTypography.callout.copy(
                        color = magenta
                    )
                )
            }
        }
    }
}

/**
 * The preview uses every default, so it renders with NEW and ASC highlighted and with callbacks
 * that do nothing.
 */
@Preview(showBackground = false, backgroundColor = 0x000000)
@Composable
fun SortOptionsDialogPreview() {
    BravaLorTheme {
        SortEpisodesOptionsDialog()
    }
}
