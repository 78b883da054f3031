/*
 * Shows a modal confirmation dialog for account deletion. It is drawn only while showDialog is
 * true, and it ignores outside taps and back presses, so it closes only when the caller reacts to
 * onCancel or onDelete. It takes a password form from ProfileViewModel and, when isDeleteAccount
 * is false, shows a password field that writes into that form's "password" field. The description
 * sits in a fixed-height lazy list with an optional scrollbar. The delete button calls onDelete
 * only when enableDeleteAccount is true and otherwise just looks greyed out, while both Cancel and
 * the corner close icon call onCancel.
 */
package com.bravalor.presenter.ui.widget.account

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.BorderStroke
import androidx.hilt.navigation.compose.hiltViewModel

import com.dsc.form_builder.TextFieldState
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusablePasswordTextField
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.LazyColumnScrollbar
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun DeleteAccountDialog(
    showDialog: Boolean = true,
    description: String? = "",
    height: Dp = 500.dp,
    onCancel: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    userScrollEnabled: Boolean? = false,
    isDeleteAccount: Boolean = true,
    enableDeleteAccount: Boolean? = true,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // remember has no keys, so the form state captured on the first composition is kept across
    // recompositions even if a different viewModel is passed later.
    val formState = remember { viewModel.passwordFormState }
    // first throws NoSuchElementException if the form has no field named "password", and the cast
    // throws ClassCastException if that field is not a TextFieldState. Both run on every
    // composition, even while showDialog is false.
    val passwordField = formState.fields.first { it.name == "password" } as TextFieldState

    // The list state is created outside the if, so the scroll position survives the dialog being
    // hidden and shown again while this composable stays in composition.
    val scrollState = rememberLazyListState()
    if (showDialog) {
        // onDismissRequest does nothing and back-press dismissal is off, so tapping outside or
        // pressing back leaves the dialog up. It disappears only when the caller sets showDialog
        // to false.
        Dialog(
            onDismissRequest = { /* Prevent dismiss */ },
            properties = DialogProperties(dismissOnBackPress = false)
        ) {
            val title = stringResource(id = R.string.delete_account_title)
            val icon = ImageVector.vectorResource(id = R.drawable.ic_delete)
            // Box stacks its children, so the Column content and the close-icon Row below are
            // drawn over each other. The Row is full width and end-aligned, which places the close
            // button in the top-right corner on top of the content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background, RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color = magenta,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(start = 20.dp, top = 30.dp, end = 15.dp, bottom = 15.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Together with the Box's 30 dp top padding, this leaves 50 dp above the icon,
                    // which keeps it clear of the close button drawn in the overlaid top row.
                    Spacer(modifier = Modifier.height(20.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = icon,
                            contentDescription = "delete",
                            modifier = Modifier.size(38.dp),
                            tint = magenta
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(textAlign = TextAlign.Center,
                            text = title,
                            style = BravaLorTypography.header4.copy(
                                color = Color.White,
                                fontSize = 20.nonScaledSp
                            )
                        )
                    }

                    Spacer(modifier = Modifier.height(10.dp))
                    // The description area always takes the given height, 500 dp by default,
                    // whatever the text length. Longer text is clipped unless userScrollEnabled is
                    // true.
                    Box(
                        modifier = Modifier.height(height),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A null userScrollEnabled counts as false here and in the LazyColumn
                        // below. The scrollbar is hidden and the user cannot scroll the list
                        // unless the flag is exactly true.
                        LazyColumnScrollbar(
                            listState = scrollState,
                            alwaysShowScrollBar = userScrollEnabled ?: false,
                            thumbColor = magenta,
                            thumbSelectedColor = magenta
                        ) {
                            LazyColumn(
                                state = scrollState,
                                userScrollEnabled = userScrollEnabled == true
                            ) {
                                item{
                                    // A null description is rendered as an empty string rather
                                    // than being omitted, so the padded text item is still laid
                                    // out.
                                    Text(
                                        text = description ?: "",
                                        modifier = Modifier.padding(vertical = 10.dp),
                                        textAlign = TextAlign.Start,
                                        style = BravaLorTypography.headline.copy(
                                            color = Color.White,
                                            fontSize = 16.nonScaledSp,
                                            fontWeight = FontWeight(600)
                                        )
                                    )
                                }
                            }
                        }

                    }
                    // The password entry appears only when isDeleteAccount is false. Each
                    // keystroke is pushed into passwordField through change, and the field's
                    // current errorMessage is passed in for display.
                    if (!isDeleteAccount) {
                        ReusablePasswordTextField(
                            placeholder = "Enter your  current password",
                            errorMessage = passwordField.errorMessage,
                            onValueChange = { newPassword ->
                                passwordField.change(newPassword)
                            }
                        )
                        Spacer(modifier = Modifier.height(14.dp))
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel has no gating. It calls onCancel if one was supplied and does
                        // nothing else, so a null onCancel makes the button inert.
                        OutlinedButton(
                            onClick = {
                                onCancel?.invoke()
                            },
                            modifier = Modifier,
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = darkGray
                            ),
                            border = BorderStroke(1.dp, Color.White),
                            content = { Text("Cancel") },
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // The button is never disabled at the Compose level. When
                        // enableDeleteAccount is false or null it stays clickable but ignores the
                        // click, and the grey container, border and text colours below show that
                        // state. For example, enableDeleteAccount = null gives a Color.DarkGray
                        // container and no onDelete call.
                        OutlinedButton(
                            onClick = {
                                if (isDeleteAccount) {
                                    // The nullable flag is compared with == true so that null
                                    // behaves like false.
                                    if (enableDeleteAccount == true) onDelete?.invoke()

                                } else {
                                    // Outside delete mode the same gate applies: onDelete runs only
                                    // when enableDeleteAccount == true. The typed password stays in
                                    // passwordField and is not handed to onDelete.
                                    if (enableDeleteAccount == true) onDelete?.invoke()
                                }
                            },
                            colors = ButtonDefaults.outlinedButtonColors(containerColor = if (enableDeleteAccount == true) magenta else Color.DarkGray),
                            border = BorderStroke(1.dp, if (enableDeleteAccount == true) magenta else Color.DarkGray),
                        ) {
                            Text(
                                stringResource(id = R.string.delete_account),
                                style = BravaLorTypography.subheadline.copy(
                                    color = if (enableDeleteAccount == true) Color.White else Color.LightGray,
                                    fontSize = 14.nonScaledSp
                                ),
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    // This caption appears in both modes, below the buttons.
                    Text(text = stringResource(
                        id = R.string.subscription_cancel_info
                    ), style = BravaLorTypography.caption1.copy(color = Color.Gray, fontSize = 12.nonScaledSp))
                }
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {

                    // The close icon calls the same onCancel as the Cancel button, so both exits
                    // reach the caller identically.
                    IconButton(
                        onClick = {
                            onCancel?.invoke()
                        },
                        content = {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Close",
                                tint = Color.White
                            )
                        }
                    )
                }
            }
        }
    }
}
