/*
 * Pairs a sort choice's display text and slug with a mutable selected flag.
 */
package com.bravalor.presenter.ui.widget

data class SortOption(
    val text: String,
    val slug: String,
    var isSelected: Boolean = false
)
