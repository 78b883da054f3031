/*
 * Defines a compose-destinations navigation graph, nested in the root graph, as an annotation.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Screens annotated with it join this graph; start = true marks its start screen.
 */
@NavGraph
@RootNavGraph
@Retention(AnnotationRetention.RUNTIME)
annotation class EpisodeListenDetailNavGraph(
    val start: Boolean = false,
)
