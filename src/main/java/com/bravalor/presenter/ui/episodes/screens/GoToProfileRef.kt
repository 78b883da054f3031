/*
 * Forwards each user id to goToPublicProfile, using the context captured at construction.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

class GoToProfileRef(private val context: Context) : (String) -> Unit {
    override fun invoke(userId: String) {
        goToPublicProfile(context, userId)
    }
}
