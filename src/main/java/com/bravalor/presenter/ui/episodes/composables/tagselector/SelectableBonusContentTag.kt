/*
 * Holds a tag's display name and whether it is currently selected.
 */
package com.bravalor.presenter.ui.episodes.composables.tagselector

data class SelectableBonusContentTag(val name: String, val isSelected: Boolean)
