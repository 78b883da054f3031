/*
 * Gives an AlertDialog's positive button buttonOptionsColor and mixed-case text; this runs in
 * onShow because the dialog's buttons exist only after it is shown.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

class GiftinventoryUnauthorizedShowListener(val alert: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        val buttonPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        buttonPositive.setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
        buttonPositive.setAllCaps(false)
    }
}
