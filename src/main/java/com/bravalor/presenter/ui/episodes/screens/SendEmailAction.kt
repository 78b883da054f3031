/*
 * Callback that passes each address it receives to the context's sendEmail extension.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import com.bravalor.presenter.utils.sendEmail

private class SendEmailAction(private val context: Context) : (String) -> Unit {
    override fun invoke(email: String) {
        context.sendEmail(email)
    }
}
