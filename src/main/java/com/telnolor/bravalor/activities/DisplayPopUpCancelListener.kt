/*
 * Shared click listener that cancels the clicked dialog, whichever button was pressed.
 */
package com.telnolor.bravalor.activities

import android.content.DialogInterface

object DisplayPopUpCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()
    }
}
