/*
 * Shared no-argument callback whose invocation does nothing and returns Unit.
 */
package com.bravalor.presenter.ui.episodes.screens

private object EpisodeContentEmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
