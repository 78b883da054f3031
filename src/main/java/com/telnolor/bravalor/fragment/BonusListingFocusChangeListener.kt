/*
 * Focus listener singleton that does nothing on any focus change.
 */
package com.telnolor.bravalor.fragment

import android.view.View

internal object BonusListingFocusChangeListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Focus changes are ignored.
    }
}
