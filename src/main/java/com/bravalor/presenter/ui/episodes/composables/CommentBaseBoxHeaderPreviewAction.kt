package com.bravalor.presenter.ui.episodes.composables

// No-op filter click used by the header preview
private val commentBaseBoxHeaderPreviewAction = object : () -> Unit {
    // One shared instance; each call returns at once with no side effect.
    override fun invoke() {}
}
