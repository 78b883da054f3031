/*
 * Handles a press on any button of the dialog it is attached to, since `which` is ignored: it
 * resets the shared `unauthorizedPopUpDisplayed` flag to 0, cancels the dialog, then logs the user
 * out.
 */
package com.telnolor.bravalor.activities

import android.content.DialogInterface

import com.telnolor.bravalor.SwordNScale

object HomeUnauthorizedPopUpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        //destroy logged in session here
        SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
        dialog.cancel()
        SwordNScale().logoutUser()
    }

}
