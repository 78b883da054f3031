/*
 * Styles an AlertDialog's buttons once it is shown, since getButton returns null before then.
 * Positive, negative and neutral buttons all get buttonOptionsColor, resolved through
 * SwordNScale's current context. The dialog argument is ignored in favour of the alert passed at
 * construction.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

internal class RatingDialogOnShowListener(private val alert : AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        alert.getButton(
                AlertDialog.BUTTON_POSITIVE
        )
                .setTextColor(
                        SwordNScale.getCurrentContext().getColor(
                                R.color.buttonOptionsColor
                        )
                )
        alert.getButton(
                AlertDialog.BUTTON_NEGATIVE
        )
                .setTextColor(
                        SwordNScale.getCurrentContext().getColor(
                                R.color.buttonOptionsColor
                        )
                )
        alert.getButton(
                AlertDialog.BUTTON_NEUTRAL
        )
                .setTextColor(
                        SwordNScale.getCurrentContext().getColor(
                                R.color.buttonOptionsColor
                        )
                )
        // Turning off all-caps keeps each button label in the casing of its own text rather than
        // the theme's uppercase styling.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = false
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).isAllCaps = false
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).isAllCaps = false
    }

}
