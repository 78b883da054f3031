/*
 * Shows a modal dialog that lists subscription options and lets the user pick one, then hands the
 * chosen id to the caller. It also provides a preview and a helper that returns the staging or
 * production legacy subscription list. OptionsSelectionDialog owns the selected id as Compose
 * state and passes it down to DialogContent, which draws one SubscriptionOption row per entry.
 * Tapping a row sends the id back up, which updates the state and recomposes the rows. The close
 * icon, the Cancel text and the back press all call onDismiss.
 */
package com.bravalor.presenter.ui.widget

import android.content.Context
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
import com.bravalor.presenter.ui.subscriptions.model.PurchaseSubscription
import com.bravalor.presenter.ui.subscriptions.model.SubscriptionData
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.isStaging

@Composable
fun OptionsSelectionDialog(
    title: String,
    options: List<PurchaseSubscription>,
    initialSelectedOption: String? = null,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
    saveButtonText: String = "Save",
    showDialog: Boolean = true // Show this dialog
) {
    // If showDialog is false, do not show the dialog
    if (!showDialog) return

    // An empty string means nothing is selected. remember has no key, so the value is set only
    // once: later changes to initialSelectedOption do not reset it while the dialog stays in
    // composition.
    var selectedOptionId by remember { mutableStateOf(initialSelectedOption ?: "") }

    // Clicks outside are ignored, so the dialog closes only through back press, the close icon or
    // Cancel, and each of these calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
    ) {
        // The border and the background use the same 8dp rounded shape, so the magenta outline
        // follows the filled corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    magenta,
                    RoundedCornerShape(8.dp),
                )
                .background(
                    background,
                    RoundedCornerShape(8.dp),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The header only holds a right-aligned close button.
            DialogHeader(onDismiss = onDismiss)
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = BravaLorTypography.header4,
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The onSave lambda reads selectedOptionId when it runs, not when it is created, so it
            // always reports the latest selection.
            DialogContent(
                options = options,
                selectedOptionId = selectedOptionId,
                onOptionSelected = { selectedOptionId = it },
                saveButtonText = saveButtonText,
                onSave = {
                    onSave(selectedOptionId)
                },
                onDismiss = onDismiss
            )
        }
    }
}

@Composable
private fun DialogHeader(onDismiss: () -> Unit) {
    // Arrangement.End puts the single icon at the right edge of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        IconButton(
            onClick = onDismiss,
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                    tint = Color.White
                )
            },
        )
    }
}

@Composable
private fun DialogContent(
    options: List<PurchaseSubscription>,
    selectedOptionId: String,
    onOptionSelected: (String) -> Unit,
    saveButtonText: String,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Options and buttons take 85% of the dialog width and are centred inside it.
    Column(
        modifier = Modifier.fillMaxWidth(.85f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selection is matched by id equality, so two options sharing an id would both show as
        // selected. With "1002" selected in the preview list, only the second row is highlighted.
        options.forEach { option ->
            val isSelected = selectedOptionId == option.id
            SubscriptionOption(
                subscription = option,
                isSelected = isSelected,
                onSelect = { onOptionSelected(option.id) }
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // The button is disabled while no id is selected. The check inside onClick also keeps an
        // empty id from ever reaching onSave.
        ReusableButton(
            text = saveButtonText,
            onClick = {
                if (selectedOptionId.isNotEmpty()) {
                    onSave()
                }
            },
            isEnabled = selectedOptionId.isNotEmpty()
        )

        // Cancel dismisses the dialog without calling onSave, so the current selection is not
        // reported.
        Text(
            text = "Cancel",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp)
                .clickable(onClick = onDismiss),
            style = BravaLorTypography.callout.copy(color = magenta),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun SubscriptionOption(
    subscription: PurchaseSubscription,
    isSelected: Boolean,
    onSelect: () -> Unit,
) {
    // A selected row gets magenta text on the icon-button background. An unselected row gets white
    // text on a transparent background.
    val textColor = if (isSelected) magenta else Color.White
    val backgroundColor = if (isSelected) iconButtonBackground else Color.Transparent

    // The spacer is drawn before each row, so the first option also gets a 12dp gap above it.
    Spacer(modifier = Modifier.height(12.dp))

    // Shows the name and tier, for example "Sample Plan  (Tier 0)". The background comes before
    // the padding, so it fills the padded pill. The clickable comes after the padding, so only the
    // area inside the padding responds to taps.
    Text(
        text = "${subscription.name}  (Tier ${subscription.tier})",
        modifier = Modifier
            .wrapContentSize()
            .background(backgroundColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp)
            .clickable(onClick = onSelect),
        style = BravaLorTypography.body.copy(color = textColor),
        textAlign = TextAlign.Start
    )
}

@Preview
@Composable
fun OptionsSelectionDialogPreview() {
    // There is no initialSelectedOption, so the preview opens with nothing selected and Save
    // disabled.
    BravaLorTheme {
        // You can test different options here
        val dummySubscriptionList = listOf(
            PurchaseSubscription(
                id = "1001",
                name = "Sample Plan",
                price = 0.0,
                tier = 0,
                testEnabled = true
            ),
            PurchaseSubscription(
                id = "1002",
                name = "Sample Plan",
                price = 0.0,
                tier = 0,
                testEnabled = true
            )
        )

        OptionsSelectionDialog(
            title = "Select Legacy Subscription",
            options = dummySubscriptionList,
            onSave = {},
            onDismiss = {},
            saveButtonText = "Save",
            showDialog = true
        )
    }
}

/**
 * Returns the legacy subscriptions for the current environment, which may be an empty list.
 */
fun fetchLegacySubscription(context: Context): List<PurchaseSubscription> {
    // isStaging decides which of the two SubscriptionData lists is used.
    val subscriptions = if (context.isStaging()) {
        // Only entries whose testEnabled equals true are kept. The production branch below applies
        // the same filter.
        SubscriptionData.stgLegacySubscriptions.filter { it.testEnabled == true }
    } else {
        SubscriptionData.prodLegacySubscriptions.filter { it.testEnabled == true }
    }
    return subscriptions
}
