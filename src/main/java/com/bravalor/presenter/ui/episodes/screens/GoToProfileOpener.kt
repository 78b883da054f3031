/*
 * Callback that opens a user's public profile by passing the id and stored context.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

class GoToProfileOpener(private val context: Context) : (String) -> Unit {
    override fun invoke(userId: String) {
        goToPublicProfile(context, userId)
    }
}
