/*
 * Opens a user's public profile by name through goToPublicProfile, using the held context.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

class OpenPublicProfileAction(
    private val context: Context
) : (String) -> Unit {
    override fun invoke(userName: String) {
        goToPublicProfile(context, userName)
    }
}
