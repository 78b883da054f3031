/*
 * Marks destinations of a graph nested under the root graph; start = true marks its opening
 * destination.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph

@RootNavGraph
@NavGraph
annotation class SubscriptionNavGraph(
    val start: Boolean = false
)
