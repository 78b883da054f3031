/*
 * When the dialog appears, gives its positive button the app's buttonOptionsColor, resolved
 * through SwordNScale.getCurrentContext(), and turns off all-caps text.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

class GiftPlansUnauthorizedShowListener (val alert:AlertDialog):DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        val buttonCustom = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        buttonCustom.setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
        val buttonPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        buttonPositive.setAllCaps(false)
    }
}
