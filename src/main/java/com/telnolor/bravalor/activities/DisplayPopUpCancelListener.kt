package com.telnolor.bravalor.activities

import android.content.DialogInterface

/**
 * Stateless singleton shared by every dialog that uses it.
 */
object DisplayPopUpCancelListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, `in`: Int) {
        // cancel() fires any OnCancelListener before the dialog closes.
        di!!.cancel()
    }
}
