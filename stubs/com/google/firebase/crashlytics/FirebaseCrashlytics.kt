// Stand-in for Firebase Crashlytics: the served SDK sends reports to Google's services, which
// can't be reached here. It records what the app gives it, in memory, for a test to read back:
//     FirebaseCrashlytics.getInstance().exceptions / customKeys / userId, and clear().
package com.google.firebase.crashlytics

import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {
    private val recorded = CopyOnWriteArrayList<Throwable>()
    private val keys = LinkedHashMap<String, String>()
    @Volatile private var user: String? = null

    val exceptions: List<Throwable> get() = recorded.toList()
    val customKeys: Map<String, String> get() = synchronized(keys) { keys.toMap() }
    val userId: String? get() = user

    fun recordException(throwable: Throwable) {
        recorded += throwable
    }

    fun setCustomKey(key: String, value: String) {
        synchronized(keys) { keys[key] = value }
    }

    fun setUserId(identifier: String) {
        user = identifier
    }

    fun clear() {
        recorded.clear()
        synchronized(keys) { keys.clear() }
        user = null
    }

    companion object {
        private val shared = FirebaseCrashlytics()
        @JvmStatic fun getInstance(): FirebaseCrashlytics = shared
    }
}
