/*
 * Keeps an observable list of tags whose first entry acts as an "all" tag, and derives
 * selectedTags from that list. addTags replaces every tag except the first. toggleTag either flips
 * one tag or, for the first, resets the selection to only that tag. Both methods end by
 * recomputing selectedTags.
 */
package com.bravalor.presenter.ui.episodes.composables.tagselector

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class TagSelectorState {

    // The first tag acts as the "all" tag and is kept when new tags are added.
    private val mutableTags = mutableStateListOf<SelectableBonusContentTag>()
    val tags: List<SelectableBonusContentTag>
        get() = mutableTags

    /**
     * Stays null until the first addTags or toggleTag call, and never includes a tag named like
     * the first tag.
     */
    var selectedTags: List<SelectableBonusContentTag>? by mutableStateOf(null)
        private set

    fun addTags(tags: List<SelectableBonusContentTag>) {
        // On an empty list nothing is kept, so the first given tag becomes the all tag.
        val first = mutableTags.firstOrNull()
        mutableTags.clear()
        first?.let { mutableTags.add(it) }
        mutableTags.addAll(tags)
        notifyTagSelectionChanged()
    }

    fun toggleTag(tag: SelectableBonusContentTag) {
        // Equality includes isSelected, so a stale copy of a tag is not found and the call does
        // nothing.
        val index = mutableTags.indexOf(tag)
        if (index == -1) return
        if (index == 0) {
            clearSelection()
        } else {
            selectTag(index, tag)
        }
        notifyTagSelectionChanged()
    }

    private fun notifyTagSelectionChanged() {
        selectedTags = mutableTags
            .filter { it.isSelected && it.name != mutableTags.first().name }
    }

    private fun clearSelection() {
        for (i in mutableTags.indices) {
            mutableTags[i] = mutableTags[i].copy(isSelected = i == 0)
        }
    }

    private fun selectTag(index: Int, tag: SelectableBonusContentTag) {
        mutableTags[index] = tag.copy(isSelected = !tag.isSelected)
        val firstTag = mutableTags[0]
        // The all tag is selected exactly when no tag is; deselecting the last chosen tag
        // reselects it.
        mutableTags[0] = firstTag.copy(isSelected = mutableTags.none { it.isSelected })
    }
}
