// Stand-in for the OneSignal SDK: the served SDK talks to OneSignal's servers from its start,
// which can't be reached here. It keeps the user that the app logs in and the app id it starts with.
package com.onesignal

import android.content.Context
import com.onesignal.notifications.NotificationsManager

object OneSignal {
    var appId: String? = null
        private set
    var externalId: String? = null
        private set

    /** The click listeners and, for a run, click(); see notifications/Notifications.kt. */
    @JvmStatic
    val Notifications: NotificationsManager get() = NotificationsManager

    fun initWithContext(context: Context, appId: String) {
        this.appId = appId
    }

    fun login(externalId: String) {
        this.externalId = externalId
    }

    fun logout() {
        externalId = null
    }
}
