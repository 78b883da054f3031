/*
 * Declares a second compose-destinations graph under the root graph, built the same way.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Annotated screens belong here, and the one with start = true opens first.
 */
@NavGraph
@RootNavGraph
@Retention(AnnotationRetention.RUNTIME)
annotation class EpisodeWatchDetailNavGraph(
    val start: Boolean = false,
)
