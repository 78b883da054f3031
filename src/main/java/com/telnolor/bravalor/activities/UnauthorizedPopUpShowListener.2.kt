package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

/**
 * The button can only be styled once it exists, which is after show, so the styling runs in
 * onShow. It gets the app color and mixed-case text.
 */
internal class UnauthorizedPopUpShowListener(private val alert: AlertDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setTextColor(
            SwordNScale.getCurrentContext().getColor(
                R.color.buttonOptionsColor
            )
        )
        val button = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        button.isAllCaps = false
    }

}
