/*
 * Provides a single-line Compose text field that holds one mention tag at a fixed character range
 * and draws that tag in magenta while the rest of the text is white. The real input text is
 * rendered transparent, and an annotated copy built from the field's current text is drawn on top
 * with matching padding and spacing, so the user sees styled text over the live cursor and
 * selection. Each edit goes through a handler that compares the text at the mention's range with
 * mention.tag(). That handler cancels or revives the mention through callbacks and keeps a
 * tag-free copy of the text, which restores the field when a deletion breaks the tag. The field
 * requests focus once, one frame after it first composes.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravalor.models.Mention
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.info
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.raleway
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.isValidSubstring
import com.bravalor.presenter.utils.nonScaledSp

import kotlinx.coroutines.android.awaitFrame

/**
 * Upper bound on the field's text length. An edit whose result is longer is dropped whole by the
 * change handler, so the field keeps its previous value.
 */
const val MAX_LENGTH = 500

/**
 * Base input style. The field draws it with a transparent colour and the overlay draws it visibly,
 * so both measure glyphs with the same size, weight, family and spacing.
 */
val textStyle = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontWeight = FontWeight(600),
    fontFamily = raleway,
    letterSpacing = 0.2.sp
)

/**
 * Uses the input's letter spacing, so the overlay glyphs line up with the input's 0.2.sp.
 */
val mentionStyle = SpanStyle(
    color = magenta,
    fontSize = textStyle.fontSize,
    fontWeight = textStyle.fontWeight,
    fontFamily = textStyle.fontFamily,
    letterSpacing = textStyle.letterSpacing
)

/**
 * Keeps the mention's spacing and only switches the colour, so mention and comment runs
 * measure alike.
 */
val commentStyle = mentionStyle.copy(
    color = textStyle.color
)

fun tagFromTextValue(textValue: String, mention: Mention): String {
    return if (textValue.isValidSubstring(mention.start, mention.end))
        textValue.substring(mention.start, mention.end)
    else
        ""
}

fun removeTagFromTextValue(textValue: String, mention: Mention): String {
    return if (textValue.isValidSubstring(mention.start, mention.end))
        textValue.replaceRange(
            mention.start, mention.end,
            ""
        ).toString()
    else
        textValue
}

