/*
 * Shows a long Toasty message for three ToastError values, in info style for UNLOCK_EPISODE and in
 * error style for PLAYER_ERROR and COMMENT_DOES_NOT_EXIST, with text taken from string resources.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context
import android.widget.Toast
import com.bravalor.presenter.R
import es.dmoral.toasty.Toasty

fun Context.toastEpisodeError(toastError: ToastError) {
    val context = this
    // Any other ToastError value shows nothing.
    when (toastError) {
        ToastError.UNLOCK_EPISODE ->
            Toasty.info(
                context,
                context.getString(R.string.unlock_episode),
                Toast.LENGTH_LONG,
                false
            ).show()

        ToastError.PLAYER_ERROR ->
            Toasty.error(
                context,
                context.getString(R.string.error_episode),
                Toast.LENGTH_LONG,
                false
            ).show()

        ToastError.COMMENT_DOES_NOT_EXIST ->
            Toasty.error(
                context,
                context.getString(R.string.comment_not_available),
                Toast.LENGTH_LONG,
                false
            ).show()
        else -> {}
    }
}
