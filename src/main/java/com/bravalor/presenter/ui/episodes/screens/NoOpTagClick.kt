package com.bravalor.presenter.ui.episodes.screens

/** Default no-op handler for tag clicks. */
object NoOpTagClick : (String) -> Unit {
    /**
     * Ignores every tag, empty or not, and never throws.
     */
    override fun invoke(tag: String) = Unit
}
