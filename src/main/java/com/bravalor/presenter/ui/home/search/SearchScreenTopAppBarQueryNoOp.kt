/*
 * A single stateless String callback that ignores the query it receives.
 */
package com.bravalor.presenter.ui.home.search

internal object SearchScreenTopAppBarQueryNoOp : (String) -> Unit {
    override fun invoke(it: String) {
        /* no-op */
    }
}
