package com.bravalor.presenter.ui.widget

/**
 * Denotes when selection is applied.
 */
enum class ScrollbarSelectionActionable {
    /**
     * Selection is applied even when the scrollbar is not visible
     */
    Always,

    /**
     * Selection is applied only when the scrollbar is visible
     */
    WhenVisible
}
