/*
 * Creates one TagSelectorState per composition position, seeded with a single selected tag that
 * serves as the all tag.
 */
package com.bravalor.presenter.ui.episodes.composables.tagselector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberTagSelectorState(firstTagText: String): TagSelectorState =
    remember {
        TagSelectorState().apply {
            addTags(
                listOf(SelectableBonusContentTag(firstTagText, true)),
            )
        }
    }
