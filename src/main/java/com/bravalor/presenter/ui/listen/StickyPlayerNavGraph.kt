/*
 * Declares a navigation graph annotation nested under the root graph, with start defaulting to
 * false.
 */
package com.bravalor.presenter.ui.listen

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph

@NavGraph
@RootNavGraph
annotation class StickyPlayerNavGraph(
    val start: Boolean = false,
)
