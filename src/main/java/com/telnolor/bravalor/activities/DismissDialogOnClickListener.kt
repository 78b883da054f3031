/*
 * View click listener that dismisses the dialog it was built with when clicked.
 */
package com.telnolor.bravalor.activities

import android.app.Dialog
import android.view.View

internal class DismissDialogOnClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
