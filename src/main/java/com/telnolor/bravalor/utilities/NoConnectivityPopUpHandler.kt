/*
 * Builds a non-cancelable "No Internet Connection." alert with Retry and Cancel buttons. The
 * dialog is built on the home activity context from StaticClass, while the cancel label and button
 * colours come from SwordNScale's current context. The dialog is returned without being shown, so
 * the caller must call show(). The button styling runs only once it is shown.
 */
package com.telnolor.bravalor.utilities

import android.app.AlertDialog
import android.content.DialogInterface

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

class NoConnectivityPopUpHandler {
    /**
     * With action 1, Retry also clicks StaticClass's error-screen view after closing the dialog.
     * Any other value only closes it.
     */
    fun noConnectivityPopUp(action : Int):AlertDialog{
        val builder =
                AlertDialog.Builder(StaticClass.getHomeActivityContext())
        builder.setMessage( "No Internet Connection.")
        // Back presses and outside taps do not dismiss it, so the user must choose one of the two
        // buttons.
        builder.setCancelable(false)
        builder.setPositiveButton(
                "Retry"
        ) { di, _ ->
            di.cancel()
            if(action == 1){
                StaticClass.getErrorScreen().performClick()
            }

        }
        builder.setNegativeButton(SwordNScale.getCurrentContext().resources.getString(
                R.string.delete_cancel)){ di: DialogInterface, _: Int ->
            di.cancel()
        }
        val dialog = builder.create()

        // Dialog buttons can be fetched only after the dialog is shown. That is why the colour and
        // non-all-caps text are applied in the show listener.
        dialog.setOnShowListener { _ ->
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor)
            )
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor)
            )
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
        }
        return dialog
    }
}
