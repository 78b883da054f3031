/*
 * Callback object with no effect; invoking it just returns Unit.
 */
package com.bravalor.presenter.ui.episodes.screens

private object EpisodeContentEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
