/*
 * Shared click listener that dismisses the clicked dialog, whichever button was pressed.
 */
package com.telnolor.bravalor.activities

import android.content.DialogInterface

object DisplayAlertDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
