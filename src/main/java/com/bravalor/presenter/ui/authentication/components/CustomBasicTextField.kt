/*
 * Shows a labelled, bordered text input that keeps its own TextFieldValue (text plus cursor) while
 * the parent holds only the String. The caller passes value in and gets each accepted edit back
 * through onValueChange. A LaunchedEffect keyed on value copies in outside changes without
 * resetting the cursor. Edits longer than MAX_LENGTH are dropped before they reach either state. A
 * non-empty errorMessage turns the border red and adds an icon. On entry, a second effect can
 * focus the field after one frame.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.android.awaitFrame

import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.info
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.mediumGray
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Upper bound on text length. Edits that would go past it are rejected whole, not cut short.
 * Pasting 20 characters into 490 leaves the field exactly as it was.
 */
const val MAX_LENGTH = 500

/**
 * The 1dp bottom padding leaves a strip of the enclosing Box's background visible under the 48dp
 * field when this is passed as the modifier. That strip acts as the coloured bottom border.
 */
val textFieldCommonModifier = Modifier
    .fillMaxWidth()
    .padding(bottom = 1.dp)
    .height(height = 48.dp)

/**
 * value and onValueChange form a controlled pair: the parent should pass back what it receives.
 * errorMessage drives border colour, icon and message. modifier goes to the inner BasicTextField,
 * not the outer Column.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomBasicTextField(
    modifier: Modifier = Modifier,
    label: String = "",
    singleLine: Boolean = false,
    placeholder: String = "",
    errorMessage: String = "",
    value: String = "",
    backgroundColor: Color = darkGray,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit = {},
    isEnabled: Boolean = true,
    requestFocus: Boolean = true
) {
    // Not keyed on value, so value only seeds this state on first composition. For
    // example, "abc" starts with the cursor at 3. Later outside changes arrive through the
    // LaunchedEffect below.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = value,
                selection = TextRange(value.length)
            )
        )
    }

    // Attached to the BasicTextField through its modifier, so the focus effect at the end can
    // target it.
    val focusRequester = remember { FocusRequester() }
    // Shared by BasicTextField and DecorationBox so the decoration reacts to the same focus and
    // press events as the editable text.
    val interactionSource = remember { MutableInteractionSource() }

    // Only update textFieldValue if text has changed from outside
    LaunchedEffect(value) {
        // When the parent passes back the text it just got from onValueChange, the texts match and
        // local state is left alone, so the selection is not reset.
        if (textFieldValue.text != value) {
            // Update text while preserving cursor if possible
            val newSelection = if (textFieldValue.selection.start <= value.length) {
                // Only the selection start is checked against the new length. With the cursor at 2
                // and a new value "xyz" (length 3), the cursor stays at 2.
                textFieldValue.selection
            } else {
                // Cursor was at end or beyond new text length
                TextRange(value.length)
            }
            // Writing the state recomposes BasicTextField with the new text. This is the only path
            // by which an outside change reaches the visible field after the first composition.
            textFieldValue =
                TextFieldValue(
                    text = value,
                    selection = newSelection
                )
        }
    }

    // Stacks the optional label, the bordered input and the optional error line.
    Column {
        // An empty label omits the Text entirely, so no vertical padding is reserved.
        if (label.isNotEmpty()) {
            Text(
                text = label,
                modifier = Modifier.padding(vertical = 10.dp),
                color = lightGray,
                style = BravaLorTypography.footnote
            )
        }

        // box to add custom boarder to TextField
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (errorMessage.isEmpty()) {
                        // With no error, the border is magenta for an enabled field and light gray
                        // for a disabled one.
                        if (isEnabled) magenta else lightGray
                    } else {
                        // Any non-empty errorMessage gives a red border, whether or not its text
                        // line is shown below.
                        Color.Red
                    },
                    shape = RoundedCornerShape(8.dp)
                )
        ) {
            // The selection handle and highlight colours apply only to this field's subtree.
            CompositionLocalProvider(
                LocalTextSelectionColors provides
                        TextSelectionColors(
                            handleColor = magenta,
                            backgroundColor = info.copy(alpha = .7f)
                        )
            ) {
                // DecorationBox receives the parent's value string, which it uses to decide
                // whether the placeholder shows. It always gets enabled = true and isError =
                // false; errors are shown through the Box colour and trailing icon instead.
                // disabledTextColor is transparent, so a disabled field hides its text over the
                // medium gray container.
                BasicTextField(
                    value = textFieldValue,
                    onValueChange = {
                        if (it.text.length <= MAX_LENGTH) {
                            // Local state is updated first so the cursor and selection from the
                            // edit are kept. When the parent echoes the same text back, the
                            // LaunchedEffect finds the texts equal and does nothing.
                            textFieldValue = it
                            // Runs only for accepted edits, so the parent never sees text longer
                            // than MAX_LENGTH typed here.
                            onValueChange(it.text)
                        }
                    },
                    modifier = modifier.focusRequester(focusRequester),
                    enabled = isEnabled,
                    textStyle = BravaLorTypography.callout.copy(color = Color.White),
                    keyboardOptions = keyboardOptions,
                    singleLine = singleLine,
                    interactionSource = interactionSource,
                    cursorBrush = Brush.verticalGradient(listOf(magenta, magenta)),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.DecorationBox(
                            value = value,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = singleLine,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            isError = false,
                            placeholder = {
                                Text(
                                    text = placeholder,
                                    textAlign = TextAlign.Center,
                                    style = BravaLorTypography.caption1.copy(
                                        color = lightGray,
                                        fontSize = 12.nonScaledSp
                                    )
                                )
                            },
                            trailingIcon = if (errorMessage.isEmpty()) {
                                // With no error the trailing slot is null, so DecorationBox
                                // reserves no space for an icon.
                                null
                            } else {
                                {
                                    // contentDescription is null, so accessibility services do not
                                    // announce this icon.
                                    Icon(
                                        imageVector = Icons.Filled.Info,
                                        contentDescription = null,
                                        tint = Color.Red
                                    )
                                }
                            },
                            shape = RoundedCornerShape(size = 8.dp),
                            colors = TextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                disabledTextColor = Color.Transparent,
                                focusedContainerColor = backgroundColor,
                                unfocusedContainerColor = backgroundColor,
                                disabledContainerColor = mediumGray,
                                cursorColor = magenta,
                                errorCursorColor = magenta,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent,
                                focusedPrefixColor = magenta
                            ),
                            contentPadding = PaddingValues(
                                horizontal = 16.dp,
                                vertical = 8.dp
                            )
                        )
                    }
                )
            }
        }

        // The message text appears only for this exact string. Any other non-empty errorMessage
        // still turns the border red and shows the icon, but no text.
        if (errorMessage == "Please enter a valid email address") {
            Text(
                text = errorMessage,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.error,
                style = BravaLorTypography.header1
                    .copy(
                        fontSize = 12.sp,
                        letterSpacing = 0.24.sp,
                        lineHeight = 20.sp,
                    )
            )
        }
    }

    // Request focus only once if requested
    LaunchedEffect(Unit) {
        // Runs once per entry into composition, so later changes to value or requestFocus
        // never trigger focus. Focus is only taken when the field starts out non-empty.
        if (value.isNotEmpty() && requestFocus) {
            // Suspends until the next frame, so the focusRequester modifier is attached to the
            // laid-out field before focus is requested.
            awaitFrame() // Short delay to ensure UI is ready
            // Moves focus to the field. Whether the keyboard then opens is up to the platform's
            // focus handling.
            focusRequester.requestFocus()
        }
    }
}
