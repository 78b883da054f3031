package com.telnolor.bravalor.activities

import android.content.DialogInterface

/**
 * Stateless singleton shared by every dialog that uses it.
 */
object DisplayFixPopUpCancelListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, `in`: Int) {
        // cancel() fires any OnCancelListener, then dismisses the dialog.
        di!!.cancel()
    }
}
