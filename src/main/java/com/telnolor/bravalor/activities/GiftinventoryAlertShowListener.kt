/*
 * Restyles an AlertDialog's buttons once it is shown. The positive button always gets
 * buttonOptionsColor and mixed-case text, and the negative button gets the same only when action
 * is 1.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

class GiftinventoryAlertShowListener(val alert: AlertDialog,val action : Int) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        val buttonPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        buttonPositive.setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
        buttonPositive.setAllCaps(false)
        // Any other action value leaves the negative button with its default styling.
        if(action == 1) {
            val buttonNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
            buttonNegative.setTextColor(
                SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor)
            )
            buttonNegative.setAllCaps(false)
        }
    }
}
