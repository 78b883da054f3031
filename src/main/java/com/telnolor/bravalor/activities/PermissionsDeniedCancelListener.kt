/*
 * Shared click handler that cancels its dialog, which also fires any cancel listener.
 */
package com.telnolor.bravalor.activities

import android.content.DialogInterface

internal object PermissionsDeniedCancelListener : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        dialog!!.cancel()
    }
}
