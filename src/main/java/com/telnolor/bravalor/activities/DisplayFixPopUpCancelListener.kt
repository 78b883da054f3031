/*
 * Shared click listener that cancels the clicked dialog, firing its cancel listener, whichever
 * button.
 */
package com.telnolor.bravalor.activities

import android.content.DialogInterface

object DisplayFixPopUpCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()
    }
}
