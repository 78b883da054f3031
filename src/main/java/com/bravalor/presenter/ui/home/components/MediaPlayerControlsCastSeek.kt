/*
 * Holds a (Long) -> Unit callback that takes a value and ignores it.
 */
package com.bravalor.presenter.ui.home.components

internal object MediaPlayerControlsCastSeek : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
