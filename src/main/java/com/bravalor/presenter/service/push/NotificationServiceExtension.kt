/*
 * Adjusts each OneSignal push notification as it arrives. It parses the payload's additional data
 * into NotificationData, then installs an extender that makes the notification colorized, high
 * priority and grouped under NEW_EPISODE. Finally it logs the title, body, raw payload and launch
 * URL.
 */
package com.bravalor.presenter.service.push

import android.util.Log
import androidx.core.app.NotificationCompat
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension

class NotificationServiceExtension : INotificationServiceExtension {
    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val notificationData = event.notification.additionalData?.let {
            NotificationData.fromJson(it)
        }

        // Missing additional data, a null parse result, and a null or empty comment id all count
        // as having no comment.
        val hasComment = notificationData?.commentId?.isNotEmpty() ?: false

        // The extender lambda gets the NotificationCompat.Builder and captures only hasComment,
        // not the parsed data.
        event.notification.setExtender { builder ->
            builder.setColorized(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .also {
                    if (hasComment) {
                        builder.setGroup(NEW_EPISODE_GROUP)
                    } else {
                        builder.setGroup(NEW_EPISODE_GROUP)
                    }
                }
        }

        // These log calls run after the extender is set, not when it is applied.
        Log.d(TAG, "title:${event.notification.title}")
        Log.d(TAG, "body:${event.notification.body}")
        Log.d(TAG, "payload:${event.notification.rawPayload}")
        Log.d(TAG, "url:${event.notification.launchURL}")
    }

    companion object {
        private const val TAG = "NotificationServiceExtension"
        private const val NEW_EPISODE_GROUP = "NEW_EPISODE"
        private const val NEW_REPLY_REACTION_GROUP = NEW_EPISODE_GROUP
    }
}
