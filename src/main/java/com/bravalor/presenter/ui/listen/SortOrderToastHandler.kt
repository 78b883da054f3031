/*
 * Stores a chosen sort direction and then publishes a popup describing it, with an up or down
 * arrow icon and matching text.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.widget.PopupWindowRes

internal class SortOrderToastHandler(
    private val isAscending: MutableState<Boolean>,
    private val showMediaToast: MutableState<PopupWindowRes>
) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        isAscending.value = state
        val descOrAsc = if (isAscending.value) "Sorted by ascending" else "Sorted by descending"
        // A new PopupWindowRes is assigned on every call, so observers of the state see a change
        // even when the direction is the same.
        showMediaToast.value =
            PopupWindowRes(
                true,
                if (isAscending.value) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down,
                descOrAsc
            )
    }
}
