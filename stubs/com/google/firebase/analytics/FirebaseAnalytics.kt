// Stand-in for Firebase Analytics: the served SDK sends events to Google's services, which can't
// be reached here. It records what the app gives it, in memory, for a test to read back:
//     Firebase.analytics.events            // [Event(name, params)] in the order logged
//     Firebase.analytics.userProperties    // name -> value
//     Firebase.analytics.clear()
package com.google.firebase.analytics

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    /** One logged event; params is a copy of the Bundle the app passed. */
    class Event(val name: String, val params: Bundle?) {
        override fun toString() = "Event($name, $params)"
    }

    private val logged = CopyOnWriteArrayList<Event>()
    private val properties = LinkedHashMap<String, String?>()

    val events: List<Event> get() = logged.toList()
    val userProperties: Map<String, String?> get() = synchronized(properties) { properties.toMap() }

    fun logEvent(name: String, params: Bundle?) {
        logged += Event(name, params?.let(::Bundle))
    }

    fun setUserProperty(name: String, value: String?) {
        synchronized(properties) { properties[name] = value }
    }

    fun clear() {
        logged.clear()
        synchronized(properties) { properties.clear() }
    }

    companion object {
        internal val shared = FirebaseAnalytics()
    }
}
