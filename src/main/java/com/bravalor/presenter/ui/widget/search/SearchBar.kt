/*
 * Wraps a Material 3 TextField as a controlled input: the text shown is always the query passed
 * in. A keystroke therefore shows up only after the caller stores the value given to onQueryChange
 * and recomposes with it. The field has no state of its own.
 */
package com.bravalor.presenter.ui.widget.search

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta

/**
 * Single-line search field. Each edit goes to onQueryChange; the keyboard's search action sends
 * the query to onSearch, and the clear button sends an empty query to onQueryChange.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit
) {
    // If the caller does not feed onQueryChange's value back into query, typing leaves the field
    // unchanged.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier,
        singleLine = true,
        textStyle = BravaLorTypography.bodySmall,
        placeholder = { Text(text = "Search", style = BravaLorTypography.bodySmall.copy(color = lightGray)) },
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null, tint = lightGray) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // The clear button appears only while the query is non-empty. It sends "" through
                // onQueryChange, not onSearch, so clearing the field starts no search.
                IconButton(onClick = { onQueryChange("") }) {
                    Icon(imageVector = Icons.Outlined.Close, contentDescription = "Clear", tint = lightGray)
                }
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = darkGray,
            unfocusedContainerColor = darkGray,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            cursorColor = magenta
        )
    )
}
