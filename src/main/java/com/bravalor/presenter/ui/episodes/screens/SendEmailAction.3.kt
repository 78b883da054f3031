package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import com.bravalor.presenter.utils.sendEmail

private class SendEmailAction(
    private val context: Context
): (String) -> Unit {
    /**
     * The address reaches sendEmail as received, without validation here.
     */
    override fun invoke(email: String) {
        sendEmail(context, email)
    }
}
