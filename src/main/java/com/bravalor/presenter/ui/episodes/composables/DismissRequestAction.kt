package com.bravalor.presenter.ui.episodes.composables

/**
 * Used in `ReportCommentBottomSheet`: forwards to `onDismissRequest`.
 */
internal class DismissRequestAction(
    private val onDismissRequest: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        // Each invocation reaches onDismissRequest directly; repeated dismissals are not filtered.
        onDismissRequest()
    }
}
