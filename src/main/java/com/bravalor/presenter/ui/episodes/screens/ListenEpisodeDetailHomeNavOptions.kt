/*
 * Navigation options that pop the back stack down to the "home" route and reuse a matching top
 * entry.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.navigation.NavOptionsBuilder

private object ListenEpisodeDetailHomeNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.popUpTo("home")
    }
}
