/*
 * No-op callback object that returns Unit without reading or changing any state.
 */
package com.bravalor.presenter.ui.home.components

internal object WatchPreviewNoOp2 : () -> Unit { override fun invoke() {} }
