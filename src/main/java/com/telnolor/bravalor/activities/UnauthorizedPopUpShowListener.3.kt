package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

/**
 * Styling happens in onShow because AlertDialog.getButton returns null until the dialog has been
 * shown.
 */
internal class UnauthorizedPopUpShowListener(private val alert: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
        val btnYes = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        btnYes.isAllCaps = false
    }
}
