/*
 * A single stateless callback that ignores every invocation and returns immediately.
 */
package com.bravalor.presenter.ui.home.search

internal object SearchScreenTopAppBarNoOp : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