/**
 * Callers pass the full text, tag included, plus a mention whose start and end index that tag
 * within it. The callbacks report each accepted edit, a cancelled tag and a revived tag. The given
 * modifier is applied to the inner BasicTextField, not to the outer column.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleAnnotationTextField(
    modifier: Modifier = Modifier,
    mention: Mention,
    label: String = "",
    isEnabled: Boolean = true,
    textValue: String = "",
    placeholder: String = "",
    backgroundColor: Color = darkGray,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
    onCancelMention: () -> Unit,
    onReviveMention: () -> Unit
) {
    // Attached to the BasicTextField through its modifier and used by the launched effect at the
    // end to focus the field.
    val focusRequester = remember { FocusRequester() }
    // Shared by the BasicTextField and the decoration box, so the decoration reflects the input's
    // focus state.
    val interactionSource = remember { MutableInteractionSource() }

    // Starts as the caller's text without the tag and is updated by later edits. If the first
    // edit is a deletion that breaks the tag, the field resets to that text.
    val textValueWithNoMention = remember { mutableStateOf(removeTagFromTextValue(textValue, mention)) }
    // Keyed on mention.id, so a new textValue from the caller does not reset the field unless the
    // mention changes. The text is kept as given so the tag stays at the mention's range, with
    // the cursor placed at the end.
    val textFieldValue = remember(mention.id) {
        // The selection moves to the end only when this block runs, that is on first composition
        // or when mention.id changes.
        mutableStateOf(
            TextFieldValue(
                textValue
            )
        ).apply { this.value = value.copy(selection = TextRange(this.value.text.length)) }
    }
    // Build the annotated string reacting to changes in the textfield value
    val annotatedString = remember(textFieldValue.value.text) {
        // Rebuilt only when the field's text changes. It is the visible copy of the input, drawn
        // over the transparent text.
        buildAnnotatedString {
            // Checks the caller's textValue, not the field's text. A cancelled mention or an empty
            // caller text draws everything in plain comment style.
            if (mention.cancelled != true && textValue.isNotEmpty()) {
                // Add mention tag annotation
                val mentionTag = mention.tag()
                // Both values come from the field's current text, so the overlay follows each
                // keystroke.
                val commentInTextField = tagFromTextValue(textFieldValue.value.text, mention)
                val commentInRest = removeTagFromTextValue(textFieldValue.value.text, mention)

                // If the text at the range is not the tag but is non-empty, it is drawn plainly.
                // If it matches, or the range is rejected and yields an empty string, the tag
                // itself is drawn in magenta. Example: tag "@ana" over "@anb hi" draws "@anb"
                // white, while "@ana hi" draws "@ana" magenta.
                if(mentionTag != commentInTextField && commentInTextField.isNotEmpty()) {
                    withStyle(commentStyle) { append(commentInTextField) }
                } else {
                    // Marks the tag run with a USER_TAG annotation whose value is the tag. The pop
                    // closes it so the remainder is not annotated.
                    pushStringAnnotation(tag = "USER_TAG", annotation = mentionTag)
                    withStyle(mentionStyle) { append(mentionTag) }
                    pop()
                }

                // Add rest of the text as a string with commentStyle
                withStyle(commentStyle) {
                    // The remainder is always appended after the range's run, so the overlay
                    // matches the input's character order only when the mention range begins at
                    // index 0.
                    if(commentInRest.isEmpty())
                        append("")
                    else
                        append(commentInRest)
                }
            } else {
                // Add regular text
                withStyle(commentStyle) {
                    append(textFieldValue.value.text)
                }
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty label omits the whole label row, so no vertical padding is reserved.
        if(label.isNotEmpty()) {
            Text(
                text = label,
                modifier = Modifier.padding(vertical = 10.dp),
                color = lightGray,
                style = BravaLorTypography.footnote
            )
        }

        // The outer background is magenta when enabled and lightGray when disabled, in the same
        // 8dp rounded shape as the inner decoration.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (isEnabled) magenta else lightGray, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Sets the selection handles and the highlight for the input below. The overlay has no
            // background of its own, so the highlight stays visible through it.
            CompositionLocalProvider(LocalTextSelectionColors provides TextSelectionColors(
                handleColor = magenta,
                backgroundColor = info.copy(alpha = 0.7f)
            )) {
                // The input draws its text with textStyle made transparent, so only its cursor and
                // selection show. The visible glyphs come from the overlay in the decoration box.
                BasicTextField(
                    value = textFieldValue.value,
                    onValueChange = { newValue ->
                        if(newValue.text.length <= MAX_LENGTH) {
                            // Edits past MAX_LENGTH never get here, so a paste that would make 520
                            // characters is dropped whole rather than trimmed. The value stored
                            // here is overwritten by the broken-tag deletion branch below.
                            textFieldValue.value = newValue
                            // The text now at the mention's range drives every branch below. A
                            // value equal to mention.tag() means the tag is intact.
                            val commentInTextField =
                                tagFromTextValue(newValue.text, mention)
                            // For a cancelled mention, retyping the exact tag at its range revives
                            // it. Any other edit stores the full text as the tag-free copy. The
                            // caller receives the new text either way.
                            if (mention.cancelled == true) {
                                if (commentInTextField == mention.tag()) {
                                    onReviveMention()
                                    textValueWithNoMention.value =
                                        removeTagFromTextValue(newValue.text, mention)
                                } else {
                                    textValueWithNoMention.value = newValue.text
                                }
                                onValueChange(newValue.text)
                            } else {
                                // Checking if the user trying to remove text
                                if (newValue.text.length < textValue.length) {
                                    // Check if the mention was changed
                                    if (commentInTextField != mention.tag()) {
                                        // Reset the text without the mention, cursor at the end
                                        textFieldValue.value = TextFieldValue(
                                            text = textValueWithNoMention.value,
                                            selection = TextRange(textValueWithNoMention.value.length)
                                        )
                                        // A deletion is judged against the caller's textValue, not
                                        // the field's previous text. Here the typed deletion is
                                        // discarded: field and caller both get the last tag-free
                                        // copy, so one backspace removes the whole tag. Example:
                                        // for "@ana hi", a backspace after the tag gives "@an hi",
                                        // whose range text "@an " is not the tag. The field
                                        // therefore becomes " hi" and the mention is cancelled.
                                        onValueChange(textValueWithNoMention.value)
                                        // Cancellation is reported after the caller already has
                                        // the tag-free text.
                                        onCancelMention()
                                    } else {
                                        // A deletion outside the tag leaves it intact, so only the
                                        // tag-free copy is refreshed and the edited text is
                                        // forwarded.
                                        textValueWithNoMention.value =
                                            removeTagFromTextValue(newValue.text, mention)
                                        onValueChange(newValue.text)
                                    }
                                } else {
                                    // Typing inside the tag keeps the typed text but cancels the
                                    // mention, and the whole text becomes the tag-free copy.
                                    // Equal-length edits, such as replacing one letter, also land
                                    // in this branch.
                                    if (commentInTextField != mention.tag()) {
                                        onCancelMention()
                                        textValueWithNoMention.value = newValue.text
                                    } else {
                                        textValueWithNoMention.value =
                                            removeTagFromTextValue(newValue.text, mention)
                                    }
                                    // In this branch each edit is forwarded as typed, whether or
                                    // not the tag survived.
                                    onValueChange(newValue.text)
                                }
                            }
                        }
                    },
                    modifier = modifier
                        .then(Modifier.focusRequester(focusRequester)),
                    enabled = isEnabled,
                    textStyle = textStyle.copy(color = Color.Transparent),
                    keyboardOptions = keyboardOptions,
                    interactionSource = interactionSource,
                    cursorBrush = Brush.verticalGradient(
                        colors = listOf(
                            magenta,
                            magenta
                        )
                    ),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .background(backgroundColor, RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Receives the annotated string's plain text, which decides whether
                            // the placeholder shows. Its enabled flag is fixed to true regardless
                            // of isEnabled. Its 16dp by 8dp content padding matches the overlay
                            // Text's padding, which, with the shared text style, keeps the visible
                            // glyphs over the transparent ones.
                            TextFieldDefaults.DecorationBox(
                                value = annotatedString.text,
                                innerTextField = innerTextField,
                                enabled = true,
                                singleLine = true,
                                visualTransformation = VisualTransformation.None,
                                interactionSource = interactionSource,
                                isError = false,
                                placeholder = {
                                    Text(
                                        text = placeholder,
                                        style = BravaLorTypography.caption1.copy(
                                            color = lightGray,
                                            fontSize = 12.nonScaledSp,
                                        ), textAlign = TextAlign.Center
                                    )
                                },
                                shape = RoundedCornerShape(8.dp),
                                colors = TextFieldDefaults.colors(
                                    focusedTextColor = Color.White,
                                    disabledTextColor = Color.Transparent,
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    disabledContainerColor = Color.Transparent,
                                    cursorColor = magenta,
                                    errorCursorColor = magenta,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent,
                                    disabledIndicatorColor = Color.Transparent,
                                    focusedPrefixColor = magenta,
                                ),
                                contentPadding = PaddingValues(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                )
                            )

                            // Styled text drawn over the transparent input text
                            Text(
                                text = annotatedString,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 8.dp)
                                    .pointerInput(Unit) {
                                    },
                                style = textStyle
                            )
                        }
                    }
                )
            }
        }
    }

    // Runs once when the field enters composition, so later recompositions with new arguments do
    // not refocus it.
    LaunchedEffect(Unit) {
        // Waits one frame so the focusRequester modifier is attached before focus is requested.
        awaitFrame()
        focusRequester.requestFocus()
    }
}
