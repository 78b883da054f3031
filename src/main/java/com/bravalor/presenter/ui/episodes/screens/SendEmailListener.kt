/*
 * Sends each received address to the sendEmail extension on the context held from construction.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import com.bravalor.presenter.utils.sendEmail

class SendEmailListener(private val context: Context) : (String) -> Unit {
    override fun invoke(email: String) {
        context.sendEmail(email)
    }
}
