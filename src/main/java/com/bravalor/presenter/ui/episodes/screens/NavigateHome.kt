/*
 * Navigation options that pop the back stack to "home" and reuse the top destination if it
 * matches.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.navigation.NavOptionsBuilder

private val NavigateHome: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
    popUpTo("home")
}
