/*
 * Keeps CommentsActivity.keyboardVisible in step with the soft keyboard and adjusts the comment
 * field and list as it opens or closes. Hiding the keyboard hides the text cursor; showing it
 * restores the cursor and scrolls the list.
 */
package com.telnolor.bravalor.activities

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.telnolor.bravalor.utilities.KeyboardUtils

class SoftKeyboardToggleListener(private val activity: CommentsActivity) :
    KeyboardUtils.SoftKeyboardToggleListener {
    override fun onToggleSoftKeyboard(isVisible: Boolean) {
        // keyboardVisible is only written when it differs, which leaves it equal to isVisible
        // either way.
        if (activity.keyboardVisible && isVisible || !activity.keyboardVisible && !isVisible) {
            // Do nothing, will be pointless
        } else {
            activity.keyboardVisible = isVisible
        }
        if (!isVisible) {
            activity.commentText.isCursorVisible = false
        } else {
            if (activity.replyingToLayout.visibility == View.VISIBLE) {
                activity.commentRecyclerView.postDelayed(
                    {
                        activity.commentRecyclerView
                            .smoothScrollToPosition(activity.currentPosition)
                    },
                    100
                )
            } else if (activity.lastDisplayedItem == activity.commentsModel.size - 1) {
                // When the last row was showing, it is pinned to the top with offset 0;
                // mLayoutManager must be set by then or !! throws.
                val manager: LinearLayoutManager = activity.mLayoutManager!!
                manager.scrollToPositionWithOffset(activity.commentsModel.size - 1, 0)
            }
            activity.commentText.isCursorVisible = true
        }
    }
}
