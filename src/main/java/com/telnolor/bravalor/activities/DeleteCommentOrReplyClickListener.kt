/*
 * Dismisses the dialog held in the shared reference, if one is set, when a button of its dialog is
 * clicked, then logs the click.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.util.Log

import kotlin.jvm.internal.Ref

internal class DeleteCommentOrReplyClickListener(private val alert: Ref.ObjectRef<AlertDialog?>) :
    DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        id: Int
    ) {
        alert.element?.dismiss()
        Log.v(" test ", " button clicked negative ")
    }
}
