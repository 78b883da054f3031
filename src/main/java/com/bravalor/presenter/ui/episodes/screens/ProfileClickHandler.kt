/*
 * Click callback that opens the public profile screen for the given profile URL, using the held
 * context.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import com.bravalor.presenter.ui.profile.PublicProfileActivity

class ProfileClickHandler(
    private val context: Context
) : (String) -> Unit {
    override fun invoke(profileUrl: String) {
        PublicProfileActivity.open(context, profileUrl)
    }
}
