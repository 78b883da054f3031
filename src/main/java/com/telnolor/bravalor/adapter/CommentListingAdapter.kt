/*
 * Displays a post's comments, their replies and "show/hide previous replies" rows in one
 * RecyclerView list, choosing one of three row layouts per item from flags on each CommentsModel.
 * getItemViewType picks the layout, onCreateViewHolder inflates it, MyViewHolder looks up only the
 * views that layout has, and onBindViewHolder fills them and wires click handlers. Every user
 * action (like, reply, delete, load or hide replies, long-press text) is forwarded to the comments
 * activity returned by StaticClass.getCommentsActivity(). Like counts are shown abbreviated (for
 * example "1.2K"), while the raw count is kept on the holder so updateLikeUnlikeImage can add or
 * subtract one later.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.DateConversionClass
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.CommentsModel
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Binds a list of CommentsModel rows, where flags such as isReply() and isPreviousReply() are
 * compared against the strings "1" and "0" rather than booleans.
 */
class CommentListingAdapter(private val context: Activity, list: ArrayList<CommentsModel>) :
    RecyclerView.Adapter<CommentListingAdapter.MyViewHolder>() {

    /**
     * The rows being shown; getItemCount, getItemViewType and every click handler read positions
     * from this list.
     */
    private var commentsModel = ArrayList<CommentsModel>()

    init {
        // The constructor keeps the caller's list object itself, whereas setListing copies into a
        // fresh list.
        this.commentsModel = list
    }

    /**
     * Maps view type 0 to a top-level comment row, 1 to a reply row and 2 to a previous-replies
     * row; the view type is also passed to the holder so it knows which views to look up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = if(viewType==0){
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_comments_listing,parent,false)
        }else if(viewType==1){
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_replies_listing,parent,false)
        }else if(viewType==2){
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_previous_replies,parent,false)
        }else null
        // Any view type other than 0, 1 or 2 throws here; getItemViewType returns only those three
        // values.
        return if(itemView!=null) MyViewHolder(itemView,viewType) else throw NullPointerException()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // RecyclerView binds on the main thread, so runOnUiThread runs this block right away
        // rather than posting it for later.
        context.runOnUiThread(Runnable {

            // Previous-replies rows are checked first and only get their label set; they have no
            // user image, text or like views.
            if(commentsModel.get(position).isPreviousReply()=="1"){
                // A positive count offers to load that many earlier replies, while zero means they
                // are already expanded, so the same row becomes a hide action. For example, a
                // count of "3" shows "Show previous replies (3)".
                if(Integer.parseInt("${commentsModel.get(position).getPreviousReplyCount()}")>0){
                    holder.previousRepliesCount?.setText("Show previous replies (${commentsModel.get(position).getPreviousReplyCount()})")
                }else{
                    holder.previousRepliesCount?.setText("Hide previous replies")
                }
            }else{
                if(commentsModel.get(position).isReply()=="1"){
                    // Reply rows hide every reply control, so a reply cannot itself be replied to
                    // from this row.
                    holder.replyText?.setVisibility(View.GONE)
                    holder.replyImage?.setVisibility(View.GONE)
                    holder.replyLayout?.setVisibility(View.GONE)

                    // Only the author of a reply sees the delete control; any other flag value
                    // hides it.
                    if(commentsModel.get(position).isOwnReply()=="1"){
                        holder.deleteImage?.setVisibility(View.VISIBLE)
                        holder.deleteLayout?.setVisibility(View.VISIBLE)
                    }else{
                        holder.deleteImage?.setVisibility(View.GONE)
                        holder.deleteLayout?.setVisibility(View.GONE)
                    }

                    if(commentsModel.get(position).isOwnReply()=="0"){
                        Log.v(" test "," hello "+commentsModel.get(position).getUserImageUrl()+" "+commentsModel.get(position).getRepliedUserImageUrl()+" "+commentsModel.get(position).getComment())
                        // The replied user's image is used only when its URL is non-null,
                        // non-empty and not the literal text "null"; otherwise the poster's own
                        // image URL is loaded.
                        if(commentsModel.get(position).getRepliedUserImageUrl()!=null && commentsModel.get(position).getRepliedUserImageUrl()!="" && commentsModel.get(position).getRepliedUserImageUrl()!="null") {
                            PicassoTrust.getInstance(context).load(commentsModel.get(position).getRepliedUserImageUrl())
                                .into(holder.userImage)
                        }else {
                            PicassoTrust.getInstance(context).load(commentsModel.get(position).getUserImageUrl())
                                .into(holder.userImage)
                        }
                    }else{
                        if(commentsModel.get(position).getRepliedUserImageUrl()!=null && commentsModel.get(position).getRepliedUserImageUrl()!="" && commentsModel.get(position).getRepliedUserImageUrl()!="null") {
                            PicassoTrust.getInstance(context).load(commentsModel.get(position).getRepliedUserImageUrl())
                                .into(holder.userImage)
                        }else{
                            // In the own-reply branch the fallback URL is trimmed before loading,
                            // and the !! means a null URL throws here.
                            PicassoTrust.getInstance(context).load(commentsModel.get(position).getUserImageUrl()!!.trim())
                                .into(holder.userImage)
                        }
                    }

                    var date = commentsModel.get(position).getDate()
                    var dateConversionClass = DateConversionClass()
                    val finalDate = dateConversionClass.getDateString(date)

                    // An empty replied username falls back to the poster's name; the date is shown
                    // either way.
                    if(commentsModel.get(position).getRepliedUsername()!=""){
                        holder.userNameDate?.setText(commentsModel.get(position).getRepliedUsername())
                        holder.commentDate?.setText(finalDate)
                    }else{
                        holder.userNameDate?.setText(commentsModel.get(position).getName())
                        holder.commentDate?.setText(finalDate)
                    }

                    // The reply text is preferred, and the row falls back to the base comment text
                    // only when the reply text is empty.
                    if(commentsModel.get(position).getReplyComment()!=""){
                        holder.commentText?.setText(commentsModel.get(position).getReplyComment())
                    }else{
                        holder.commentText?.setText(commentsModel.get(position).getComment())
                    }

                    // Abbreviates the reply like count: below 1000 it stays as is, below 999950 it
                    // becomes K with one decimal, otherwise M. For example, 1234 gives 1234/1000 =
                    // 1.234, times 10 rounded = 12, divided by 10 = 1.2, so "1.2K".
                    if(commentsModel.get(position).getReplyLikeCount()!="" && commentsModel.get(position).getReplyLikeCount()!=null) {
                        var d = 1000.0
                        var mil = 1000000.0
                        var likes = commentsModel.get(position).getReplyLikeCount()!!
                        if(likes!!.isNotEmpty()){
                            if(Integer.parseInt(likes!!) >=mil - 50){ // from 999950 the K form would round to "1000K"
                                // Rounds to one decimal place in millions. For example, 2500000
                                // gives 2.5 and "2.5M", and 999950 gives 9.9995 rounded to 10,
                                // then 1.0 and "1M".
                                var roundNumValue = Math.round(Integer.parseInt(likes!!)/mil * 10.0)/10.0
                                likes = "${roundNumValue}M"
                                var str = "$roundNumValue"
                                // Splits the rounded value's text at the decimal point so that a
                                // ".0" ending can be dropped, turning "1.0K" into "1K".
                                var decimalPosition = str.indexOf(".")
                                var leftDecimal = str.substring(0, decimalPosition)
                                var rightDecimal = str.substring(str.indexOf(".") + 1)
                                if(rightDecimal=="0") {
                                    likes = "${leftDecimal}M"
                                }
                            }else if(Integer.parseInt(likes!!) >=d){
                                var roundNumValue = Math.round(Integer.parseInt(likes!!)/d * 10.0)/10.0
                                likes = "${roundNumValue}K"
                                var str = "$roundNumValue"
                                var decimalPosition = str.indexOf(".")
                                var leftDecimal = str.substring(0, decimalPosition)
                                var rightDecimal = str.substring(str.indexOf(".") + 1)
                                if(rightDecimal=="0") {
                                    likes = "${leftDecimal}K"
                                }
                            }
                        }else{
                            likes = "0"
                        }
                        holder.likeCount?.setText("${likes}")
                        // Keeps the unabbreviated count, because the displayed text such as "1.2K"
                        // cannot be parsed back when a like is toggled.
                        holder.likesCount = commentsModel.get(position).getReplyLikeCount()!!
                    }else{
                        holder.likeCount?.setText("0")
                        holder.likesCount = "0"
                    }


                    // A reply's liked state comes from isReplyLiked(), not isLiked(), which is the
                    // flag used for top-level comments.
                    if(commentsModel.get(position).isReplyLiked()=="1"){
                        holder.likeCommentImage?.setImageResource(R.drawable.ic_liked)
                        holder.likeCount?.setTextColor(Color.WHITE)
                    }else{
                        holder.likeCommentImage?.setImageResource(R.drawable.ic_unliked)
                        holder.likeCount?.setTextColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.tabTextColor))
                    }
                    // A long press hands the visible text to the activity's text-actions layout;
                    // returning false leaves the long-click event unconsumed.
                    holder.commentText!!.setOnLongClickListener(object :  View.OnLongClickListener {
                        override fun onLongClick(view: View?):Boolean {
                            var activity = StaticClass.getCommentsActivity()
                            activity.displayTextActionsLayout(holder.commentText!!.getText().toString())
                            return false
                        }})

                }else{
                    // Top-level comment rows always load the poster's own image and show the
                    // poster's name, with no replied-user fallbacks.
                    PicassoTrust.getInstance(context).load(commentsModel.get(position).getUserImageUrl())
                        .into(holder.userImage)
                    // Only the author of a top-level comment sees its delete control.
                    if(commentsModel.get(position).isOwnComment()=="1"){
                        holder.deleteImage?.setVisibility(View.VISIBLE)
                        holder.deleteLayout?.setVisibility(View.VISIBLE)
                    }else{
                        holder.deleteImage?.setVisibility(View.GONE)
                        holder.deleteLayout?.setVisibility(View.GONE)
                    }

                    val date = commentsModel.get(position).getDate()
                    val dateConversionClass = DateConversionClass()
                    val finalDate = dateConversionClass.getDateString(date)

                    holder.userNameDate?.setText(commentsModel.get(position).getName())
                    holder.commentDate?.setText(finalDate)
                    holder.commentText?.setText(commentsModel.get(position).getComment())

                    // Uses the same thresholds and rounding as the reply branch, but reads
                    // getCommentLikeCount(). For example, 999949 gives 999.949, times 10 rounded =
                    // 9999, divided by 10 = 999.9, so "999.9K".
                    if(commentsModel.get(position).getCommentLikeCount()!="" && commentsModel.get(position).getCommentLikeCount()!=null) {
                        var d = 1000.0
                        var mil = 1000000.0
                        var likes = commentsModel.get(position).getCommentLikeCount()!!
                        if (likes!!.isNotEmpty()) {
                            if (Integer.parseInt(likes!!) >= mil - 50) { // from 999950 the K form would round to "1000K"
                                var roundNumValue =
                                    Math.round(Integer.parseInt(likes!!) / mil * 10.0) / 10.0
                                likes = "${roundNumValue}M"
                                var str = "$roundNumValue"
                                var decimalPosition = str.indexOf(".")
                                var leftDecimal = str.substring(0, decimalPosition)
                                var rightDecimal = str.substring(str.indexOf(".") + 1)
                                if (rightDecimal == "0") {
                                    likes = "${leftDecimal}M"
                                }
                            } else if (Integer.parseInt(likes!!) >= d) {
                                var roundNumValue =
                                    Math.round(Integer.parseInt(likes!!) / d * 10.0) / 10.0
                                likes = "${roundNumValue}K"
                                var str = "$roundNumValue"
                                var decimalPosition = str.indexOf(".")
                                var leftDecimal = str.substring(0, decimalPosition)
                                var rightDecimal = str.substring(str.indexOf(".") + 1)
                                if (rightDecimal == "0") {
                                    likes = "${leftDecimal}K"
                                }
                            }
                        } else {
                            likes = "0"
                        }
                        holder.likeCount?.setText(likes.toString())
                        // The raw comment like count is stored for updateLikeUnlikeImage to adjust
                        // later.
                        holder.likesCount = commentsModel.get(position).getCommentLikeCount()!!
                    }else{
                        holder.likeCount?.setText("0")
                        holder.likesCount = "0"
                    }
                    if(commentsModel.get(position).isLiked()=="1"){
                        holder.likeCommentImage?.setImageResource(R.drawable.ic_liked)
                        holder.likeCount?.setTextColor(Color.WHITE)
                    }else{
                        holder.likeCommentImage?.setImageResource(R.drawable.ic_unliked)
                        holder.likeCount?.setTextColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.tabTextColor))
                    }

                    holder.commentText!!.setOnLongClickListener(object :  View.OnLongClickListener {
                        override fun onLongClick(view: View?):Boolean {
                            var activity = StaticClass.getCommentsActivity()
                            activity.displayTextActionsLayout(holder.commentText!!.getText().toString())
                            return false
                        }})

                }
            }

            // This handler is attached for every row type, but only previous-replies rows have a
            // repliesLayout, so for the other rows the safe call does nothing.
            holder.repliesLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Both branches take the parent comment's id from the item at position - 1, so
                    // a previous-replies row is read as sitting directly under its comment.
                    if(Integer.parseInt("${commentsModel.get(position).getPreviousReplyCount()}")>0) {
                        StaticClass.getCommentsActivity().fetchReplies("${commentsModel.get(position).getPostId()}","${commentsModel.get(position-1).getCommentId()}","${commentsModel.get(position).getTotalReplyCount()}",position,Integer.parseInt("${commentsModel.get(position).getPreviousReplyCount()}"))
                    }else{
                        StaticClass.getCommentsActivity().hidePreviousReplies("${commentsModel.get(position-1).getCommentId()}")
                    }
                }
            })

            // Liking requires a logged-in user; otherwise a toast is shown instead.
            holder.likeCommentImage?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if(StaticClass.getCommentsActivity().checkIfLoggedIn()) {
                        // Reply rows send isReplyLiked() and top-level comments send isLiked();
                        // any other row keeps "0". The holder itself is passed along with the
                        // current state.
                        var liked = "0"
                        if(commentsModel.get(position).isReply()=="1") {
                            liked = commentsModel.get(position).isReplyLiked()!!
                        }else if(commentsModel.get(position).isReply()!="1" && commentsModel.get(position).isPreviousReply()!="1") {
                            liked = commentsModel.get(position).isLiked()!!
                        }
                        StaticClass.getCommentsActivity().likeCommentOrReply("${commentsModel.get(position).getCommentId()}",StaticClass.getCommentsActivity().currentPostId(),holder,liked)
                    }else{
                        StaticClass.getCommentsActivity().displayLoginToast(1)
                    }
                }
            })

            // The surrounding layouts forward their clicks with performClick, so the like, reply
            // and delete logic each lives in only one handler.
            holder.likeCommentLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.likeCommentImage?.performClick()
                }
            })
            holder.replyImage?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.replyText?.performClick()
                }
            })
            holder.replyLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.replyText?.performClick()
                }
            })
            holder.replyText?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passes the row's comment id, a "Replying to" label built from the row's
                    // name, and the position to the activity.
                    StaticClass.getCommentsActivity().replyToComment("${commentsModel.get(position).getCommentId()}","Replying to ${commentsModel.get(position).getName()}",position)
                }
            })

            holder.deleteImage?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Deletion is offered only for the user's own comment or reply, and the login
                    // check comes after the ownership check.
                    if(commentsModel.get(position).isOwnComment()=="1" || commentsModel.get(position).isOwnReply()=="1") {
                        if(StaticClass.getCommentsActivity().checkIfLoggedIn()) {
                            // Previous-replies rows are never deleted; for other rows the isReply
                            // flag tells the activity whether a reply or a top-level comment is
                            // being removed.
                            if (commentsModel.get(position).isPreviousReply() != "1") {
                                var isReply = "0"
                                if (commentsModel.get(position).isReply() == "1") {
                                    isReply = "1"
                                }
                                var postId = StaticClass.getCommentsActivity().currentPostId()
                                var commentId = commentsModel.get(position).getCommentId()!!
                                StaticClass.getCommentsActivity().deleteCommentOrReply(postId, commentId, position,isReply)
                            }
                        }else{
                            StaticClass.getCommentsActivity().displayLoginToast(3)
                        }
                    }
                }
            })
            holder.deleteLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.deleteImage?.performClick()
                }
            })
        })
    }

    override fun getItemCount(): Int {
        return commentsModel.size
    }

    /**
     * A reply flag wins over the previous-reply flag, and a row with neither flag is a top-level
     * comment, type 0.
     */
    override fun getItemViewType(position: Int): Int {
        if(commentsModel.get(position).isReply()=="1"){
            return 1
        }else if(commentsModel.get(position).isPreviousReply()=="1"){
            return 2
        }
        return 0
    }

    /**
     * Holds the views for one row; which fields are filled depends on the view type, and the rest
     * stay null, which is why binding uses safe calls throughout.
     */
    inner class MyViewHolder(view: View,viewType: Int): RecyclerView.ViewHolder(view) {

        var userImage: CircleImageView? = null
        var userNameDate: TextView? = null
        var commentDate: TextView? = null
        var commentText: TextView? = null
        var likeCommentImage: ImageView? = null
        var replyImage: ImageView? = null
        var replyText: TextView? = null
        var likeCount: TextView? = null
        var deleteImage: ImageView? = null
        var likeCommentLayout: RelativeLayout? = null
        var replyLayout: RelativeLayout? = null
        var deleteLayout: RelativeLayout? = null
        var mainLayout: RelativeLayout? = null
        var repliesLayout: RelativeLayout? = null
        var previousRepliesCount: TextView? = null
        /**
         * The unabbreviated like count for the bound row, written during binding and updated by
         * updateLikeUnlikeImage.
         */
        var likesCount = "0"

        init {
            // Comment and reply layouts share the same view ids, so both are looked up the same
            // way.
            if(viewType==0 || viewType==1) {
                userImage = view.findViewById(R.id.userImage)
                userNameDate = view.findViewById(R.id.userNameDate)
                commentDate = view.findViewById(R.id.commentDate)
                commentText = view.findViewById(R.id.commentText)
                likeCommentImage = view.findViewById(R.id.likeCommentImage)
                replyImage = view.findViewById(R.id.replyImage)
                replyText = view.findViewById(R.id.replyText)
                likeCount = view.findViewById(R.id.likeCount)
                deleteImage = view.findViewById(R.id.deleteImage)
                likeCommentLayout = view.findViewById(R.id.likeCommentLayout)
                replyLayout = view.findViewById(R.id.replyLayout)
                deleteLayout = view.findViewById(R.id.deleteLayout)
            }else  if(viewType==2) {
                repliesLayout = view.findViewById(R.id.repliesLayout)
                previousRepliesCount = view.findViewById(R.id.previousRepliesCount)
            }
            // mainLayout is looked up for all three view types.
            mainLayout = view.findViewById(R.id.mainLayout)

        }
    }

    /**
     * Replaces the rows with a copy of the given list, so later changes to the caller's list do
     * not change the adapter, then redraws everything.
     */
    fun setListing(list: ArrayList<CommentsModel>) {
        commentsModel = ArrayList()
        commentsModel.addAll(list)
        notifyDataSetChanged()
        // Toggles the activity's empty-state text to match whether any rows remain, only when the
        // activity is available.
        if(list.isEmpty()){
            if(StaticClass.getCommentsActivity()!=null) {
                StaticClass.getCommentsActivity().displayEmptyText()
            }
        }else{
            if(StaticClass.getCommentsActivity()!=null) {
                StaticClass.getCommentsActivity().hideEmptyText()
            }
        }
    }

    /**
     * Applies a like or unlike locally: it switches the icon and text color, moves the stored raw
     * count by one and shows it abbreviated. For example, a stored "999" liked with "1" becomes
     * 1000, shown as "1K".
     */
    fun updateLikeUnlikeImage(liked: String, viewHolder: MyViewHolder, postId: String) {
        // Reads the raw count from the holder rather than the displayed text, which may already be
        // abbreviated.
        var newCount = Integer.parseInt(viewHolder.likesCount)
        if(liked=="1") {
            viewHolder.likeCommentImage?.setImageResource(R.drawable.ic_liked)
            viewHolder.likeCount?.setTextColor(Color.WHITE)
            newCount+=1
        }else{
            viewHolder.likeCommentImage?.setImageResource(R.drawable.ic_unliked)
            viewHolder.likeCount?.setTextColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.tabTextColor))
            newCount-=1
        }

        var d = 1000.0
        var mil = 1000000.0
        var finalLikes = "$newCount"
        if(finalLikes.isNotEmpty()){
            // Uses the same K and M thresholds as binding, so a toggled count looks the same as it
            // would after a rebind.
            if(Integer.parseInt(finalLikes)>=mil - 50){ // from 999950 the K form would round to "1000K"
                var roundNumValue = Math.round(Integer.parseInt(finalLikes)/mil * 10.0)/10.0
                finalLikes = "${roundNumValue}M"
                var str = "$roundNumValue"
                var decimalPosition = str.indexOf(".")
                var leftDecimal = str.substring(0, decimalPosition)
                var rightDecimal = str.substring(str.indexOf(".") + 1)
                if(rightDecimal=="0") {
                    finalLikes = "${leftDecimal}M"
                }
            }else if(Integer.parseInt(finalLikes)>=d){
                var roundNumValue = Math.round(Integer.parseInt(finalLikes)/d * 10.0)/10.0
                finalLikes = "${roundNumValue}K"
                var str = "$roundNumValue"
                var decimalPosition = str.indexOf(".")
                var leftDecimal = str.substring(0, decimalPosition)
                var rightDecimal = str.substring(str.indexOf(".") + 1)
                if(rightDecimal=="0") {
                    finalLikes = "${leftDecimal}K"
                }
            }

        }else{
            finalLikes = "0"
        }

        viewHolder.likeCount?.setText("${finalLikes}")
        // Stores the new raw count so the next toggle on this holder starts from it.
        viewHolder.likesCount = "$newCount"

        if(StaticClass.getCommentsActivity()!=null) {
            // Sends the new state and count back through the activity under the given id, so a
            // later rebind from the model shows the change.
            StaticClass.getCommentsActivity().updateCommentsModel(postId, liked, "$newCount")
        }
    }

}
