/*
 * Shows a horizontally scrolling row of tag chips that reads its tags from a TagSelectorState and
 * sends each chip click back to that state's toggleTag. The row keeps no selection of its own, so
 * chip colors follow whatever the state holds when it recomposes. The preview creates a state,
 * adds three unselected tags after a delay, and shows a toast listing the selected tag names
 * whenever the selection changes.
 */
package com.bravalor.presenter.ui.episodes.composables.tagselector

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import kotlinx.coroutines.delay

@Composable
fun TagSelector(
    modifier: Modifier = Modifier,
    state: TagSelectorState
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 22.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // No key is given, so items are identified by their position in state.tags.
        items(state.tags) { tag ->
            SelectableTag(
                tag = tag,
                onClick = {
                    state.toggleTag(tag)
                }
            )
        }
    }
}

@Composable
internal fun SelectableTag(
    tag: SelectableBonusContentTag,
    onClick: () -> Unit
) {
    val tagColor = if (tag.isSelected) {
        magenta
    } else {
        darkGray
    }

    // Because clickable comes before background and padding, the touch area covers the whole
    // padded, colored chip.
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(color = tagColor, shape = RoundedCornerShape(8.dp))
            .padding(8.dp)
    ) {
        Text(
            text = tag.name,
            style = BravaLorTypography.caption1
        )
    }
}

@Composable
@Preview
fun TagSelectorPreview() {
    val context = LocalContext.current

    val state = rememberTagSelectorState("All")
    // The Unit key makes this run once when the preview enters composition, and the two-second
    // delay shows the row before the tags arrive.
    LaunchedEffect(Unit) {
        delay(2000)
        state.addTags(listOf(
            SelectableBonusContentTag(
                name = "Tag 1",
                isSelected = false
            ),
            SelectableBonusContentTag(
                name = "Tag 2",
                isSelected = false
            ),
            SelectableBonusContentTag(
                name = "Tag 3",
                isSelected = false
            )
        ))
    }

    // Keyed on selectedTags, this re-runs on each selection change, and a null selection shows no
    // toast.
    LaunchedEffect(state.selectedTags) {
        state.selectedTags?.let {
            Toast.makeText(context, it.joinToString(", ") { it.name }, Toast.LENGTH_SHORT).show()
        }
    }

    TagSelector(
        state = state
    )
}
