/*
 * View click handler that dismisses the Dialog given at construction.
 */
package com.telnolor.bravalor.activities

import android.app.Dialog
import android.view.View

internal class ManageLayoutDismissListener(private val dialog : Dialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
