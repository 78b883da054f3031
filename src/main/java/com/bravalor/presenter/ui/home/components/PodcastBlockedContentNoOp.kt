/*
 * Singleton callback that does nothing, usable wherever a () -> Unit is expected.
 */
package com.bravalor.presenter.ui.home.components

internal object PodcastBlockedContentNoOp : () -> Unit {
    override fun invoke() = Unit
}
