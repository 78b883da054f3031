/*
 * Shows a modal report form in which the user picks a reason from a dropdown, may type a message,
 * and then submits or cancels. ReportDialog holds the message text and the selected reason id,
 * while ReasonDropdownMenu lists the options, shows the chosen title and passes the chosen
 * option's id back up through its callback, clearing it to empty when it first composes. The
 * submit button stays disabled while that id is empty. The Cancel text and the close icon both
 * clear the message and call onCancel, and the caller hides the dialog through showDialog.
 */
package com.bravalor.presenter.ui.widget.comments

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography

/**
 * Draws the report dialog while showDialog is true and hands the selection and message to
 * onReport. Passing null for maxMessageLength removes the length limit, and a null onReport or
 * onCancel turns that action into a no-op apart from the local state change.
 */
@Composable
fun ReportDialog(
    title: String,
    options: List<ReportReasonModel>,
    showDialog: Boolean = true,
    maxMessageLength: Int? = 500,
    onCancel: (() -> Unit)? = null,
    onReport: ((comment: String, reportId: String) -> Unit)? = null,
) {
    // Kept with rememberSaveable and outside the showDialog check, so the typed message survives
    // recreation and stays the same when the dialog is hidden and shown again.
    var messageText by rememberSaveable { mutableStateOf("") }
    // Holds the selected option's id, not its title; an empty string means no reason is chosen.
    var reasonText by rememberSaveable { mutableStateOf("") }

    // Nothing closes the dialog from inside; it disappears only when the caller sets showDialog to
    // false, usually from onCancel or onReport.
    if (showDialog) {

        // The empty onDismissRequest and the disabled back press mean outside taps and the back
        // key are ignored, so only Cancel, the close icon or the caller can end the dialog.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false)
        ) {
            Box (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = background, shape = RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color = magenta,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(30.dp)
            ) {
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.Start
                ) {

                    Spacer(modifier = Modifier.height(10.dp))

                    Text(
                        text = title,
                        style = BravaLorTypography.header4.copy(color = Color.White)
                    )

                    Text(
                        text = stringResource(id = R.string.report_reason_text),
                        modifier = Modifier
                            .padding(vertical = 20.dp),
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.footnote.copy(color = Color.LightGray)
                    )

                    // Each time the dropdown enters the composition it reports an empty id, which
                    // resets reasonText and disables the submit button until a reason is picked
                    // again, even after a configuration change.
                    ReasonDropdownMenu(
                        options = options,
                        onReasonSelected = {
                            reasonText = it
                        },
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    Text(
                        text = stringResource(id = R.string.report_optional_message_label),
                        modifier = Modifier
                            .padding(vertical = 20.dp),
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.footnote.copy(color = Color.LightGray)
                    )

                    // The length check drops a whole edit rather than cutting it down: with the
                    // default 500, pasting text that would make the message 520 characters leaves
                    // the earlier text unchanged. Length counts UTF-16 characters.
                    CustomBasicTextField(
                        Modifier
                            .fillMaxWidth()
                            .height(99.dp)
                            .defaultMinSize(minHeight = 31.dp)
                            .padding(bottom = 1.5.dp),
                        value = messageText,
                        placeholder = stringResource(R.string.write_comment),
                        backgroundColor = darkGray,
                        onValueChange = { newTxt ->
                            if (maxMessageLength == null || newTxt.length <= maxMessageLength) {
                                messageText = newTxt
                            }
                        },
                    )

                    Column(
                        modifier = Modifier
                    ) {

                        // Arguments go positionally: the selected reason's id (reasonText) fills
                        // the first parameter and the typed message the second. The button is
                        // greyed out and disabled until a reason is chosen.
                        OutlinedButton(
                            onClick = {
                                onReport?.invoke(reasonText, messageText)
                            },
                            enabled = reasonText.isNotEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 20.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = if (reasonText.isNotEmpty()) magenta else Color.DarkGray,
                                disabledContainerColor = Color.DarkGray
                            ),
                            border = BorderStroke(1.dp, if (reasonText.isNotEmpty()) magenta else Color.DarkGray)
                        ) {
                            // The submit button reuses the dialog title as its label.
                            Text(
                                text = title,
                                color = if (reasonText.isNotEmpty()) Color.White else Color.LightGray
                            )
                        }

                        Spacer(modifier = Modifier.height(20.dp))

                        // Clears the message but not the selected reason; the caller must hide the
                        // dialog, since onCancel alone does not change showDialog.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    messageText = ""
                                    onCancel?.invoke()
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.cancel_label),
                                style = BravaLorTypography.subheadline.copy(
                                    color = magenta,
                                    fontWeight = FontWeight(700)
                                )
                            )
                        }

                    }

                }

            }

            // Dialog content lays its children over one another from the top start, so this row
            // sits over the top edge of the card and places the close button at its end.
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {

                IconButton(
                    onClick = {
                        messageText = ""
                        onCancel?.invoke()
                    },
                ) {
                    DialogCloseIcon()
                }

            }

        }

    }

}

/**
 * The close glyph shown at the top end of the report dialog.
 */
@Composable
private fun DialogCloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        tint = Color.White
    )
}

/**
 * Shows the report reasons as a read-only dropdown field and sends the chosen option's id to
 * onReasonSelected. The shown title is kept with plain remember, so it resets when the menu leaves
 * the composition, in step with the empty id sent on entry. With an empty options list the menu
 * has no items and no id is ever sent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReasonDropdownMenu(
    options: List<ReportReasonModel>,
    backgroundColor: Color = darkGray,
    onReasonSelected: (String) -> Unit
) {
    // state to manage whether the menu is expanded or not
    var expanded by remember { mutableStateOf(false) }

    // state to manage the selected option text
    var selectedOptionText by remember { mutableStateOf("") }

    // Clears the selected reason when the menu first enters the composition
    LaunchedEffect(key1 = true) {
        onReasonSelected("")
    }

    // The expand callback flips the current state instead of using the value it receives, so each
    // tap on the anchor opens or closes the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            expanded = !expanded
        },
    ) {
        // The magenta rounded box sits behind the field, and the field's 1.5dp bottom padding lets
        // a thin magenta strip show under it like an underline.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = magenta, shape = RoundedCornerShape(8.dp))
        ) {
            // readOnly means the field changes only through menu clicks, which is why
            // onValueChange ignores its input.
            TextField(
                modifier = Modifier
                    .menuAnchor()
                    .padding(bottom = 1.5.dp),
                // The `menuAnchor` modifier must be passed to the text field for correctness.
                readOnly = true,
                value = selectedOptionText,
                onValueChange = {},
                textStyle = BravaLorTypography.callout.copy(color = Color.White),
                placeholder = {
                    Text(text = stringResource(id = R.string.report_reason_text))
                },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                },
                shape = RoundedCornerShape(8.dp),
                colors = TextFieldDefaults.colors(
                    disabledTextColor = Color.Transparent,
                    focusedContainerColor = backgroundColor,
                    unfocusedContainerColor = backgroundColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
            )
        }

        // Tapping outside the open menu only collapses it and leaves the current selection as it
        // was.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(color = backgroundColor)
        ) {
            // Options with the same title look the same in the field, but each click still reports
            // its own id.
            options.forEach { option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = option.title,
                            style = BravaLorTypography.callout.copy(color = Color.White)
                        )
                    },
                    onClick = {
                        selectedOptionText = option.title
                        expanded = false
                        onReasonSelected(option.id)
                    },
                    modifier = Modifier.background(color = backgroundColor)
                )
            }
        }
    }
}
