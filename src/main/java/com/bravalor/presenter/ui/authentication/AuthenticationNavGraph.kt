/*
 * Annotation that groups destinations into an authentication graph nested in the root graph; start
 * marks its entry destination.
 */
package com.bravalor.presenter.ui.authentication

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph

@NavGraph
@RootNavGraph
annotation class AuthenticationNavGraph(
    val start: Boolean = false
)
