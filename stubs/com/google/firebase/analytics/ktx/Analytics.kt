// Stand-in for Firebase Analytics' Kotlin extension (Firebase.analytics): the served SDK sends
// events to Google's services, which can't be reached here. It hands out the one in-memory
// FirebaseAnalytics of the process (see ../FirebaseAnalytics.kt).
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.shared
