/*
 * Builds the media-style playback notification with rewind, play/pause, forward and close buttons,
 * each of which sends a broadcast to NotificationReceiver carrying its own action string.
 * showBigContentMusicPlayer sets up a fresh builder on every call and builds the notification. It
 * stores that notification and the manager in StaticClass, then starts an asynchronous Picasso
 * artwork load. That load's success callback rebuilds the notification from the same builder field
 * and is the only place here that posts it. The builder, large bitmap and image URL live in fields
 * so the callback and later calls reuse them. handlePlayPause re-requests the notification through
 * SwordNScale.displayNotification with state read from the home activity.
 */
package com.telnolor.bravalor.NotificationPackage

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.telnolor.bravalor.NotificationReceiver
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.activities.HomeActivity
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.File

/**
 * The same id is used to post the notification and as the request code of the dismiss
 * PendingIntent.
 */
const val NOTIFICATION_ID_BIG_CONTENT = 99
const val STARTFOREGROUND_ACTION = "com.telnolor.bravalor.startforeground"
/**
 * These strings are set as Intent actions on broadcasts to NotificationReceiver, so the receiver
 * can tell which button was tapped.
 */
const val NOTIFY_PLAY = "com.telnolor.bravalor.play"
const val NOTIFY_CLICK = "com.telnolor.bravalor.click"
const val NOTIFY_NEXT = "com.telnolor.bravalor.next"
const val NOTIFY_NEXT_DISABLED = "com.telnolor.bravalor.next.disabled"
const val NOTIFY_PREVIOUS = "com.telnolor.bravalor.previous"
const val NOTIFY_PREVIOUS_DISABLED = "com.telnolor.bravalor.previous.disabled"
const val NOTIFY_FORWARD = "com.telnolor.bravalor.forward"
const val NOTIFY_FORWARD_DISABLED = "com.telnolor.bravalor.forward.disabled"
const val NOTIFY_REWIND = "com.telnolor.bravalor.rewind"
const val NOTIFY_REWIND_DISABLED = "com.telnolor.bravalor.rewind.disabled"
class NotificationGenerator (private var notificationIntentClass: Class<*> = HomeActivity::class.java) {

    /**
     * Replaced on every call; the Picasso callback reads this field, so a load that finishes late
     * updates the most recent builder.
     */
    private var builder: NotificationCompat.Builder? = null
    lateinit var notification: Notification
    private var notificationManager: NotificationManagerCompat? = null
    /**
     * Starts null and falls back to the app icon; once artwork loads it is kept, so the next
     * notification shows the previous artwork until the new one arrives.
     */
    private var largeBitmap: Bitmap? = null
    private var imageUrl: String = ""
    /**
     * Picasso holds targets weakly, so keeping the anonymous target in a field stops it being
     * collected before its callback runs.
     */
    private var artworkTarget: Target? = null

