/*
 * Snapshot of an episode that the sticky player stores as JSON; duration defaults to zero.
 */
package com.bravalor.presenter.ui.home

class StickyPlayerItem(
    val id: String,
    val url: String,
    val lqUrl: String,
    val title: String,
    val subTitle: String,
    val progress: Float,
    val duration: Long = 0,
    val artworkUri: String?
)
