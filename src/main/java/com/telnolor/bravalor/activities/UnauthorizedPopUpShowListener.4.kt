package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

class UnauthorizedPopUpShowListener(private val alert: AlertDialog) : DialogInterface.OnShowListener {

    /**
     * Buttons exist only after the dialog is shown, so they are styled here rather than before
     * show().
     */
    override fun onShow(di: DialogInterface?) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(SwordNScale.getCurrentContext()!!.getColor(R.color.buttonOptionsColor))

        val btn = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        btn.isAllCaps = false
    }
}
