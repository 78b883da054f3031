package com.telnolor.bravalor.activities

import android.content.DialogInterface

/**
 * Stateless singleton shared by every dialog that uses it.
 */
object DisplayAlertDismissListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, `in`: Int) {
        // dismiss() closes without triggering an OnCancelListener.
        di!!.dismiss()
    }
}
