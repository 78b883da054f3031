/*
 * Sealed two-value state, Initial or Ready; an exhaustive `when` covers both.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

sealed class UIState {
    data object Initial : UIState()
    data object Ready : UIState()
}
