package com.bravalor.presenter.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

/**
 * Opens url with ACTION_VIEW. startActivity throws ActivityNotFoundException when no installed app
 * handles it.
 */
fun Context.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    startActivity(intent)
}

/**
 * Opens the mail app on a new message to email. With no mail app installed, the failure is only
 * printed.
 */
fun Context.sendEmail(email: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * Offers text to other apps through the system share sheet.
 */
fun Context.shareText(text: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    startActivity(Intent.createChooser(intent, null))
}

/**
 * Opens the subscriptions screen in SubscriptionNavActivity.
 */
fun Context.openSubscriptionPage() {
    val intent = Intent(this, SubscriptionNavActivity::class.java)
    startActivity(intent)
}

/**
 * The Activity this context is or wraps, or null when there is none.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/**
 * True for the staging build, whose application id ends in ".stg" (its store products start with
 * "stg.").
 */
fun Context.isStaging(): Boolean = packageName.endsWith(".stg")
