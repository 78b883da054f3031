/*
 * Callback that takes a user URL and opens the public profile screen for it through the stored
 * context.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import com.bravalor.presenter.ui.profile.PublicProfileActivity

private class OpenProfile(
    private val context: Context
): (String) -> Unit {
    override fun invoke(userUrl: String) {
        PublicProfileActivity.open(context, userUrl)
    }
}
