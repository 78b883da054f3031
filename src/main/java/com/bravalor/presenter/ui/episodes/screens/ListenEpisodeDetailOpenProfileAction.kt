/*
 * Callback that opens the public profile screen for a given user URL through the captured context.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import com.bravalor.presenter.ui.profile.PublicProfileActivity

internal class ListenEpisodeDetailOpenProfileAction(
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(userUrl: String) {
        PublicProfileActivity.open(context, userUrl)
    }
}