    fun showBigContentMusicPlayer(
            context: Context,
            audioTitle: String,
            audioImage: String,
            isUrl: Int,
            action: Int,
            currentPosition: Int,
            totalSize: Int
    ) {
        //Initialize the image
        try {
            // An empty audioImage keeps the last URL: with a stored "a", passing "" leaves "a",
            // while passing "b" stores "b".
            if (imageUrl.isEmpty()) {
                imageUrl = audioImage
            } else if (imageUrl.isNotEmpty() && audioImage.isNotEmpty()) {
                imageUrl = audioImage
            }


            // Created once and reused for every later post.
            if (notificationManager == null) notificationManager = NotificationManagerCompat.from(SwordNScale.getCurrentContext())

            val playIntent = Intent(
                    SwordNScale.getCurrentContext(),
                    NotificationReceiver::class.java
            ).setAction(NOTIFY_PLAY)
            // All broadcasts share request code 0, but their actions differ, so each PendingIntent
            // stays distinct and FLAG_UPDATE_CURRENT does not overwrite the others.
            val pendingPlayIntent = PendingIntent.getBroadcast(
                    SwordNScale.getCurrentContext(),
                    0,
                    playIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            val forwardIntent = Intent(
                    SwordNScale.getCurrentContext(),
                    NotificationReceiver::class.java
            ).setAction(NOTIFY_FORWARD)
            val forwardPlayIntent = PendingIntent.getBroadcast(
                    SwordNScale.getCurrentContext(),
                    0,
                    forwardIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            val rewindIntent = Intent(
                    SwordNScale.getCurrentContext(),
                    NotificationReceiver::class.java
            ).setAction(NOTIFY_REWIND)
            val rewindPlayIntent = PendingIntent.getBroadcast(
                    SwordNScale.getCurrentContext(),
                    0,
                    rewindIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )

            val deleteIntent = Intent(
                    SwordNScale.getCurrentContext(),
                    NotificationReceiver::class.java
            ).setAction("com.telnolor.bravalor.closed")
            val pendingCloseIntent = PendingIntent.getBroadcast(
                    SwordNScale.getCurrentContext(),
                    0,
                    deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )


            // On Android 8 and later the notification only shows if a channel with this id has
            // been registered.
            builder = NotificationCompat.Builder(SwordNScale.getCurrentContext(), "bravaLorChannel")
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.custom_icon_notification)


            // 1 = playing, 2 = paused
            val playState = if (action == 1) 1 else 2
            // 1 = forward/rewind enabled, 2 = disabled
            val forwardRewindState = if (StaticClass.getHomeActivityContext()?.podcastPrepared == 1) 1 else 2

            //SETTING UP CONTENT INTENT
            val intent = Intent(SwordNScale.getInstance().getApplicationContext(), HomeActivity::class.java)
            // LAUNCHER/MAIN plus CLEAR_TOP and SINGLE_TOP bring an existing HomeActivity forward
            // instead of stacking a new one.
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val contentIntent = PendingIntent.getActivity(SwordNScale.getInstance().getApplicationContext(), 0, intent, 0)
            val mediaSession: MediaSessionCompat = StaticClass.getCurrentMediaSession()


            // Decoded only while no bitmap is held, so repeat calls skip the decode and keep any
            // loaded artwork.
            if (largeBitmap == null) largeBitmap = BitmapFactory.decodeResource(
                    context.resources, R.drawable.playstore_icon)


            // The compact-view indices 0 to 3 refer to the order of the addAction calls below
            // (rewind, play/pause, forward, close), so that order and count must stay fixed.
            builder?.setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2, 3)
                    .setMediaSession(mediaSession.sessionToken))
                    ?.setContentTitle(audioTitle)
                    ?.setContentIntent(contentIntent)
                    ?.setDeleteIntent(createOnDismissedIntent(context, NOTIFICATION_ID_BIG_CONTENT))
                    ?.setContentText("bravalor.com")
                    ?.setAutoCancel(false)
                    ?.setLargeIcon(largeBitmap)
                    ?.setSound(null)
                    ?.setShowWhen(false)

            // When disabled, the button is still added but with a null intent, which keeps four
            // actions so the compact indices stay valid; tapping it sends nothing.
            if(forwardRewindState == 1) builder?.addAction(
                    R.drawable.rewind_three, "Rewind", rewindPlayIntent) else
                builder?.addAction(R.drawable.rewind_three, "rewindDisabled", null)

            // action 1 picks the custom_icon_notification_one icon and any other value picks the
            // _pause icon; both icons send the same play broadcast.
            if(playState == 1) builder?.addAction(
                    R.drawable.custom_icon_notification_one, "playPause", pendingPlayIntent) else builder?.addAction(
                    R.drawable.custom_icon_notification_one_pause, "playPause", pendingPlayIntent)

            if(forwardRewindState == 1) builder?.addAction(
                    R.drawable.forward_three, "Forward", forwardPlayIntent) else
                builder?.addAction(R.drawable.forward_three, "forwardDisabled", null)

            builder?.addAction(
                    R.drawable.close, "Close", pendingCloseIntent)

            // Without a home activity the notification is never built here, and the lateinit field
            // stays unset if it was not set before.
            if(StaticClass.getHomeActivityContext() != null) {
                notification = builder?.build()!!
                StaticClass.setNotification(notification)
            }
            StaticClass.setNotificationManager(notificationManager)

            // On success the callback swaps in the loaded bitmap, rebuilds and posts. Because it
            // reuses the builder field, everything set above is carried over.
            val target: Target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    largeBitmap = bitmap
                    builder?.setLargeIcon(largeBitmap)
                    if(StaticClass.getHomeActivityContext() != null) {
                        notification = builder?.build()!!
                        StaticClass.setNotification(notification)
                        // Notifying with the same id replaces the shown notification
                        // instead of adding a second one.
                        notificationManager?.notify(NOTIFICATION_ID_BIG_CONTENT, notification)
                    }
                }

                // On failure nothing changes, and no notification is posted from this path.
                override fun onBitmapFailed(errorDrawable: Drawable?) {}
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }


            artworkTarget = target
            // isUrl 1 loads the stored URL; any other value loads the local file path from the
            // current podcast model and ignores audioImage.
            if (isUrl == 1) Picasso.with(SwordNScale.getCurrentContext()).load(imageUrl).into(target)
            else Picasso.with(SwordNScale.getCurrentContext()).load(File(SwordNScale.getCurrentPodcastModel().currentlyPlayingUrlImage)).into(target)

        }catch (ex: Exception){ex.printStackTrace()}

    }

    /**
     * Uses the notification id as the request code and flags 0, which separates this PendingIntent
     * from the request-code-0 button broadcasts.
     */
    private fun createOnDismissedIntent(context: Context, notificationId: Int): PendingIntent {
        val intent = Intent(
                SwordNScale.getCurrentContext(),
                NotificationReceiver::class.java
        ).setAction("com.telnolor.bravalor.swiped")
        return PendingIntent.getBroadcast(
                context.applicationContext,
                notificationId,
                intent,
                0
        )
    }



    /**
     * Passes the new action together with the home activity's current position, total size, title,
     * image and URL flag, so the notification is rebuilt with the same content.
     */
    fun handlePlayPause(
            action: Int
    ) {
        // Any exception raised while reading the activity state or showing the notification is
        // printed and swallowed, so the caller continues.
        try {
            SwordNScale.displayNotification(
                    action,
                    StaticClass.getHomeActivityContext().currentTargetPosition(),
                    StaticClass.getHomeActivityContext().currentTotalSize(),
                    StaticClass.getHomeActivityContext().currentTitle(),
                    StaticClass.getHomeActivityContext().currentImage(),
                    StaticClass.getHomeActivityContext().currentIsURL()
            )
        }catch (ex: Exception){ex.printStackTrace()}

    }


}
