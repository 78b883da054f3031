/*
 * Holds constant tag strings naming the scrollbar's container, indicator and bar.
 */
package com.bravalor.presenter.ui.widget

object TestTagsScrollbar {
    const val SCROLL_BAR_CONTAINER = "scrollbarContainer"
    const val SCROLL_BAR_INDICATOR = "scrollbarIndicator"
    const val SCROLL_BAR = "scrollbar"
}
