// Stand-in for the OneSignal SDK: the served SDK talks to OneSignal's servers from its start,
// which can't be reached here. It keeps the user that the app logs in and the app id it starts with.
package com.onesignal

import android.content.Context

object OneSignal {
    var appId: String? = null
        private set
    var externalId: String? = null
        private set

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
