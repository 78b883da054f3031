package com.telnolor.bravalor.activities

import android.content.DialogInterface

/**
 * Only closes the dialog. Which button was pressed is ignored.
 */
internal class PermissionsDeniedDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
