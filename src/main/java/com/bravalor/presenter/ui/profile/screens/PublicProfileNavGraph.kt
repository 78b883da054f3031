/*
 * Annotation that groups destinations into a graph under the root graph; start marks its entry
 * destination.
 */
package com.bravalor.presenter.ui.profile.screens

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph

@RootNavGraph
@NavGraph
annotation class PublicProfileNavGraph(
    val start: Boolean = false
)
