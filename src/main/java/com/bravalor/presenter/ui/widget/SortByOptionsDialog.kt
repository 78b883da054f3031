/*
 * Shows a modal sort picker: when showDialog is true, a bordered dialog lists each SortOption as a
 * tappable row and highlights in magenta the one whose slug matches selectedItemSlug. Tapping a
 * row reports that option's slug through onOptionSelected, and only the close button calls
 * onDismissRequest. The caller owns both the selection and the visibility flag, so it must update
 * them for the dialog to change.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta

@Composable
fun SortByOptionsDialog(
    showDialog: Boolean = true,
    selectedItemSlug: String,
    onDismissRequest: () -> Unit,
    sortOptions: List<SortOption>,
    onOptionSelected: (String) -> Unit,
) {

    // When showDialog is false nothing is composed, so the caller hides the dialog by setting this
    // flag to false.
    if (showDialog) {
        // The dialog's own dismiss request is an empty lambda and back press is disabled, so
        // neither back nor an outside tap closes it; only the close button below reaches
        // onDismissRequest.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = false,
            ),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background, shape = RoundedCornerShape(8.dp))
                    .border(1.dp, magenta, RoundedCornerShape(8.dp))
                    .padding(30.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "Sort by",
                        style = BravaLorTypography.header4.copy(
                            color = Color.White
                        )
                    )
                    Spacer(Modifier.height(10.dp))
                    // Options render in list order. A row is highlighted only when its slug equals
                    // selectedItemSlug, so with no match none is highlighted, and with repeated
                    // slugs every match is. The item hands back its display text, but this lambda
                    // ignores it and reports option.slug instead; for example, text "Newest" with
                    // slug "newest" reports "newest".
                    sortOptions.forEach { option ->
                        SortByOptionItem(
                            text = option.text,
                            isSelected = option.slug == selectedItemSlug,
                            onOptionSelected = { onOptionSelected(option.slug) },
                        )
                    }
                }
            }
            // The close row is a sibling of the card Box rather than inside its padding, and it
            // pushes the button to the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                IconButton(
                    onClick = onDismissRequest
                ) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
        }
    }
}

@Composable
private fun SortByOptionItem(
    text: String,
    isSelected: Boolean,
    onOptionSelected: (String) -> Unit
) {
    // The whole full-width row is clickable and passes its own text to the callback. Selection
    // changes only the colour, magenta versus white, on the same bodySmall style.
    Text(
        text,
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .clickable { onOptionSelected(text) },
        textAlign = TextAlign.Start,
        style = if (isSelected) BravaLorTypography.bodySmall.copy(color = magenta)
        else BravaLorTypography.bodySmall.copy(color = Color.White)
    )
}
