/*
 * Handles the server's answer to a request for a page of replies under one comment and merges them
 * into CommentsActivity's list. Each reply in the body is flattened into a JSONObject, wrapped in
 * a CommentsModel and inserted after the parent comment, next to a rebuilt header row that carries
 * the remaining count. The activity's bookkeeping lists fetchedReplies and commentsListObjects are
 * then rewritten for this commentId, and the adapter is refreshed. totalRepliesCount and
 * totalRepliesFetched live on the activity and are shared across calls, so the fetched count grows
 * from page to page. A 401 raises the unauthorized popup while an app-wide flag allows it, and
 * handleFailedResponse runs on every path before returning.
 */
package com.telnolor.bravalor.activities

import android.util.Log
import android.widget.Toast

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.CommentsModel
import com.telnolor.bravalor.retrofit.models.BaseCommentsResponse

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * start is the offset the request was made with, held as a numeric string; clickedPosition is the
 * list index that the scroll at the end is based on.
 */
internal class FetchRepliesCallback(private val activity: CommentsActivity, private val commentId: String, private val start: String ,private val clickedPosition: Int) :
    Callback<BaseCommentsResponse> {
    override fun onResponse(
        call: Call<BaseCommentsResponse>,
        response: Response<BaseCommentsResponse>
    ) {
        try {
            // A non-200 or unsuccessful response, or a body with success false, skips the merge
            // and drops to the error branch below.
            if (response.code() == 200 && response.isSuccessful) {
                if (response.body()!!.success) {
                    // count is the server's total number of replies for this comment, not the size
                    // of this page.
                    activity.totalRepliesCount = response.body()!!.count.toInt()
                    // Read before any list changes; an empty page (size 0) later leads to the
                    // no-more-replies path. A null body makes the !! throw, and the outer catch
                    // absorbs it.
                    val size = response.body()!!
                        .data.size
                    for (i in 0 until response.body()!!.data.size) {
                        try {
                            val itemObj = JSONObject()
                            // Each listed field of the reply is copied into itemObj, which is then
                            // passed to setData as a JSON string.
                            try {
                                itemObj.put(
                                    "username",
                                    response.body()!!.data[i].username
                                )
                                itemObj.put(
                                    "profile_photo_thumb",
                                    response.body()!!.data[i]
                                        .profile_photo_thumb
                                )
                                itemObj.put(
                                    "user_url",
                                    response.body()!!.data[i].user_url
                                )
                                itemObj.put(
                                    "user_id",
                                    response.body()!!.data[i].user_id
                                )
                                itemObj.put(
                                    "user_type",
                                    response.body()!!.data[i].user_type
                                )
                                itemObj.put(
                                    "comment",
                                    response.body()!!.data[i].comment
                                )
                                itemObj.put("id", response.body()!!.data[i].id)
                                Log.v(
                                    " test ",
                                    " id received with reply is " + response.body()!!
                                        .data[i].comment + " " + response
                                        .body()!!.data[i].id
                                )
                                itemObj.put(
                                    "patron_id",
                                    response.body()!!.data[i].patron_id
                                )
                                itemObj.put(
                                    "date",
                                    response.body()!!.data[i].date
                                )
                                itemObj.put(
                                    "is_own_comment",
                                    response.body()!!.data[i].is_own_comment
                                )
                                itemObj.put(
                                    "likes_count",
                                    response.body()!!.data[i].likes_count
                                )
                                itemObj.put(
                                    "replies_count",
                                    response.body()!!.data[i].replies_count
                                )
                                itemObj.put(
                                    "reply_comment",
                                    response.body()!!.data[i].reply_comment
                                )
                                itemObj.put(
                                    "reply_likes_count",
                                    response.body()!!.data[i].reply_likes_count
                                )
                                itemObj.put(
                                    "reply_comment_id",
                                    response.body()!!.data[i].reply_comment_id
                                )
                                itemObj.put(
                                    "reply_comment_date",
                                    response.body()!!.data[i].reply_comment_date
                                )
                                itemObj.put(
                                    "replied_username",
                                    response.body()!!.data[i].replied_username
                                )
                                itemObj.put(
                                    "replied_user_id",
                                    response.body()!!
                                        .data[i].replied_user_id
                                )
                                Log.v(
                                    " test ",
                                    " is own reply value " + response.body()!!
                                        .data[i].is_own_reply + " " + response
                                        .body()!!.data[i].is_own_comment
                                )
                                itemObj.put(
                                    "is_own_reply",
                                    response.body()!!.data[i].is_own_comment
                                )
                                itemObj.put(
                                    "replied_user_type",
                                    response.body()!!
                                        .data[i].replied_user_type
                                )
                                // org.json's put removes the key when the value is null, so a
                                // missing photo is stored as an empty string to keep the key
                                // present.
                                if (response.body()!!
                                        .data[i].replied_user_photo
                                    == null
                                ) {
                                    itemObj.put("replied_user_photo", "")
                                } else {
                                    itemObj.put(
                                        "replied_user_photo",
                                        response.body()!!
                                            .data[i].replied_user_photo
                                    )
                                }
                                itemObj.put(
                                    "has_replies",
                                    response.body()!!.data[i].has_replies
                                )
                                itemObj.put(
                                    "is_liked",
                                    response.body()!!.data[i].is_liked
                                )
                                itemObj.put(
                                    "is_reply_liked",
                                    response.body()!!.data[i].is_liked
                                )
                                Log.v(
                                    " test ",
                                    " is reply liked value for previous replies " + response
                                        .body()!!.data[i].is_liked + " " + response.body()!!
                                        .data[i].is_reply_liked + " " + response.body()!!
                                        .data[i].likes_count + " " + response.body()!!
                                        .data[i].reply_likes_count
                                )
                                itemObj.put(
                                    "timeAgo",
                                    response.body()!!.data[i].timeAgo
                                )
                                // Counted before the header is built, so the remaining figure
                                // below already includes this reply; nothing here resets it, so it
                                // adds up over successive pages.
                                activity.totalRepliesFetched += 1
                                Log.v(
                                    " test ",
                                    " total replies fetched value is now " + activity.totalRepliesFetched
                                )
                                // The reply row and the header row built below differ only in the
                                // flag and count arguments given to setData.
                                val cm = CommentsModel()
                                cm.setData(itemObj.toString(), "1", "0", "", "", "0")
                                Log.v(
                                    " test ",
                                    " replies received are " + response.body()!!
                                        .data[i].comment + " " + activity.totalRepliesCount + " " + response.body()!!
                                        .data[i].replied_user_photo
                                )

                                // Replace the reply header below the parent comment and insert the reply after it
                                val mCurrentPosition = activity.commentsModel.size
                                // The slot after the parent comment is found by checking the
                                // previous item's commentId; j=0 has no predecessor and is
                                // skipped. If the parent is the last item, no j matches, so
                                // neither header nor reply is inserted.
                                for (j in 0 until mCurrentPosition) {
                                    Log.v(
                                        " test ",
                                        " in the for loop comments "
                                    )

                                    if (j > 0 && activity.commentsModel[j - 1].commentId == commentId) {
                                        Log.v(" test ", " comment found ")

                                        // The row at j is removed and a new header put in its
                                        // place. Example: count 5 and totalRepliesFetched now 3
                                        // give a remaining value of "2".
                                        activity.commentsModel.removeAt(j)
                                        val mHeaderModel = CommentsModel()
                                        mHeaderModel.setData(
                                            itemObj.toString(),
                                            "0",
                                            "1",
                                            "" + response.body()!!.count,
                                            (response.body()!!
                                                .count.toInt() - activity.totalRepliesFetched).toString() + "",
                                            "0"
                                        )
                                        activity.commentsModel.add(j, mHeaderModel)
                                        // Each reply goes directly under the header, so within one
                                        // page later items end up above earlier ones.
                                        activity.commentsModel.add(j + 1, cm)
                                        // The loop stops here because the inserts have shifted the
                                        // indices it would walk next.
                                        break
                                    }
                                }

                                // Only the first entry for this commentId is dropped before a
                                // fresh one is appended, so one entry per comment remains; this
                                // runs for every reply and ends with the last one's values.
                                for (j in activity.fetchedReplies!!.indices) {
                                    if (activity
                                            .fetchedReplies!![j].getString(
                                                "commentId"
                                            ) == commentId
                                    ) {
                                        activity.fetchedReplies!!.removeAt(j)
                                        break
                                    }
                                }
                                val jObj = JSONObject()
                                jObj.put("commentId", commentId)
                                // start.toInt() throws on a non-numeric start; the catch below
                                // takes it after the reply was already counted and inserted.
                                // Example: start "10" and 5 replies give "15" for both newOffset
                                // and repliesCount.
                                jObj.put(
                                    "newOffset",
                                    ("" + (start.toInt() + response.body()!!.data.size)).toString()
                                )
                                jObj.put(
                                    "repliesCount",
                                    ("" + (start.toInt() + response.body()!!.data.size)).toString()
                                )
                                activity.fetchedReplies!!.add(jObj)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The same replace pattern runs once per response for commentsListObjects,
                    // except the new entry goes to the front of the list.
                    for (i in activity.commentsListObjects!!.indices) {
                        if (activity
                                .commentsListObjects!![i].getString(
                                    "commentId"
                                ) == commentId
                        ) {
                            activity.commentsListObjects!!.removeAt(i)
                            break
                        }
                    }
                    val jObj = JSONObject()
                    jObj.put("commentId", commentId)
                    // Example: a server count of 5 after two pages of 2 gives commentReplyCount 5
                    // and fetchedReplyCount "4".
                    jObj.put("commentReplyCount", activity.totalRepliesCount)
                    jObj.put(
                        "fetchedReplyCount",
                        ("" + activity.totalRepliesFetched).toString()
                    )
                    activity.commentsListObjects!!.add(0, jObj)
                    // Holds only when the comment has exactly one reply and it has been fetched,
                    // e.g. count 1 and fetched 1.
                    if (activity.totalRepliesCount == activity.totalRepliesFetched && activity.totalRepliesCount == 1) {
                        activity.removePreviousReplyHeaderAfterFetch(commentId)
                    }
                    // An empty page shows a toast and makes the same header call regardless of the
                    // counts.
                    if (size == 0) {
                        Toast.makeText(
                            activity.applicationContext,
                            "No more replies to display",
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.removePreviousReplyHeaderAfterFetch(commentId)
                    }
                    // The adapter gets the changed list, then the scroll waits 100 ms before
                    // moving to clickedPosition plus the page size, e.g. 4 and 3 give position 7.
                    activity.commentAdapter.setListing(activity.commentsModel)
                    activity.commentRecyclerView.postDelayed(
                        { activity.commentRecyclerView.smoothScrollToPosition(clickedPosition + size) },
                        100
                    )
                    // Called here too, so handleFailedResponse also runs after a successful merge.
                    activity.handleFailedResponse()
                    return
                }
            }
            // Reached when the status is not 200, isSuccessful is false or the body reports
            // success false.
            if (response.code() == 401) {
                // The flag on SwordNScale is set before the popup is shown, and the popup only
                // appears while the flag is 0, so repeated 401s do not stack popups.
                if (SwordNScale.instance!!.unauthorizedPopUpDisplayed == 0) {
                    SwordNScale.instance!!.unauthorizedPopUpDisplayed = 1
                    activity.unauthorizedPopUp()
                }
            } else {
                // The body's msg is preferred; with no body it falls back to the HTTP status
                // message.
                val failedMsg = response.body()?.msg ?: response.message()
                activity.showToast(failedMsg)
            }
        } catch (e: Exception) {
            // Any exception, including a null body hitting !!, is only printed, and control goes
            // on to handleFailedResponse.
            e.printStackTrace()
        }
        activity.handleFailedResponse()
    }

    override fun onFailure(
        call: Call<BaseCommentsResponse>,
        t: Throwable
    ) {
        // The toast appears only when the activity reports no network; other failures show nothing
        // apart from what handleFailedResponse does.
        if (!activity.isNetworkAvailable) {
            val failedMsg =
                activity.resources.getString(R.string.no_internet)
            activity.showToast(failedMsg)
        }
        activity.handleFailedResponse()
    }
}
