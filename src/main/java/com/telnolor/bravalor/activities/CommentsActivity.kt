/*
 * Shows the comments of one post as a single flat RecyclerView list and lets a logged-in,
 * subscribed user post comments and replies, and like, delete and copy them. commentsModel holds
 * every visible row: main comment rows, previous-replies header rows and reply rows, told apart by
 * isReply() and isPreviousReply(). Three lists of bookkeeping sit beside it: objectList holds the
 * loaded main comments for paging, commentsListObjects holds each comment's reply total and how
 * many replies are on screen, and fetchedReplies holds each comment's next reply offset. Each list
 * edit updates them together before setListing hands commentsModel to the adapter. Comment, reply
 * and add requests share the apiCallMade flag, which is set when a request starts and cleared by
 * handleFailedResponse when it ends, so only one of them runs at a time. A 401 from any call ends
 * in unauthorizedPopUp, which logs the user out.
 */
package com.telnolor.bravalor.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.R
import com.telnolor.bravalor.RecyclerViewPositionHelper
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.CommentListingAdapter
import com.telnolor.bravalor.models.CommentsModel
import com.telnolor.bravalor.models.DeleteCommentOrReply
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BaseCommentsResponse
import com.telnolor.bravalor.retrofit.models.BaseDeleteCommentOrReplyResponse
import com.telnolor.bravalor.retrofit.models.BaseLikeCommentOrReplyResponse
import com.telnolor.bravalor.utilities.ApiHTTPClass
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so that onCreate can register this activity on each clickable
 * view, and onClick can tell them apart by view id.
 */
class CommentsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Rebuilt from the RecyclerView each time scrolling stops, then asked whether row 0 is fully
     * visible, which is the trigger for loading another page.
     */
    lateinit var recyclerViewHelper: RecyclerViewPositionHelper

    /**
     * Vertical layout manager attached in onCreate. onClick also asks it for the last fully
     * visible row when the comment box is tapped.
     */
    internal lateinit var mLayoutManager: LinearLayoutManager

    lateinit var commentRecyclerView: RecyclerView

    private lateinit var closeActivity: ImageView

    /**
     * Every row the adapter shows, in display order. A comment's group is its main row, then an
     * optional previous-replies header, then its reply rows. A row where neither isReply() nor
     * isPreviousReply() is "1" is a main row, and most scans below use that test to find where a
     * group starts and ends.
     */
    var commentsModel: ArrayList<CommentsModel> = ArrayList()

    lateinit var commentAdapter: CommentListingAdapter

    /**
     * Kept current by the KeyboardUtils toggle listener. hideKeyboard does nothing while it is
     * false, onResume uses it to decide whether to re-show the keyboard, and replyToComment uses
     * it to decide whether to open it.
     */
    internal var keyboardVisible: Boolean = false

    /**
     * Start index sent with the next page request. The scroll listener sets it to objectList.size
     * so that a page continues after the comments already loaded, and resetLists sets it back to
     * 0.
     */
    var offset: Int = 0

    /**
     * Total main comments for the post. It is taken from the count field of each page response and
     * moved by one when the user adds or deletes a main comment. Paging stops once objectList.size
     * equals it.
     */
    var totalCount: Int = 0

    lateinit var scrollUpProgress: ProgressBar

    lateinit var centerProgress: ProgressBar

    private lateinit var activityHeader: TextView

    /**
     * Stays 0 until the first page arrives. The first page scrolls to the last row, and later
     * pages scroll back to the comment that was on top.
     */
    var firstInstance: Int = 0

    /**
     * 1 while a comments, replies or add request is in flight, otherwise 0. Those request methods
     * do nothing while it is 1, and handleFailedResponse sets it back to 0.
     */
    var apiCallMade: Int = 0

    var selectedHolder: CommentListingAdapter.MyViewHolder? = null

    /**
     * Filled from the stored user data in onResume. It stays empty when no user data is stored.
     */
    var userName: String = ""

    private var userImageUrl: String = ""

    lateinit var userImage: CircleImageView

    lateinit var sendImage: CircleImageView

    /**
     * Page size for both comment and reply requests; it is sent as a string.
     */
    var limit: Int = 10

    /**
     * Overlay shown during add and delete requests and while replies load. showTempLayout also
     * makes the comment box non-focusable while it is shown.
     */
    lateinit var tempLayout: RelativeLayout

    lateinit var replyingToLayout: RelativeLayout

    lateinit var cancelReplyImage: ImageView

    /**
     * Comment whose replies were last expanded. fetchReplies resets the reply totals only when a
     * different comment is asked for, and hidePreviousReplies clears this field.
     */
    private var currentCommentId: String = ""

    /**
     * Reply total of currentCommentId. After each reply page it is compared with the new offset to
     * decide whether the header row can be removed.
     */
    var totalRepliesCount: Int = 0

    /**
     * fetchedReplyCount read from commentsListObjects for the comment being expanded. It is the
     * default start index for the next reply page.
     */
    var totalRepliesFetched: Int = 0

    lateinit var replyingToText: TextView

    private lateinit var loginOptionsLayout: RelativeLayout

    private lateinit var headerTextTwo: TextView

    private lateinit var loginOption: Button

    private lateinit var cancelLoginOption: Button

    lateinit var commentText: EditText

    private lateinit var cancelButtonLayout: RelativeLayout

    private lateinit var actionsLayout: RelativeLayout

    private lateinit var subscribeLayout: RelativeLayout

    private lateinit var mainSubscribeLayout: RelativeLayout

    private lateinit var featureText: TextView

    private lateinit var okLayout: Button

    /**
     * Holds one JSON entry per comment whose replies were paged or changed here, with commentId,
     * newOffset (the next start index for replies) and repliesCount (newOffset minus one). Each
     * update removes the old entry before appending a fresh one, so a comment never has more than
     * one entry.
     */
    internal lateinit var fetchedReplies: ArrayList<JSONObject>

    /**
     * Start index for the next reply request. It defaults to fetchedReplyCount and is replaced by
     * newOffset from fetchedReplies when that comment has an entry there.
     */
    private var startReplies: Int = 0

    /**
     * Holds one JSON entry per comment, with commentId, commentReplyCount (the comment's total
     * replies) and fetchedReplyCount (how many of them are on screen). Entries are found by a
     * linear search on commentId. New and recreated entries go in at index 0.
     */
    lateinit var commentsListObjects: ArrayList<JSONObject>

    /**
     * 1 while the delete confirmation dialog is open, so repeated delete taps open only one
     * dialog. The dialog's dismiss listener sets it back to 0.
     */
    var deletePopUpShown: Int = 0

    /**
     * The latest like or unlike request. It is cancelled before each new one is made, and its
     * onFailure ignores cancelled calls.
     */
    private lateinit var updateLikeUnlike: Call<BaseLikeCommentOrReplyResponse>

    /**
     * Raw JSON of each main comment loaded so far. Its size is both the paging offset and the
     * value compared with totalCount.
     */
    var objectList: ArrayList<JSONObject> = ArrayList()

    private lateinit var previousRepliesLoader: ProgressBar

    internal var currentPosition: Int = 0

    /**
     * Id of the comment being replied to, or empty for a new main comment. It is sent as the
     * comment id of the add request, and it is cleared when a post succeeds or the reply banner is
     * cancelled.
     */
    var commentRepliedTo: String = ""

    private lateinit var emptyTextView: TextView

    var lastVisibleItemInList: Int = 0

    val actionIndex: Int = 7

    private lateinit var customToast: Toast

    private lateinit var parentCommentLayout: RelativeLayout

    var postId: String = ""

    /**
     * Id of the top row's comment at the moment an older page was requested. After that page is
     * prepended, the list scrolls back to that comment's main row.
     */
    private var lastDisplayedCommentId: String = ""

    var lastDisplayedItem: Int = 0

    /**
     * Row to scroll to after a later page. It keeps its previous value when lastDisplayedCommentId
     * matches no main row.
     */
    private var scrollToPos: Int = 0

    private var currentMessage: String = ""

    private lateinit var mainTextActionsLayout: RelativeLayout

    private lateinit var textActionsLayout: RelativeLayout

    private lateinit var copyText: Button

    private lateinit var cancelTextActionsLayout: RelativeLayout

    private lateinit var cancelOption: Button

    var myClip : ClipData? = null

    var textSelected: Int = 0

    /**
     * Text of the comment whose copy menu is open. copyText puts it on the clipboard, and closing
     * the menu empties it.
     */
    var passedText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_comments_listing)

        // Keeps the keyboard closed when the screen opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)

        // Creates an unsent call so that updateLikeUnlike is initialised before the first
        // likeCommentOrReply cancels it.
        updateLikeUnlike = ApiManager.getApiService().likeCommentOrReply("", "")

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // getStringExtra gives null for a missing extra, and toString() on that null gives the
        // text "null".
        postId = intent.getStringExtra("postId").toString()
        commentRecyclerView = findViewById(R.id.audioRecyclerView)
        scrollUpProgress = findViewById(R.id.scrollUpProgress)
        centerProgress = findViewById(R.id.centerProgressBar)
        activityHeader = findViewById(R.id.activityHeader)
        closeActivity = findViewById(R.id.closeActivity)
        userImage = findViewById(R.id.userImage)
        sendImage = findViewById(R.id.sendImage)
        commentText = findViewById(R.id.commentText)
        tempLayout = findViewById(R.id.tempLayout)
        replyingToLayout = findViewById(R.id.replyingToLayout)
        cancelReplyImage = findViewById(R.id.cancelReplyImage)
        replyingToText = findViewById(R.id.replyingToText)
        loginOptionsLayout = findViewById(R.id.loginOptionsLayout)
        headerTextTwo = findViewById(R.id.headerTextTwo)
        loginOption = findViewById(R.id.login)
        cancelLoginOption = findViewById(R.id.cancelLoginOption)
        cancelButtonLayout = findViewById(R.id.cancelButtonLayout)
        actionsLayout = findViewById(R.id.actionsLayout)
        subscribeLayout = findViewById(R.id.subscribeLayout)
        mainSubscribeLayout = findViewById(R.id.mainSubscribeLayout)
        featureText = findViewById(R.id.featureText)
        okLayout = findViewById(R.id.okLayout)
        previousRepliesLoader = findViewById(R.id.previousRepliesLoader)
        emptyTextView = findViewById(R.id.emptyTextView)
        parentCommentLayout = findViewById(R.id.parentCommentLayout)
        mainTextActionsLayout = findViewById(R.id.mainTextActionsLayout)
        textActionsLayout = findViewById(R.id.textActionsLayout)
        copyText = findViewById(R.id.copyText)
        cancelTextActionsLayout = findViewById(R.id.cancelTextActionsLayout)
        cancelOption = findViewById(R.id.cancelOption)

        // Each listener below routes into onClick by view id.
        sendImage.setOnClickListener(this)

        closeActivity.setOnClickListener(this)

        tempLayout.setOnClickListener(this)

        cancelReplyImage.setOnClickListener(this)

        loginOptionsLayout.setOnClickListener(this)

        loginOption.setOnClickListener(this)

        cancelLoginOption.setOnClickListener(this)

        subscribeLayout.setOnClickListener(this)

        mainSubscribeLayout.setOnClickListener(this)

        okLayout.setOnClickListener(this)

        commentText.setOnClickListener(this)

        mainTextActionsLayout.setOnClickListener(this)

        copyText.setOnClickListener(this)

        cancelOption.setOnClickListener(this)

        // Clips the content of each of these layouts to its outline, so child views follow the
        // shape of the background.
        loginOptionsLayout.setClipToOutline(true)

        cancelButtonLayout.setClipToOutline(true)

        actionsLayout.setClipToOutline(true)

        textActionsLayout.setClipToOutline(true)

        cancelTextActionsLayout.setClipToOutline(true)

        // The adapter receives the same commentsModel list; later changes reach it through
        // setListing.
        commentAdapter = CommentListingAdapter(this, commentsModel)

        // Both bookkeeping lists must exist before resetLists runs, because it clears
        // commentsListObjects and starts the first fetch.
        commentsListObjects = ArrayList()

        fetchedReplies = ArrayList()

        mLayoutManager = LinearLayoutManager(applicationContext)

        commentRecyclerView.layoutManager = mLayoutManager

        commentRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        commentRecyclerView.itemAnimator = DefaultItemAnimator()

        commentRecyclerView.adapter = commentAdapter

        // Loads another page when scrolling stops with row 0 fully visible.
        commentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    Log.v(" test ", " recycler view idle ")

                    recyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView)

                    if (recyclerViewHelper.findFirstCompletelyVisibleItemPosition() == 0) {

                        //Only call if not all comments are fetched yet
                        if (objectList.size != totalCount) {

                            // Saves the top row's comment id so the list can return to it once new
                            // rows are added above it.
                            lastDisplayedCommentId = commentsModel[0].getCommentId().toString()

                            scrollUpProgress.visibility = View.VISIBLE
                            previousRepliesLoader.visibility = View.GONE

                            // A page starts only when no other request holds apiCallMade.
                            // Otherwise the spinner stays up until that other request's
                            // handleFailedResponse hides it.
                            if (apiCallMade == 0) {
                                // For example, with 20 main comments loaded the next page starts
                                // at 20.
                                offset = objectList.size
                                fetchComments()
                            }
                        }
                    }
                }
            }
        })

        // Clears all state and fetches the first page with the center spinner showing. It must run
        // after the lists above are created.
        resetLists()

        commentText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Dims the send icon when the text is empty or only whitespace. The icon stays
            // clickable, and onClick checks only that the text is not empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty() || s.trim().isEmpty()) {
                    //hide
                    sendImage.alpha = 0.3f
                } else {
                    //show
                    sendImage.alpha = 1.0f
                }
            }
        })

        //For checking keyboard status
        KeyboardUtils.addKeyboardToggleListener(this , object : KeyboardUtils.SoftKeyboardToggleListener {

            // Copies the keyboard state into keyboardVisible.
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                if (isVisible) {
                    keyboardVisible = true
                } else {
                    keyboardVisible = false
                }
            }
        })

        // The cursor stays hidden until the box is tapped, a reply starts, or onResume finds the
        // keyboard open.
        commentText.isCursorVisible = false
    }

    /**
     * Calls displayLoggedOutToast on a new SwordNScale and then finishes the activity.
     */
    fun onLogout() {
        val bravaLor = SwordNScale()
        bravaLor.displayLoggedOutToast()
        finish()
    }

    /**
     * Does nothing unless keyboardVisible is true. It asks the input method manager to hide the
     * keyboard for the comment box's window. Focus is cleared only when the box holds text, so an
     * empty box keeps its focus.
     */
    private fun hideKeyboard() {
        if (keyboardVisible) {
            try {
                val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(commentText.getWindowToken(), 0)

            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            val text = commentText.getText() // get your EditText text

            val stringLength = text.length

            if (stringLength > 0) {
                commentText.clearFocus()
            }
        }
    }

    private fun showKeyboard() {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(commentText, 0)
    }

    /**
     * Unlike showKeyboard, this changes the window's soft input mode instead of asking the input
     * method manager; onResume uses it to keep the keyboard open.
     */
    private fun showSoftKeyboard() {
        this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * Starts loading from scratch: it empties the loaded comments, the rows and the per-comment
     * reply counts, sets both offsets to 0 and fetches the first page. fetchedReplies is left
     * unchanged.
     */
    private fun resetLists() {
        objectList.clear()
        startReplies = 0
        offset = 0
        commentsModel.clear()
        commentsListObjects.clear()
        centerProgress.visibility = View.VISIBLE
        fetchComments()
    }

    /**
     * Back first closes the subscribe prompt, then the login prompt. Only when neither is open
     * does it leave the screen, through closeActivity's click, which also hides the keyboard.
     */
    override fun onBackPressed() {

        if (subscribeLayout.visibility == View.VISIBLE) {
            subscribeLayout.performClick()
        } else if (loginOptionsLayout.visibility == View.VISIBLE) {
            loginOptionsLayout.performClick()
        } else {
            closeActivity.performClick()
        }
    }

    private fun resetStatusBarColor() {

        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()

        // Hands this activity to StaticClass on every resume.
        StaticClass.setCommentsActivity(this)

        resetStatusBarColor()

        activityHeader.text = resources.getString(R.string.comments)

        //Show user image
        var userDataFound = ""

        // The stored user data is a JSON string. When it is present, its thumbnail and username
        // fill the avatar and userName, with the default avatar used as placeholder and on load
        // errors.
        if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null) {
            userDataFound = SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData()
        }

        if (userDataFound.isNotEmpty()) {

            val userObject = JSONObject(userDataFound)

            userImageUrl = userObject.getString("profile_photo_thumb")

            userName = userObject.getString("username")

            val requestCreator = PicassoTrust.getInstance(this)
                    .load(userObject.getString("profile_photo_thumb"))
                    .placeholder(R.drawable.user_avatar)
                    .error(R.drawable.user_avatar)

            requestCreator.into(userImage)
        }

        // Restores the cursor and keeps the keyboard up if it was open before; otherwise keeps the
        // keyboard hidden.
        if (keyboardVisible) {
            commentText.isCursorVisible = true
            showSoftKeyboard()
        } else {
            hideKeyboardFull()
        }
    }

    /**
     * Common end of a request, called after successful responses too. It removes the overlay and
     * refocuses the comment box, hides all three spinners, and clears apiCallMade so the next
     * request can start.
     */
    internal fun handleFailedResponse() {

        hideTempLayout()

        centerProgress.visibility = View.GONE
        scrollUpProgress.visibility = View.GONE
        previousRepliesLoader.visibility = View.GONE

        apiCallMade = 0
    }

    /**
     * Requests one page of main comments and prepends each one as a group of rows. Each group is
     * built bottom-up with add(0): the inline reply row first, then the header if there is more
     * than one reply, then the main row, so the group reads main, header, reply. Because every
     * item goes in at index 0, later items in the response end up above earlier ones. Does nothing
     * while apiCallMade is 1.
     */
    private fun fetchComments(post_id: String, comment_id: String, start: String, limit: String) {

        if (apiCallMade == 0) {

            apiCallMade = 1

            SwordNScale.getApiManagerInstance(1).fetchComments(post_id, comment_id, start, limit, object : Callback<BaseCommentsResponse> {

                override fun onResponse(call: Call<BaseCommentsResponse>, response: Response<BaseCommentsResponse>) {

                    try {

                        var commentObject: JSONObject
                        var commentCountObject: JSONObject
                        var model: CommentsModel

                        // A null body throws at !! and is caught by the outer catch, so
                        // handleFailedResponse still runs afterwards.
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                            // count arrives as a string. A non-numeric value throws here, the
                            // whole page is skipped, and the outer catch handles it.
                            totalCount = Integer.parseInt(response.body()!!.count)
                            Log.v(" test ", " total comment count received is " + totalCount)

                            for (i in 0 until response.body()!!.data.size) {

                                try {

                                    commentObject = JSONObject() //Temporary object to be stored inside Arraylist

                                    try {

                                        commentObject.put("username", response.body()!!.data[i].username)
                                        commentObject.put("profile_photo_thumb", response.body()!!.data[i].profile_photo_thumb)
                                        commentObject.put("user_url", response.body()!!.data[i].user_url)
                                        commentObject.put("user_id", response.body()!!.data[i].user_id)
                                        commentObject.put("user_type", response.body()!!.data[i].user_type)
                                        commentObject.put("comment", response.body()!!.data[i].comment)
                                        commentObject.put("id", response.body()!!.data[i].id)
                                        commentObject.put("patron_id", response.body()!!.data[i].patron_id)
                                        commentObject.put("date", response.body()!!.data[i].date)
                                        commentObject.put("is_own_comment", response.body()!!.data[i].is_own_comment)
                                        commentObject.put("likes_count", response.body()!!.data[i].likes_count)
                                        commentObject.put("replies_count", response.body()!!.data[i].replies_count)
                                        commentObject.put("reply_comment", response.body()!!.data[i].reply_comment)
                                        commentObject.put("reply_likes_count", response.body()!!.data[i].reply_likes_count)
                                        commentObject.put("reply_comment_id", response.body()!!.data[i].reply_comment_id)
                                        commentObject.put("reply_comment_date", response.body()!!.data[i].reply_comment_date)
                                        commentObject.put("replied_username", response.body()!!.data[i].replied_username)
                                        commentObject.put("replied_user_id", response.body()!!.data[i].replied_user_id)
                                        commentObject.put("is_own_reply", response.body()!!.data[i].is_own_reply)
                                        commentObject.put("replied_user_type", response.body()!!.data[i].replied_user_type)

                                        if (response.body()!!.data[i].replied_user_photo == null) {
                                            commentObject.put("replied_user_photo", "")
                                        } else {
                                            commentObject.put("replied_user_photo", response.body()!!.data[i].replied_user_photo)
                                        }

                                        commentObject.put("has_replies", response.body()!!.data[i].has_replies)
                                        commentObject.put("is_liked", response.body()!!.data[i].is_liked)
                                        commentObject.put("is_reply_liked", response.body()!!.data[i].is_reply_liked)
                                        commentObject.put("timeAgo", response.body()!!.data[i].timeAgo)

                                        objectList.add(commentObject)

                                        commentCountObject = JSONObject()

                                        commentCountObject.put("commentId", response.body()!!.data[i].id)
                                        commentCountObject.put("commentReplyCount", response.body()!!.data[i].replies_count)
                                        // fetchedReplyCount starts at 1 when the comment has any
                                        // replies, counting the one reply shown inline, and at 0
                                        // otherwise. For example, replies_count "4" gives "1".
                                        commentCountObject.put("fetchedReplyCount", "" + if ((Integer.parseInt(response.body()!!.data[i].replies_count)) > 0) {
                                            1
                                        } else {
                                            0
                                        })

                                        // Added at index 0, in the same way as the rows.
                                        commentsListObjects.add(0, commentCountObject)

                                        //Initiate Model
                                        model = CommentsModel()

                                        // The inline reply row is built from the comment's own
                                        // JSON, because the reply fields (reply_comment,
                                        // reply_likes_count and the rest) are part of that object.
                                        if (response.body()!!.data[i].has_replies == "1") { //Reply present in main list

                                            model.setData(commentObject.toString(),
                                                    "1",
                                                    "0",
                                                    "",
                                                    "",
                                                    "0")

                                            commentsModel.add(0, model)

                                            // With more than one reply a header row is added as
                                            // well, holding the total and the number not yet
                                            // shown. For example, replies_count 4 gives a total of
                                            // "4" and "3" pending.
                                            if ((Integer.parseInt(response.body()!!.data[i].replies_count)) > 1) { //Means showPreviousReply

                                                val modelLocal = CommentsModel()

                                                modelLocal.setData(commentObject.toString(),
                                                        "0",
                                                        "1",
                                                        response.body()!!.data[i].replies_count,
                                                        "" + ((Integer.parseInt(response.body()!!.data[i].replies_count)) - 1),
                                                        "0")

                                                commentsModel.add(0, modelLocal)
                                            }
                                        }

                                        //Add main object
                                        val modelLocal = CommentsModel()

                                        // The main row carries the reply total in the same
                                        // position as the header does. hidePreviousReplies reads
                                        // it back with getTotalReplyCount().
                                        modelLocal.setData(commentObject.toString(),
                                                "0",
                                                "0",
                                                "" + response.body()!!.data[i].replies_count,
                                                "",
                                                "1")

                                        commentsModel.add(0, modelLocal)

                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            commentAdapter.setListing(commentsModel)

                            // The first page jumps to the last row. Later pages come from
                            // scrolling to the top, so the view returns to the comment that was on
                            // top instead of staying at row 0.
                            if (firstInstance == 0) {

                                firstInstance = 1
                                commentRecyclerView.scrollToPosition(commentsModel.size - 1)
                            } else {

                                //Scroll back to the comment that was displayed before fetching
                                if (lastDisplayedCommentId != "") {

                                    // Header and inline reply rows are built from the same JSON as
                                    // their main row, so only main rows are compared.
                                    for (outer in 0 until commentsModel.size) {

                                        if (!(commentsModel[outer].isPreviousReply() == "1" || commentsModel[outer].isReply() == "1")) {
                                            if (commentsModel[outer].getCommentId() == lastDisplayedCommentId) {
                                                // it matches for the first time
                                                scrollToPos = outer
                                                break
                                            }
                                        }
                                    }
                                }

                                commentRecyclerView.scrollToPosition(scrollToPos)
                            }

                            for (i in 0 until commentsModel.size) {
                                if (!(commentsModel[i].isPreviousReply() == "1" || commentsModel[i].isReply() == "1")) {

                                }
                            }

                        } else if (response.code() == 401) {
                            // The shared unauthorizedPopUpDisplayed flag keeps several 401 answers
                            // from stacking logout dialogs; the dialog's button resets it.
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            try {
                                // Uses the body's msg when there is one, and falls back to the
                                // HTTP reason phrase.
                                val message = response.body()?.msg ?: response.message()
                                showToast(message)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }

                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                    // Runs after every response, successful or not, to release apiCallMade and
                    // hide the spinners.
                    handleFailedResponse()
                }

                override fun onFailure(call: Call<BaseCommentsResponse>, t: Throwable) {

                    // A toast appears only when the device has no connection. Any other failure
                    // just resets the loading state.
                    if (!isNetworkAvailable()) {
                        val message = resources.getString(R.string.no_internet)
                        showToast(message)
                    }

                    handleFailedResponse()
                }
            })
        }
    }

    /**
     * Loads the next page of hidden replies for comment_id under its header row at
     * clickedPosition. The start index is fetchedReplyCount from commentsListObjects, replaced by
     * newOffset from fetchedReplies when that comment has an entry. For example, a comment with 6
     * replies and only the inline one shown starts at 1. Nothing is requested when
     * previousReplyCount is 0 or less.
     */
    fun fetchReplies(post_id: String, comment_id: String, repliesCount: String, clickedPosition: Int, previousReplyCount: Int) {

        // The totals reset only when the comment changes, so repeated taps on the same comment
        // keep the totalRepliesCount set by the first tap.
        if (currentCommentId != comment_id) {
            currentCommentId = comment_id
            totalRepliesCount = Integer.parseInt(repliesCount)
            totalRepliesFetched = 0
            Log.v(" test ", " object list cleared " + currentCommentId + " " + comment_id)

        }

        //Take total replies fetched from comments list
        var i = 0
        while (i < commentsListObjects.size) {
            if (commentsListObjects[i].getString("commentId") == comment_id) {//Obtain the previously fetched count, if set, retrieve values from array
                totalRepliesFetched = Integer.parseInt(commentsListObjects[i].getString("fetchedReplyCount"))
                break
            }
            i++
        }

        Log.v(" test ", " total replies fetched " + totalRepliesFetched)

        startReplies = totalRepliesFetched //The calculated offset for replies
        Log.v(" test ", " start replies set is at " + startReplies)

        //Match comment id and start listing from that offset if already present
        var j = 0
        while (j < fetchedReplies.size) {
            if (fetchedReplies[j].getString("commentId") == comment_id) {
                //Match found. Update start replies
                startReplies = Integer.parseInt(fetchedReplies[j].getString("newOffset"))
                Log.v(" test ", " match found for replies is " + startReplies + " " + commentsListObjects.size)
                break
            }
            j++
        }

        Log.v(" test ", " total replies fetched and count is " + totalRepliesFetched + " " + totalRepliesCount + " " + startReplies)

        Log.v(" test ", " pending reply count " + previousReplyCount)

        // Shows the reply loader and the overlay directly, without showTempLayout, so the comment
        // box stays focusable.
        if (previousReplyCount > 0) {

            previousRepliesLoader.visibility = View.VISIBLE

            tempLayout.visibility = View.VISIBLE

            // The private overload below sends start and limit as strings.
            fetchReplies(post_id, comment_id, "" + startReplies, "" + limit, clickedPosition)
        }
    }

    /**
     * Requests one page of replies and inserts them, in response order, directly after
     * clickedPosition. It then records the comment's new offset in both bookkeeping lists. Does
     * nothing while apiCallMade is 1.
     */
    private fun fetchReplies(post_id: String, comment_id: String, start: String, limit: String, clickedPosition: Int) {

        if (apiCallMade == 0) {

            apiCallMade = 1

            Log.v(" test ", " comment id is " + comment_id)

            SwordNScale.getApiManagerInstance(1).fetchComments(post_id, comment_id, start, limit, object : Callback<BaseCommentsResponse> {

                override fun onResponse(call: Call<BaseCommentsResponse>, response: Response<BaseCommentsResponse>) {

                    try {

                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                            val replies = response.body()!!.data

                            //Add fetched replies below the previous replies header
                            for (i in 0 until replies.size) {

                                val replyObject = JSONObject()

                                replyObject.put("username", replies[i].username)
                                replyObject.put("profile_photo_thumb", replies[i].profile_photo_thumb)
                                replyObject.put("user_url", replies[i].user_url)
                                replyObject.put("user_id", replies[i].user_id)
                                replyObject.put("user_type", replies[i].user_type)
                                replyObject.put("comment", replies[i].comment)
                                replyObject.put("id", replies[i].id)
                                replyObject.put("patron_id", replies[i].patron_id)
                                replyObject.put("date", replies[i].date)
                                replyObject.put("is_own_comment", replies[i].is_own_comment)
                                replyObject.put("likes_count", replies[i].likes_count)
                                replyObject.put("replies_count", replies[i].replies_count)
                                replyObject.put("reply_comment", replies[i].reply_comment)
                                replyObject.put("reply_likes_count", replies[i].reply_likes_count)
                                replyObject.put("reply_comment_id", replies[i].reply_comment_id)
                                replyObject.put("reply_comment_date", replies[i].reply_comment_date)
                                replyObject.put("replied_username", replies[i].replied_username)
                                replyObject.put("replied_user_id", replies[i].replied_user_id)
                                replyObject.put("is_own_reply", replies[i].is_own_reply)
                                replyObject.put("replied_user_type", replies[i].replied_user_type)

                                if (replies[i].replied_user_photo == null) {
                                    replyObject.put("replied_user_photo", "")
                                } else {
                                    replyObject.put("replied_user_photo", replies[i].replied_user_photo)
                                }

                                replyObject.put("has_replies", replies[i].has_replies)
                                replyObject.put("is_liked", replies[i].is_liked)
                                replyObject.put("is_reply_liked", replies[i].is_reply_liked)
                                replyObject.put("timeAgo", replies[i].timeAgo)

                                val replyModel = CommentsModel()

                                replyModel.setData(replyObject.toString(), "1", "0", "", "", "0")

                                // For example, clickedPosition 5 with 3 replies puts them at rows
                                // 6, 7 and 8 and pushes the following rows down.
                                commentsModel.add(clickedPosition + 1 + i, replyModel)
                            }

                            //Store the new offset for this comment
                            val newOffset = Integer.parseInt(start) + replies.size

                            var m = 0
                            while (m < fetchedReplies.size) {
                                if (fetchedReplies[m].getString("commentId") == comment_id) {
                                    fetchedReplies.removeAt(m)
                                    break
                                }
                                m++
                            }

                            val offsetObject = JSONObject()

                            offsetObject.put("commentId", comment_id)
                            offsetObject.put("newOffset", "" + newOffset)
                            // newOffset is start plus the number of replies received. For example,
                            // start 1 with 5 replies gives newOffset 6, which the next page starts
                            // from, and repliesCount 5.
                            offsetObject.put("repliesCount", "" + (newOffset - 1))

                            fetchedReplies.add(offsetObject)

                            m = 0
                            while (m < commentsListObjects.size) {
                                if (commentsListObjects[m].getString("commentId") == comment_id) {
                                    // Updates the existing entry in place, so the entry keeps its
                                    // position in commentsListObjects.
                                    commentsListObjects[m].put("fetchedReplyCount", "" + newOffset)
                                    break
                                }
                                m++
                            }

                            //Remove the previous replies header once every reply is shown
                            if (newOffset >= totalRepliesCount) {
                                // With 6 replies, the first page starts at 1 and gets 5, so
                                // newOffset 6 reaches the total and the header goes. The fetched
                                // replies then sit directly under the main row.
                                removePreviousReplyHeaderAfterFetch(comment_id)
                            }

                            commentAdapter.setListing(commentsModel)

                        } else if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            try {
                                val message = response.body()?.msg ?: response.message()
                                showToast(message)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }

                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                    handleFailedResponse()
                }

                override fun onFailure(call: Call<BaseCommentsResponse>, t: Throwable) {

                    if (!isNetworkAvailable()) {
                        val message = resources.getString(R.string.no_internet)
                        showToast(message)
                    }

                    handleFailedResponse()
                }
            })
        }
    }

    //Remove item from arraylist and add back comment reply object
    fun hidePreviousReplies(commentId: String) {

        // Collapses a comment's expanded replies back to the inline reply plus a header. It
        // removes fetchedReplyCount minus one rows starting two rows below the first row with
        // commentId, then drops the header at found + 1 and inserts a rebuilt header there.
        // Finally it resets the comment's entries in both bookkeeping lists so the next expand
        // starts at 1 again. It expects the row right after the first matching row to hold a
        // numeric total reply count.
        var found = 0
        var headerPosition = 0
        var i = 0
        var headerObject = JSONObject()
        var k: Int
        var previousReplyCount = 0
        var headerTotalCount = 0
        var initialReplyCount: Int
        var j: Int

        //Take seperate count of fetchedReplyCount from commentsListObjects to calculated replies to be deleted
        k = 0
        while (k < commentsListObjects.size) {

            val tempObject = commentsListObjects[k]

            if (tempObject.getString("commentId") == commentId) {

                previousReplyCount = Integer.parseInt(tempObject.getString("fetchedReplyCount"))

                Log.v(" test ", " comment object list  " + tempObject.getString("commentId") + " " + tempObject.getString("commentReplyCount"))

                break
            }
            k++
        }

        Log.v(" test ", " total replies to be hidden " + previousReplyCount)

        // The inline reply is not one of the rows to remove. For example, fetchedReplyCount 6
        // leaves 5 rows to delete.
        previousReplyCount--

        while (i < commentsModel.size) {

            if (commentsModel[i].getCommentId() == commentId) {
                //Located current comment id and store next comment in replies pointer
                found = i
                headerPosition = i + 1

                headerObject = commentsModel[headerPosition].returnObject()
                headerTotalCount = Integer.parseInt(commentsModel[headerPosition].getTotalReplyCount().toString())
                break
            }
            i++
        }

        i = 0
        // Each removal shifts the next reply up into found + 2, so the same index is used every
        // time.
        while (i < previousReplyCount) {
            commentsModel.removeAt(found + 2) //Index + headerLocation + currentLocation with delete function will accept index of the replies before header
            i++
        }

        commentsModel.removeAt(headerPosition) //Remove the main header

        //Add header and main object at place of found
        var modelCreated = CommentsModel()

        Log.v(" test ", " header removed " + headerObject)

        modelCreated.setData(headerObject.toString(),
                "0",
                "1",
                "" + headerTotalCount,
                "" + (headerTotalCount - 1),
                "0")

        // Rebuild the header from the saved header's data. With 6 replies in total it shows 6 in
        // total and 5 pending, as only the inline reply stays.
        commentsModel.add(found + 1, modelCreated)

        // Clears the expanded comment so that a later fetchReplies reloads its totals.
        currentCommentId = ""

        j = 0

        while (j < fetchedReplies.size) {
            if (fetchedReplies[j].getString("commentId") == commentId) {
                fetchedReplies.removeAt(j)
                break
            }
            j++
        }

        //Fetch total replies count
        k = 0
        // Reads the total back from the first row with this id whose total is positive. It stays 0
        // when no such row exists.
        initialReplyCount = 0
        while (k < commentsModel.size) {
            if (commentsModel[k].getCommentId() == commentId) {
                //Fetch previousReplyCount
                if (Integer.parseInt(commentsModel[k].getTotalReplyCount().toString()) > 0) {
                    initialReplyCount = Integer.parseInt(commentsModel[k].getTotalReplyCount().toString())
                    break
                }
            }
            k++
        }

        Log.v(" test ", " initial count for this reply is " + initialReplyCount)

        j = 0

        while (j < commentsListObjects.size) {
            if (commentsListObjects[j].getString("commentId") == commentId) {
                commentsListObjects.removeAt(j)
                break
            }
            j++
        }

        //Recreate object
        val replyCountObject = JSONObject()

        replyCountObject.put("commentId", commentId)
        replyCountObject.put("commentReplyCount", initialReplyCount) //Initial reply has to be added back
        // fetchedReplyCount goes back to 1, counting only the inline reply.
        replyCountObject.put("fetchedReplyCount", "1")

        commentsListObjects.add(0, replyCountObject)

        commentAdapter.setListing(commentsModel)
    }

    /**
     * Shows the overlay and makes the comment box non-focusable while a request runs;
     * hideTempLayout undoes both.
     */
    private fun showTempLayout() {
        tempLayout.visibility = View.VISIBLE
        commentText.isFocusable = false
    }

    /**
     * Setting isFocusableInTouchMode to true also makes the view focusable again, and focus then
     * returns to the comment box.
     */
    private fun hideTempLayout() {
        tempLayout.visibility = View.GONE
        commentText.isFocusableInTouchMode = true
        commentText.requestFocus()
    }

    /**
     * Takes the raw result of an add request as a status code and JSON text. On 200 with a body,
     * it rebuilds the posted item from data[0] and adds it to the list: as a reply when commentId
     * is not empty, otherwise as a main comment. The server's main_comment_deleted flag blocks the
     * add and shows a toast instead. It always ends with handleFailedResponse, and on 200 it also
     * clears the reply target and the comment box.
     */
    fun handleAddCommentOrReplyResponse(responseCode: Int, response: String, commentId: String) {

        Log.v(" test ", " response object being received is " + responseCode + " " + response)

        if (responseCode == 200 && response.isNotEmpty()) {

            val responseObject = JSONObject(response)

            if (responseObject.getString("main_comment_deleted") == "1") {
                Toast.makeText(applicationContext, "Unable to add as main comment is deleted.", Toast.LENGTH_SHORT).show()

            } else {

                var isReplyPosted = ""

                // commentId is the parent being replied to. When it is empty, isReplyPosted stays
                // empty, which is not "1", so the new row counts as a main row.
                if (commentId.isNotEmpty()) {
                    isReplyPosted = "1"
                }

                val comment = JSONObject()

                try {

                    //add object to comment model and store with has_reply as 0 and previousReply header as 0 within comments model
                    //also store objects in comment objects for count

                    comment.put("username", responseObject.getJSONArray("data").getJSONObject(0).getString("username"))
                    comment.put("profile_photo_thumb", responseObject.getJSONArray("data").getJSONObject(0).getString("profile_photo_thumb"))
                    comment.put("user_url", responseObject.getJSONArray("data").getJSONObject(0).getString("user_url"))
                    comment.put("user_id", responseObject.getJSONArray("data").getJSONObject(0).getString("user_id"))
                    comment.put("user_type", responseObject.getJSONArray("data").getJSONObject(0).getString("user_type"))
                    comment.put("comment", responseObject.getJSONArray("data").getJSONObject(0).getString("comment"))
                    comment.put("id", responseObject.getJSONArray("data").getJSONObject(0).getString("id"))
                    comment.put("patron_id", responseObject.getJSONArray("data").getJSONObject(0).getString("patron_id"))
                    comment.put("date", responseObject.getJSONArray("data").getJSONObject(0).getString("date"))
                    comment.put("is_own_comment", responseObject.getJSONArray("data").getJSONObject(0).getString("is_own_comment"))
                    comment.put("likes_count", responseObject.getJSONArray("data").getJSONObject(0).getString("likes_count"))
                    comment.put("replies_count", responseObject.getJSONArray("data").getJSONObject(0).getString("replies_count"))
                    comment.put("reply_comment", responseObject.getJSONArray("data").getJSONObject(0).getString("reply_comment"))
                    comment.put("reply_likes_count", responseObject.getJSONArray("data").getJSONObject(0).getString("reply_likes_count"))
                    comment.put("reply_comment_id", responseObject.getJSONArray("data").getJSONObject(0).getString("reply_comment_id"))
                    comment.put("reply_comment_date", responseObject.getJSONArray("data").getJSONObject(0).getString("reply_comment_date"))
                    comment.put("replied_username", responseObject.getJSONArray("data").getJSONObject(0).getString("replied_username"))
                    comment.put("replied_user_id", responseObject.getJSONArray("data").getJSONObject(0).getString("replied_user_id"))
                    // is_own_reply is set to "1" instead of being read from the response.
                    comment.put("is_own_reply", "1")
                    comment.put("replied_user_type", responseObject.getJSONArray("data").getJSONObject(0).getString("replied_user_type"))

                    // isNull is true for both a missing key and a JSON null; in either case an
                    // empty string is stored.
                    if (responseObject.getJSONArray("data").getJSONObject(0).isNull("replied_user_photo")) {
                        comment.put("replied_user_photo", "")
                    } else {
                        comment.put("replied_user_photo", responseObject.getJSONArray("data").getJSONObject(0).getString("replied_user_photo"))
                    }

                    comment.put("has_replies", responseObject.getJSONArray("data").getJSONObject(0).getString("has_replies"))
                    comment.put("is_liked", responseObject.getJSONArray("data").getJSONObject(0).getString("is_liked"))
                    comment.put("is_reply_liked", responseObject.getJSONArray("data").getJSONObject(0).getString("is_reply_liked"))
                    comment.put("timeAgo", "Just now") //Default while posted

                    addCommentOrReplyToList(commentId, isReplyPosted, "0", comment.toString())

                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }

        } else if (responseCode == 401) {

            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                unauthorizedPopUp()
            }

        } else if (!isNetworkAvailable()) {

            // Any other failure shows a toast only when the device is offline.
            val message = resources.getString(R.string.no_internet)
            showToast(message)
        }

        // Runs for every outcome and clears the apiCallMade that addCommentOrReply set.
        handleFailedResponse()

        // Only a 200 clears the box and the reply target; any other code leaves both as they are.
        if (responseCode == 200) {
            commentRepliedTo = ""
            commentText.setText("")
        }
    }

    /**
     * Starts an add request through ApiHTTPClass unless another request holds apiCallMade. The
     * flag, the center spinner and the overlay set here stay until handleFailedResponse runs,
     * which handleAddCommentOrReplyResponse calls.
     */
    private fun addCommentOrReply(post_id: String, comment_id: String, comment: String) {

        if (apiCallMade == 0) {

            apiCallMade = 1

            centerProgress.visibility = View.VISIBLE

            showTempLayout()

            ApiHTTPClass().addCommentOrReply(post_id, comment_id, comment)

        }
    }

    /**
     * Inserts a posted item into commentsModel and scrolls to it. A reply goes at the end of its
     * parent's group, which is the index of the next main row, or at the end of the list when the
     * parent is the last main row. The parent's reply counts then go up by one in both bookkeeping
     * lists. A main comment is appended and counted in objectList and totalCount. The reply banner
     * is cleared in both cases.
     */
    private fun addCommentOrReplyToList(commentId: String, isReplyPosted: String, previousReply: String, responseObject: String) {

        var lastIndex = 0

        //Initialize comment model object
        val model = CommentsModel()

        model.setData(responseObject, isReplyPosted, previousReply, "", "", "0")

        if (isReplyPosted == "1") {

            var totalOffset: Int
            var parentReplyCount = 0

            //Get the position of the main comment
            val tempArray = ArrayList<JSONObject>()

            // Builds a list of main rows only, with their ids and positions, to find where the
            // parent's group ends.
            for (i in 0 until commentsModel.size) {

                val commentEntry = JSONObject()

                if (!(commentsModel[i].isReply() == "1" || commentsModel[i].isPreviousReply() == "1")) {

                    commentEntry.put("commentId", commentsModel[i].getCommentId()!!) //Comment Id is same in parent and its replies
                    commentEntry.put("position", "" + i)
                    tempArray.add(commentEntry)
                }
            }

            var nextCommentPosition = 0

            for (j in 0 until tempArray.size) {

                if (tempArray[j].getString("commentId") == commentId) {
                    nextCommentPosition = j
                    break
                }
            }

            // For example, with main rows at 0, 4 and 9 and the parent at 4, the reply is inserted
            // at 9. It becomes the last row of the parent's group and pushes the next main row
            // down.
            if (nextCommentPosition != tempArray.size - 1) {
                // Take the next comment index and append next to parentComment
                nextCommentPosition++
                commentsModel.add(Integer.parseInt(tempArray[nextCommentPosition].getString("position")), model)
                lastIndex = Integer.parseInt(tempArray[nextCommentPosition].getString("position"))
            } else {
                commentsModel.add(model)
                lastIndex = commentsModel.size - 1
            }

            //Remove previous total offset and add new one
            var m: Int
            m = 0
            totalOffset = 0
            while (m < commentsListObjects.size) {
                val commentEntry = commentsListObjects[m]
                if (commentEntry.getString("commentId") == commentId) {
                    //Take its total offset and add 1 to that
                    totalOffset = 1 + Integer.parseInt(commentEntry.getString("fetchedReplyCount"))
                    // optInt reads the stored count whether it was saved as a string or a number,
                    // and gives 0 when the key is missing. For example, 3 replies with 1 shown
                    // give totalOffset 2, and commentReplyCount becomes 4 below.
                    parentReplyCount = commentEntry.optInt("commentReplyCount")
                    break
                }
                m++
            }

            Log.v(" test ", " updated offset is " + totalOffset)

            m = 0

            //Delete and create a new object
            //First delete the object already present in fetchedReplies
            while (m < fetchedReplies.size) {
                if (fetchedReplies[m].getString("commentId") == commentId) {
                    fetchedReplies.removeAt(m)
                    break
                }
                m++
            }

            //Recreate object
            var commentEntry = JSONObject()

            commentEntry.put("commentId", commentId)
            // For example, fetchedReplyCount 1 gives newOffset 2 and repliesCount 1.
            commentEntry.put("newOffset", "" + totalOffset)
            commentEntry.put("repliesCount", "" + (totalOffset - 1))

            fetchedReplies.add(commentEntry)

            m = 0

            while (m < commentsListObjects.size) {
                if (commentsListObjects[m].getString("commentId") == commentId) {
                    commentsListObjects.removeAt(m)
                    break
                }
                m++
            }

            //Recreate object
            commentEntry = JSONObject()

            commentEntry.put("commentId", commentId)
            // commentReplyCount here is the parent's previously recorded total plus the new
            // reply.
            commentEntry.put("commentReplyCount", parentReplyCount + 1)
            commentEntry.put("fetchedReplyCount", "" + totalOffset)

            // The recreated entry goes in at index 0.
            commentsListObjects.add(0, commentEntry)

        } else {
            commentsModel.add(model)
            lastIndex = commentsModel.size - 1
            // Keeps objectList.size equal to totalCount, so the scroll listener's offset counts
            // the new comment and paging still stops at the end.
            objectList.add(JSONObject(responseObject))
            totalCount++
        }

        commentAdapter.setListing(commentsModel)

        Log.v(" test ", " scroll to log 1 " + lastIndex)

        // lastIndex is the inserted row: the next main row's old index for a reply, or the last
        // row for an append.
        commentRecyclerView.scrollToPosition(lastIndex)

        replyingToLayout.visibility = View.GONE
        commentRepliedTo = ""
        replyingToText.text = ""
    }

    /**
     * Loads the page at offset for this post when the device is online. When offline it removes
     * the overlay and spinners and shows a toast, and apiCallMade is left unchanged.
     */
    private fun fetchComments() {

        if (isNetworkAvailable()) {

            fetchComments(postId, "", "" + offset, "" + limit)
        } else {
            hideTempLayout()
            scrollUpProgress.visibility = View.GONE
            centerProgress.visibility = View.GONE
            previousRepliesLoader.visibility = View.GONE
            Toast.makeText(SwordNScale.getCurrentContext(), resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Single click handler for every view registered in onCreate, chosen by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            // Posting needs stored user data, a non-empty box, stored subscription JSON with
            // is_subscribed 1, and a connection. Missing subscription data or any other
            // is_subscribed value shows the subscribe prompt, and missing user data shows the
            // login prompt with action 4.
            R.id.sendImage -> {

                //Check if user has subscription
                if (checkIfLoggedIn()) {

                    if (commentText.text.toString().isNotEmpty()) {

                        var checkSubscriptionStatus = ""

                        if (SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData() != null && SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData() != "") {
                            checkSubscriptionStatus = SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData()
                        }

                        if (checkSubscriptionStatus != "") {
                            //Subscribed
                            if (Integer.parseInt(JSONObject(checkSubscriptionStatus).getString("is_subscribed")) == 1) {
                                if (isNetworkAvailable()) { //check internet before making any api call
                                    // commentRepliedTo is empty for a main comment or holds the
                                    // parent id for a reply.
                                    addCommentOrReply(postId, commentRepliedTo, commentText.text.toString())
                                } else {
                                    val message = resources.getString(R.string.no_internet)
                                    showToast(message)
                                }

                            } else {
                                redirectToSubscriptionPlansActivity()
                            }

                        } else {
                            redirectToSubscriptionPlansActivity()
                        }
                    }

                } else { // redirect to login if user not logged in
                    displayLoginToast(4)
                }
            }

            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }

            // Registering a listener makes the overlay clickable, so taps on it are consumed; the
            // branch itself does nothing.
            R.id.tempLayout -> {
            }

            R.id.cancelReplyImage -> {
                replyingToLayout.visibility = View.GONE
                commentRepliedTo = ""
                replyingToText.text = ""
            }

            // Tapping the login options layout closes it through the cancel button's click.
            R.id.loginOptionsLayout -> cancelLoginOption.performClick()

            R.id.cancelLoginOption -> loginOptionsLayout.visibility = View.GONE

            R.id.login -> {

                val loginActivityIntent = Intent(this, LoginSignUpActivity::class.java)

                startActivity(loginActivityIntent)

                cancelLoginOption.performClick()
            }

            R.id.subscribeLayout -> subscribeLayout.visibility = View.GONE

            R.id.mainSubscribeLayout -> {
            }

            // turn_on_app_subscription_android from the stored state decides what happens. With
            // "1" it opens the plans screen with action "0" when user data exists and the device
            // is online, or the login screen when no user data exists. With "0", or with no stored
            // state, it only closes the prompt.
            R.id.okLayout -> {

                var checkSubscriptionState = "0"

                if (SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != null && SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != "") {
                    checkSubscriptionState = JSONObject(SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData()).getString("turn_on_app_subscription_android")
                }

                if (checkSubscriptionState == "1") {

                    var activityLaunch: Intent? = null

                    if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null) {
                        if (isNetworkAvailable()) {
                            activityLaunch = Intent(this, SubscriptionPlansActivity::class.java)
                            activityLaunch.putExtra("action", "0")
                        } else {
                            Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        activityLaunch = Intent(this, LoginSignUpActivity::class.java)
                    }

                    if (activityLaunch != null) {
                        startActivity(activityLaunch)
                    }
                }

                // In every branch, the prompt stays visible while the device is offline.
                if (isNetworkAvailable()) {
                    subscribeLayout.visibility = View.GONE
                }
            }

            // Closing the menu also clears passedText. copyText and cancelOption both close it
            // through performClick.
            R.id.mainTextActionsLayout -> {
                passedText = ""
                mainTextActionsLayout.visibility = View.GONE
            }

            R.id.copyText -> copyText()

            R.id.cancelOption -> mainTextActionsLayout.performClick()

            R.id.commentText -> {

                lastDisplayedItem = mLayoutManager.findLastCompletelyVisibleItemPosition()

                commentText.isCursorVisible = true
            }
        }
    }

    /**
     * Starts a reply to commentId. It shows the banner with replyingTo and stores the parent id
     * for the next send. If the keyboard is closed it turns the cursor on and opens the keyboard.
     */
    fun replyToComment(commentId: String, replyingTo: String, position: Int) {

        currentPosition = position

        commentRepliedTo = commentId

        replyingToText.text = replyingTo

        replyingToLayout.visibility = View.VISIBLE

        if (!keyboardVisible) {
            commentText.isCursorVisible = true
            showKeyboard()
        }

        // The scroll to the replied row runs 100 ms later instead of at once.
        commentRecyclerView.postDelayed({ commentRecyclerView.smoothScrollToPosition(position) }, 100)
    }

    /**
     * Toggles a like optimistically: the adapter shows the new state at once and the response does
     * not change what is shown. liked is the state before the tap, so "1" becomes "0" and anything
     * else becomes "1". This method neither checks nor sets apiCallMade, so a like can run beside
     * other requests.
     */
    fun likeCommentOrReply(id: String, postId: String, viewHolder: CommentListingAdapter.MyViewHolder, liked: String) {

        var liked = liked

        // Cancels the previous like call before making a new one. The cancelled call's onFailure
        // sees isCanceled and does nothing.
        updateLikeUnlike.cancel()

        liked = if (liked == "1") {
            "0"
        } else {
            "1"
        }

        commentAdapter.updateLikeUnlikeImage(liked, viewHolder, id)

        ApiManager.getInstance()

        if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null && SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() !== "") {
            ApiManager.getInstanceWithHeaders()
        }

        updateLikeUnlike = ApiManager.getApiService().likeCommentOrReply(postId, id)

        updateLikeUnlike.enqueue(object : Callback<BaseLikeCommentOrReplyResponse> {

            override fun onResponse(call: Call<BaseLikeCommentOrReplyResponse>, response: Response<BaseLikeCommentOrReplyResponse>) {

                try {
                    if (response.code() == 200 && response.isSuccessful) {

                        if (response.body()!!.success) {

                            //Do nothing
                        }
                    } else {

                        if (response.code() == 401) { // redirect to login
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Resets the loading state only when no comments, replies or add request holds
                // apiCallMade, so a like that finishes during a fetch does not hide that fetch's
                // spinner.
                if (apiCallMade == 0) {
                    handleFailedResponse()
                }
            }

            override fun onFailure(call: Call<BaseLikeCommentOrReplyResponse>, t: Throwable) {

                // A call cancelled by a newer toggle is ignored entirely.
                if (!call.isCanceled) {
                    if (!isNetworkAvailable()) {
                        val message = resources.getString(R.string.no_internet)
                        showToast(message)
                    }
                    if (apiCallMade == 0) {
                        handleFailedResponse()
                    }
                }
            }
        })
    }

    /**
     * Asks for confirmation before deleting; the positive button runs continueCommentReplyDelete
     * with the same arguments. position is the row in commentsModel, and isReply is "1" for a
     * reply.
     */
    fun deleteCommentOrReply(post_id: String, comment_id: String, position: Int, isReply: String) {

        if (deletePopUpShown == 0) {
            deletePopUpShown = 1 //Cancel all duplicate popups
            Log.v(" test ", " getting called twice ")
            val builder = AlertDialog.Builder(this)
            // alert is assigned by create() below. The listeners read it only when a button is
            // clicked, which is after that assignment.
            var alert: AlertDialog? = null
            builder.setMessage("Are you sure you want to delete this comment?")
            builder.setCancelable(false)
            builder.setPositiveButton(resources.getString(R.string.delete_continue),
                    DialogInterface.OnClickListener { dialog, which ->
                        continueCommentReplyDelete(post_id, comment_id, position, isReply)
                        Log.v(" test ", " button clicked positive ")
                        alert?.dismiss()
                    })
            builder.setNegativeButton(resources.getString(R.string.delete_cancel),
                    DialogInterface.OnClickListener { dialog, which ->
                        alert?.dismiss()
                    })

            alert = builder.create()

            // The buttons are styled in the show listener because getButton returns them only once
            // the dialog is shown.
            alert!!.setOnShowListener {
                alert!!.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
                alert!!.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))

                val button1 = alert!!.getButton(DialogInterface.BUTTON_POSITIVE)
                button1.setAllCaps(false)
                val button2 = alert!!.getButton(DialogInterface.BUTTON_NEGATIVE)
                button2.setAllCaps(false)
            }

            // Every dismissal, by either button, clears the guard so the next delete can open a
            // dialog.
            alert!!.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface -> deletePopUpShown = 0 })

            alert!!.show()
        }
    }

    /**
     * Sends the delete and, on success, repeats it in the local lists. For a reply it removes the
     * row at position, lowers the parent's counts in both bookkeeping lists and may remove the
     * parent's header. For a main comment it removes the comment's whole group of rows, its
     * bookkeeping entries and its objectList entry, and lowers totalCount. It shows the spinner
     * and overlay but does not set apiCallMade.
     */
    private fun continueCommentReplyDelete(post_id: String, comment_id: String, position: Int, isReply: String) {

        val deleteModel = DeleteCommentOrReply()

        deleteModel.setData(post_id, comment_id)

        Log.v(" test ", " delete model is " + deleteModel)

        centerProgress.visibility = View.VISIBLE

        showTempLayout()

        SwordNScale.getApiManagerInstance(1).deleteCommentOrReply(deleteModel, object : Callback<BaseDeleteCommentOrReplyResponse> {

            override fun onResponse(call: Call<BaseDeleteCommentOrReplyResponse>, response: Response<BaseDeleteCommentOrReplyResponse>) {

                try {

                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                        val replyDeleted = isReply == "1"

                        if (replyDeleted) {//It is a reply

                            // Reply bookkeeping is keyed by the parent comment, whose id comes
                            // from the response.
                            var currentComment = response.body()!!.data.parent_comment_id.toString()

                            //Remove the appropriate selected position
                            commentsModel.removeAt(position)

                            //Update the total count of replies present for that comment
                            var k: Int
                            var m: Int

                            var totalOffset = 0
                            var fetchedReplyCount = 0
                            var commentReplyCount = 0

                            m = 0
                            k = 0
                            while (k < commentsListObjects.size) {
                                val commentEntry = commentsListObjects[k]
                                if (commentEntry.getString("commentId") == currentComment) {
                                    //Take its total offset and subtract 1 from that
                                    fetchedReplyCount = Integer.parseInt(commentEntry.getString("fetchedReplyCount"))
                                    m = Integer.parseInt(commentEntry.getString("commentReplyCount"))

                                    // The shown count drops by one and never goes below 0. For
                                    // example, 3 becomes 2 and 1 becomes 0.
                                    if (fetchedReplyCount > 1) {
                                        totalOffset = fetchedReplyCount - 1
                                    } else {
                                        totalOffset = 0
                                    }
                                    break
                                }
                                k++
                            }

                            Log.v(" test ", " updated offset is " + totalOffset + " " + m)

                            // For example, commentReplyCount 3 and fetchedReplyCount 3 give
                            // totalOffset 2 and a difference of 1, so the header check runs.
                            if (m - totalOffset == 1) { // Only delete header for previous reply. Other values are automatically deleted

                                var replyPositionToBeDeleted = 0

                                var position = 0
                                // Finds the parent's main row: the first row with this id that is
                                // neither a reply nor a header.
                                while (position < commentsModel.size) {


                                    Log.v(" test ", " list values " + commentsModel[position].isReply() + " " + commentsModel[position].isPreviousReply())

                                    if (commentsModel[position].getCommentId() == currentComment) { ///Only main thread will have reply and previous reply 0

                                        if (!(commentsModel[position].isReply() == "1" || commentsModel[position].isPreviousReply() == "1")) {

                                            replyPositionToBeDeleted = position

                                            Log.v(" test ", " parent comment lies at " + replyPositionToBeDeleted + " " + commentsModel[replyPositionToBeDeleted].getComment())
                                            break
                                        }
                                    }

                                    position++
                                }

                                //Function to remove previousReplyHeader
                                removePreviousReplyHeaderAfterDelete(currentComment, replyPositionToBeDeleted)

                            }

                            //Delete and create a new object and view the output
                            m = 0
                            while (m < fetchedReplies.size) {
                                if (fetchedReplies[m].getString("commentId") == currentComment) {
                                    fetchedReplies.removeAt(m)
                                    break
                                }
                                m++
                            }

                            //Recreate object
                            var commentEntry = JSONObject()

                            commentEntry.put("commentId", currentComment)
                            // newOffset takes the lowered shown count, so the next reply page
                            // starts there.
                            commentEntry.put("newOffset", "" + totalOffset)
                            commentEntry.put("repliesCount", "" + (totalOffset - 1))

                            fetchedReplies.add(commentEntry)

                            m = 0
                            while (m < commentsListObjects.size) {
                                if (commentsListObjects[m].getString("commentId") == currentComment) {
                                    commentReplyCount = Integer.parseInt(commentsListObjects[m].getString("commentReplyCount"))

                                    commentsListObjects.removeAt(m)
                                    break
                                }
                                m++
                            }

                            //Recreate object
                            commentEntry = JSONObject()

                            commentEntry.put("commentId", currentComment)
                            // The total drops by one. getString above reads the count whether it
                            // was stored as a string or as a number.
                            commentEntry.put("commentReplyCount", commentReplyCount - 1)
                            commentEntry.put("fetchedReplyCount", "" + totalOffset)

                            commentsListObjects.add(0, commentEntry)

                        } else { //It is a parent comment

                            //Remove all objects of parent comment and update all offsets accordingly

                            var l: Int

                            Log.v(" test ", " position to be removed is " + position)

                            // Scans below the deleted main row for the next main row. A result of
                            // 0 means none was found, since any match is at least position + 1.
                            l = position + 1

                            var nextMainCommentPosition = 0

                            while (l < commentsModel.size) {

                                if (!(commentsModel[l].isReply() == "1" || commentsModel[l].isPreviousReply() == "1")) {
                                    nextMainCommentPosition = l
                                    break
                                }

                                l++
                            }

                            // Last group in the list: it removes the row below position until
                            // position is the last row, then removes position itself, which clears
                            // everything from position to the end.
                            if (nextMainCommentPosition == 0) { //Last object, delete till the end

                                l = position
                                val listSize = commentsModel.size
                                while (l < listSize) {
                                    if (position == (commentsModel.size - 1)) { //If current position is the last one, simply delete
                                        commentsModel.removeAt(position)
                                        break
                                    } else {
                                        commentsModel.removeAt(position + 1)
                                    }

                                    l++
                                }

                            } else {
                                // Removes nextMainCommentPosition minus position rows, always at
                                // the same index. For example, position 4 with the next main row
                                // at 7 removes rows 4, 5 and 6.
                                l = position
                                while (l < nextMainCommentPosition) {
                                    Log.v(" test ", " position while being removed " + position)
                                    commentsModel.removeAt(position)
                                    l++
                                }
                            }

                            //Delete and create a new object
                            l = 0
                            while (l < fetchedReplies.size) {
                                if (fetchedReplies[l].getString("commentId") == comment_id) {
                                    fetchedReplies.removeAt(l)
                                    break
                                }
                                l++
                            }

                            l = 0
                            while (l < commentsListObjects.size) {
                                if (commentsListObjects[l].getString("commentId") == comment_id) {
                                    commentsListObjects.removeAt(l)
                                    break
                                }
                                l++
                            }

                            // Drops the comment from objectList and lowers totalCount together, so
                            // the paging check objectList.size != totalCount stays consistent.
                            objectList.removeAll { it.optString("id") == comment_id }
                            totalCount--
                        }

                        commentAdapter.setListing(commentsModel)

                    } else if (response.code() == 401) {
                        if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            unauthorizedPopUp()
                        }
                    } else {
                        var errorMessage = response.body()?.msg ?: response.message()

                        // When the message contains <p>, keeps the text from index 3 up to the
                        // first </p>, which relies on the tag opening the message. For example,
                        // "<p>Denied</p>" becomes "Denied".
                        if (errorMessage.contains("<p>", true)) {
                            errorMessage = errorMessage.substring(3, errorMessage.indexOf("</p>"))
                        }

                        showToast(errorMessage)
                    }

                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

                // Runs after every delete response, including after caught exceptions, to hide the
                // spinner and release tempLayout unless another request is still pending.
                if (apiCallMade == 0) {
                    handleFailedResponse()
                }
            }

            override fun onFailure(call: Call<BaseDeleteCommentOrReplyResponse>, t: Throwable) {

                // When offline a toast is added; the reset below follows the same apiCallMade rule
                // as a response.
                if (!isNetworkAvailable()) {
                    val message = resources.getString(R.string.no_internet)
                    showToast(message)
                }

                if (apiCallMade == 0) {
                    handleFailedResponse()
                }
            }
        })
    }

    /**
     * Returns true whenever the user DAO has stored data. Subscription is checked separately in
     * onClick.
     */
    fun checkIfLoggedIn(): Boolean {

        var userSubscribed = false

        val userDataFound = SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData()

        if (userDataFound != null) {
            userSubscribed = true
        }

        return userSubscribed
    }

    /**
     * Hides the keyboard, then shows the login prompt with a header for the action: 1 like, 2
     * reply, 3 delete, 4 post a comment. Any other value leaves the header empty.
     */
    fun displayLoginToast(action: Int) {

        hideKeyboard()

        var headerText = ""

        when (action) {

            //1 = Like action
            1 -> headerText = resources.getString(R.string.need_to_login_to_like_post)

            //2 = Reply action
            2 -> {
                headerText = resources.getString(R.string.need_to_login_to_reply)
            }

            //3 = Delete Action
            3 -> {
                headerText = resources.getString(R.string.need_to_login_to_delete)
            }

            4 -> {
                headerText = resources.getString(R.string.need_to_login_to_post_comments)
            }
        }

        headerTextTwo.text = headerText

        loginOptionsLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the subscribe prompt on this screen; no other activity is started here.
     */
    fun redirectToSubscriptionPlansActivity() {
        displaySubscribeLayout()
    }

    /**
     * Removes the previous-replies header under the parent at replyPositionToBeDeleted once the
     * group has shrunk to a header plus one reply. The group ends at the next main row, or at the
     * end of the list when there is none. In a group of 3 rows (parent, header, one more) the
     * header is removed when row + 1 is a header. In a group of 4 it is removed only when the
     * header is followed by a reply and then by a row that is not a reply.
     */
    private fun removePreviousReplyHeaderAfterDelete(current_comment: String, replyPositionToBeDeleted: Int) {

        var l = replyPositionToBeDeleted
        l++

        var nextMainCommentPosition = 0
        var positionFound = false

        while (l < commentsModel.size) {

            if (!(commentsModel[l].isPreviousReply() == "1" || commentsModel[l].isReply() == "1")) {

                nextMainCommentPosition = l
                positionFound = true
                break
            }
            l++
        }

        Log.v(" test ", " current comment found at " + replyPositionToBeDeleted + " " + (if (positionFound) 1 else 0) + " " + nextMainCommentPosition + " " + commentsModel.size)

        if (!positionFound) {

            //Reached last
            //Delete only if previousReplyHeader is present

            if (commentsModel.size - replyPositionToBeDeleted == 4) {

                // For example, with the parent at 10 in a 14-row list, rows 11 to 13 make up the
                // group, and row 11 is removed only if rows 11, 12 and 13 match the pattern.
                if (commentsModel[replyPositionToBeDeleted + 1].isPreviousReply() == "1" &&
                        commentsModel[replyPositionToBeDeleted + 2].isReply() == "1" &&
                        !(commentsModel[replyPositionToBeDeleted + 3].isReply() == "1")) {
                    commentsModel.removeAt(replyPositionToBeDeleted + 1)
                }
            } else if (commentsModel.size - replyPositionToBeDeleted == 3) {
                if (commentsModel[replyPositionToBeDeleted + 1].isPreviousReply() == "1") {
                    commentsModel.removeAt(replyPositionToBeDeleted + 1)
                }
            }
        } else {

            val nextDifference = nextMainCommentPosition - replyPositionToBeDeleted

            // For example, with the parent at 5 and the next main row at 8, the difference is 3,
            // so row 6 is removed if it is a header.
            if (nextDifference == 4) {

                if (commentsModel[replyPositionToBeDeleted + 1].isPreviousReply() == "1" &&
                        commentsModel[replyPositionToBeDeleted + 2].isReply() == "1" &&
                        !(commentsModel[replyPositionToBeDeleted + 3].isReply() == "1")) {

                    commentsModel.removeAt(replyPositionToBeDeleted + 1)
                }
            } else if (nextDifference == 3) {
                if (commentsModel[replyPositionToBeDeleted + 1].isPreviousReply() == "1") {
                    commentsModel.removeAt(replyPositionToBeDeleted + 1)
                }
            }
        }
    }

    /**
     * Removes the header directly below the first row with parentCommentId that has one, then
     * stops. The break right after removeAt keeps the loop from running over the shortened list.
     */
    internal fun removePreviousReplyHeaderAfterFetch(parentCommentId: String) {

        for (j in 0 until commentsModel.size) {

            if (commentsModel[j].getCommentId() == parentCommentId) {

                if (commentsModel[j + 1].isPreviousReply() == "1") {
                    commentsModel.removeAt(j + 1)
                    break
                }

            } else {
                Log.v(" test ", " in else loop completely ")
            }
        }
    }

    /**
     * Returns the post id read from the intent in onCreate.
     */
    fun currentPostId(): String {
        return postId
    }

    /**
     * Shows the subscribe prompt with the same feature text in both cases. Only the button label
     * depends on turn_on_app_subscription_android: "OK" when it is "0" or no state is stored,
     * "Subscribe Now" otherwise. Hides the keyboard afterwards.
     */
    private fun displaySubscribeLayout() {

        subscribeLayout.visibility = View.VISIBLE

        var checkSubscriptionState = "0"

        if (SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != null && SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != "") {
            checkSubscriptionState = JSONObject(SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData()).getString("turn_on_app_subscription_android")
        }

        if (checkSubscriptionState == "0") {
            featureText.text = resources.getString(R.string.only_subscribed_users_can_comment)
            okLayout.text = "OK"
        } else {
            featureText.text = resources.getString(R.string.only_subscribed_users_can_comment)
            okLayout.text = "Subscribe Now"
        }

        hideKeyboard()
    }

    /**
     * Sets the window's soft input mode to hidden, whereas hideKeyboard asks the input method
     * manager.
     */
    private fun hideKeyboardFull() {
        this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * True when an active network exists and reports itself connected. This class treats false as
     * offline, both for toasts and before starting requests.
     */
    fun isNetworkAvailable(): Boolean {

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Shows a logout notice that cannot be cancelled. Its OK button clears the shared
     * unauthorizedPopUpDisplayed flag, which every 401 branch sets before calling here. It then
     * blocks the screen with the overlay and spinner and calls logoutUser.
     */
    fun unauthorizedPopUp() {

        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.logged_out))
        builder.setCancelable(false)
        builder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, id: Int) {

                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0

                dialog.cancel()

                showTempLayout()

                centerProgress.visibility = View.VISIBLE

                SwordNScale().logoutUser()
            }
        })

        val alertDialog = builder.create()

        alertDialog.setOnShowListener {
            val button1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button1.setTextColor(resources.getColor(R.color.buttonOptionsColor))
            button1.setAllCaps(false)
        }

        alertDialog.show()

    }

    internal fun showToast(newMessage: String) {

        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    fun displayEmptyText() {
        emptyTextView.visibility = View.VISIBLE
    }

    fun hideEmptyText() {
        emptyTextView.visibility = View.GONE
    }

    /**
     * Writes a like change into the first row whose id matches: the reply fields for a reply row,
     * the comment fields for a main row. If a header row matches first, the search ends with
     * nothing updated. The adapter is not refreshed here.
     */
    fun updateCommentsModel(id: String, isLiked: String, likeCount: String) {

        for (index in 0 until commentsModel.size) {

            if (commentsModel[index].getCommentId() == id) {

                if (commentsModel[index].isReply() == "1") {
                    commentsModel[index].setReplyLiked(isLiked)
                    commentsModel[index].setReplyLikeCount(likeCount)
                } else if (!(commentsModel[index].isReply() == "1" || commentsModel[index].isPreviousReply() == "1")) {
                    commentsModel[index].setLiked(isLiked)
                    commentsModel[index].setCommentLikeCount(likeCount)
                }
                break
            }
        }
    }

    /**
     * Copies passedText to the clipboard as plain text and confirms with a toast. It then closes
     * the menu through mainTextActionsLayout's click, which also clears passedText.
     */
    private fun copyText() {

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", passedText)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(applicationContext, "Copied to Clipboard", Toast.LENGTH_SHORT).show()

        mainTextActionsLayout.performClick()
    }

    /**
     * Opens the copy menu for text and hides the keyboard; passedText holds the text until the
     * menu closes.
     */
    fun displayTextActionsLayout(text: String) {

        passedText = text

        mainTextActionsLayout.visibility = View.VISIBLE

        hideKeyboard()
    }
}
