/*
 * Dismisses the dialog returned by the supplied function on any button press and ignores the
 * clicked `dialog` argument. If the function returns null, the `!!` throws.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface

internal class LoginSignUpDisplayContactPopUpClickListener(private val dialog: () -> AlertDialog?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            this.dialog()!!.dismiss()
        }
    }
