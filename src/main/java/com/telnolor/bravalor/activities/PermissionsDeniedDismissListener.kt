/*
 * Shared click handler that dismisses its dialog without firing a cancel listener.
 */
package com.telnolor.bravalor.activities

import android.content.DialogInterface

internal object PermissionsDeniedDismissListener : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        dialog!!.dismiss()
    }
}
