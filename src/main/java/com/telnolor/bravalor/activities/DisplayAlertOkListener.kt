/*
 * Shared click listener that dismisses the clicked dialog, whichever button was pressed.
 */
package com.telnolor.bravalor.activities

import android.content.DialogInterface

object DisplayAlertOkListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
