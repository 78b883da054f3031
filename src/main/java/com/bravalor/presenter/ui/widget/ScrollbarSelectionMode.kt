package com.bravalor.presenter.ui.widget

/**
 * Denotes selection options.
 */
enum class ScrollbarSelectionMode {
    /**
     * The scrollbar component i.e. track and thumb can be selected
     */
    Full,

    /**
     * Only the thumb can be selected
     */
    Thumb,

    /**
     * The scrollbar cannot be selected
     */
    Disabled
}
