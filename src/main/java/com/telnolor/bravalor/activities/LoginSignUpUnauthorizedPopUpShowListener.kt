/*
 * Restyles the positive button of the `alert` it was built with once that dialog appears: it sets
 * the `buttonOptionsColor` colour from the current context and turns off all-caps text. It does
 * the same as `HomeUnauthorizedPopUpShowListener` but is used with a separate dialog, and the
 * `dialog` argument is never read.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

    internal class LoginSignUpUnauthorizedPopUpShowListener(val alert: AlertDialog) : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        }
    }
