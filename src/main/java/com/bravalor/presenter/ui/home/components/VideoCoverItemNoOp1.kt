/*
 * Shared no-argument callback that returns immediately and has no side effects.
 */
package com.bravalor.presenter.ui.home.components

internal object VideoCoverItemNoOp1 : () -> Unit { override fun invoke() {} }
