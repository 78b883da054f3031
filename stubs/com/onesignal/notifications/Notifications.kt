// Part of the OneSignal stand-in (see ../OneSignal.kt): the notification types the app's
// INotificationServiceExtension and click listener use. No push arrives from OneSignal's servers;
// a run delivers a click itself:
//     OneSignal.Notifications.click(Notification(additionalData = JSONObject(...)))
// Click listeners are called on the main looper, as from the real SDK.
package com.onesignal.notifications

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

interface INotification {
    val androidNotificationId: Int
    val notificationId: String?
    val title: String?
    val body: String?
    val additionalData: JSONObject?
    val launchURL: String?
    val rawPayload: String
}

interface IDisplayableMutableNotification : INotification {
    fun setExtender(extender: NotificationCompat.Extender?)
}

interface INotificationReceivedEvent {
    val context: Context
    val notification: IDisplayableMutableNotification
    fun preventDefault()
}

interface INotificationServiceExtension {
    fun onNotificationReceived(event: INotificationReceivedEvent)
}

interface INotificationClickResult {
    val actionId: String?
    val url: String?
}

interface INotificationClickEvent {
    val notification: INotification
    val result: INotificationClickResult
}

fun interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}

interface INotificationsManager {
    fun addClickListener(listener: INotificationClickListener)
    fun removeClickListener(listener: INotificationClickListener)
}

/** Stand-in: a notification as the SDK builds it from a push; the extender set on it is kept. */
class Notification @JvmOverloads constructor(
    override val title: String? = null,
    override val body: String? = null,
    override val additionalData: JSONObject? = null,
    override val launchURL: String? = null,
    override val androidNotificationId: Int = 0,
    override val notificationId: String? = java.util.UUID.randomUUID().toString(),
) : IDisplayableMutableNotification {
    var extender: NotificationCompat.Extender? = null
        private set

    override val rawPayload: String
        get() = JSONObject().apply {
            put("title", title)
            put("alert", body)
            put("custom", JSONObject().apply {
                put("i", notificationId)
                put("a", additionalData)
                put("u", launchURL)
            })
        }.toString()

    override fun setExtender(extender: NotificationCompat.Extender?) {
        this.extender = extender
    }
}

object NotificationsManager : INotificationsManager {
    private val clickListeners = CopyOnWriteArrayList<INotificationClickListener>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun addClickListener(listener: INotificationClickListener) {
        clickListeners += listener
    }

    override fun removeClickListener(listener: INotificationClickListener) {
        clickListeners -= listener
    }

    /** Stand-in: the user opens the notification. */
    fun click(notification: INotification) {
        val event = object : INotificationClickEvent {
            override val notification = notification
            override val result = object : INotificationClickResult {
                override val actionId: String? = null
                override val url: String? = notification.launchURL
            }
        }
        handler.post { clickListeners.forEach { it.onClick(event) } }
    }
}
