package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import com.bravalor.presenter.utils.sendEmail

/**
 * Binds the context so callers supply only the email string.
 */
internal class SendEmailAction(private val context: Context) : (String) -> Unit {
    override fun invoke(email: String) = sendEmail(context, email)
}
