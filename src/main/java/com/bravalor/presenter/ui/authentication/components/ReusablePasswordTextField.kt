/*
 * Renders a labelled, single-line password field with a show/hide toggle and an optional error
 * state. Each edit is stripped of newlines, passed to the caller, then stored in local saveable
 * state. Pressing Go on the keyboard clears focus and then calls onGo. A non-empty errorMessage
 * changes three things: the strip colour around the field, a red icon inside it, and a message
 * shown below it.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Password input with a show/hide toggle and an optional error state. An empty errorMessage means
 * no error. The field keeps its own text, so callers only see edits through onValueChange.
 */
@Composable
fun ReusablePasswordTextField(
    modifier: Modifier = Modifier,
    label : String = "Password",
    placeholder : String = "Enter your password",
    errorMessage: String = "",
    onValueChange : (String)->Unit = {},
    onGo : ()->Unit = {}
){

    // Survives configuration changes. It starts empty and onValueChange is not called until the
    // first edit.
    var textValue by rememberSaveable { mutableStateOf("") }
    // Starts false, so text is masked by default. It is saveable, so a revealed password stays
    // revealed after a configuration change. Only the eye button flips it, and it controls both
    // the visual transformation and the eye icon.
    var isVisible by rememberSaveable { mutableStateOf(false) }
    // Read during composition so the Go handler can drop focus, which hides the keyboard, before
    // calling onGo.
    val focusManager = LocalFocusManager.current

    // The caller's modifier sizes and places the whole stack of label, field and error text, not
    // the TextField alone.
    Column(modifier = modifier) {
        // Always shows the label, with 10dp of vertical padding, whatever the error state.
        Text(
            label,
            modifier = Modifier.padding(vertical = 10.dp),
            color = lightGray,
            style = BravaLorTypography.footnote)
        // The TextField inside is 55dp tall with 1.5dp of bottom padding, so its darkGray
        // container stops short and this background shows as a thin underline. With the indicators
        // transparent, this strip is the only underline. It is magenta normally and red once
        // errorMessage is non-empty.
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(
                color = if (errorMessage.isEmpty()) magenta else Color.Red,
                shape = RoundedCornerShape(8.dp)
            )
        ) {
            // Every edit drops newlines before anything else sees it, so "pa ss\n" becomes "pa ss";
            // spaces are kept, as a password may hold them. The caller receives the cleaned value
            // before local state updates.
            TextField(
                modifier = Modifier
                    .height(55.dp)
                    .fillMaxWidth()
                    .padding(bottom = 1.5.dp),
                value = textValue,
                onValueChange = { newValue ->
                    val value = newValue.replace("\n","")
                    onValueChange(value)
                    textValue = value
                },
                textStyle = BravaLorTypography.footnote.copy(Color.White),
                placeholder = {
                    Text(
                        placeholder,
                        style = BravaLorTypography.footnote.copy(lightGray,fontSize = 12.nonScaledSp)
                    )
                },
                trailingIcon = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The error icon sits before the eye button in the Row, so the toggle
                        // keeps its place at the end whether or not an error is shown.
                        if (errorMessage.isNotEmpty()) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.error_outline),
                                contentDescription = "error",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Red
                            )
                        }
                        // Flipping isVisible recomposes the field with VisualTransformation.None
                        // in place of PasswordVisualTransformation. The stored text is never
                        // changed, only how it is drawn. When visible, the icon switches to eye
                        // with a white tint; when masked, it shows eye_closed tinted lightGray.
                        IconButton(onClick = { isVisible = !isVisible }) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = if (isVisible) R.drawable.eye else R.drawable.eye_closed),
                                contentDescription = "eye",
                                modifier = Modifier.size(16.dp),
                                tint = if (isVisible) Color.White else lightGray
                            )
                        }
                    }
                },
                visualTransformation = if (!isVisible) PasswordVisualTransformation() else VisualTransformation.None,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go), // Configure keyboard action
                keyboardActions = KeyboardActions(onGo = {
                    focusManager.clearFocus() // Close keyboard
                    onGo()
                }),
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    disabledTextColor = Color.Transparent,
                    focusedContainerColor = darkGray,
                    unfocusedContainerColor = darkGray,
                    cursorColor = magenta,
                    errorCursorColor = magenta,
                    selectionColors = TextSelectionColors(handleColor = magenta, backgroundColor = magenta),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
            )
        }
        // Shows the message below the field only when it is non-empty. It uses the theme's error
        // colour, while the strip and icon use Color.Red, so the two reds can differ between
        // themes.
        if (errorMessage.isNotEmpty()) {
            Text(
                text = errorMessage,
                color = MaterialTheme.colorScheme.error,
                style = BravaLorTypography.header1.copy(fontSize = 12.sp, letterSpacing = 0.24.sp, lineHeight = 20.sp),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }


}
