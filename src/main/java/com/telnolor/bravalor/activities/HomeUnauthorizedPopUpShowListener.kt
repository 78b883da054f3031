/*
 * Restyles the positive button of the `alert` it was built with, not the `dialog` argument, once
 * that dialog appears: it sets the `buttonOptionsColor` colour from the current context and turns
 * off all-caps text. It runs on show because `AlertDialog.getButton` has no button to return
 * before the dialog is created.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

internal class HomeUnauthorizedPopUpShowListener(val alert: AlertDialog) : DialogInterface.OnShowListener {
     override fun onShow(dialog: DialogInterface?) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
    }
}
