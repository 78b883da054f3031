/*
 * Binds a list of AudioListingModel entries to a RecyclerView, where each entry is either a
 * podcast row (view type 0) or a footer progress row (view type 1), chosen by the model's viewType
 * string. For podcast rows, onBindViewHolder works out a podcast type from the patron-hidden,
 * bonus, regular-link and hashtag flags and picks a playable url. It then sets the lock and tier
 * labels, download state, artwork and listening progress from the subscription, downloads and
 * playing-history data in the SwordNScale room database. Bound holders are kept in viewHolderList,
 * keyed by podcastId, so that updateViewHolderSeekbar and updateViewHolderProgress can push
 * playback and download progress into rows on screen. setListing replaces both the rows and that
 * holder list, and the click handlers pass play, description, download and cancel requests to
 * StaticClass.homeActivityContext.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.BlurBuilder
import com.telnolor.bravalor.DateConversionClass
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.fragment.PlusListingFragment
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * The constructor keeps the list it is given by reference, so changes the caller makes to that
 * list are seen until setListing swaps in a copy. context is the activity used to run binding on
 * the UI thread and to load images.
 */
class PlusListingAdapter(private val context: Activity, list: ArrayList<AudioListingModel>, internal var fragment: PlusListingFragment) : RecyclerView.Adapter<PlusListingAdapter.MyViewHolder>() {
    /**
     * Rows for every adapter position; getItemViewType, getItemCount and all click handlers index
     * into it by position.
     */
    private var plusListingModel: ArrayList<AudioListingModel> = ArrayList()
    /**
     * Holders bound to podcast rows, searched in order by podcastId; onBindViewHolder removes the
     * first holder already recorded for the same id before adding the newly bound one.
     */
    private var viewHolderList: ArrayList<MyViewHolder> = ArrayList()

    init {
        plusListingModel = list
    }

    /**
     * Inflates the podcast row layout for view type 0 and the footer progress layout for view type
     * 1; MyViewHolder then looks up only the child views of that layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlusListingAdapter.MyViewHolder {
        // Only view types 0 and 1 assign itemView; any other value leaves it uninitialised, and
        // reading it on return throws.
        lateinit var itemView: View
        if (viewType == 0) {
             itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_plus_listing, parent, false)
        }
        else if(viewType == 1){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_footer_progress, parent, false)
        }
        return MyViewHolder(itemView,viewType)
    }

    /**
     * Parses the row's viewType string as an Int, so "0" gives a podcast row and "1" a footer; a
     * non-numeric value throws NumberFormatException.
     */
    override fun getItemViewType(position: Int): Int {
        return plusListingModel[position].viewType.toString().toInt()
    }

    /**
     * Binding runs through the activity's runOnUiThread, which executes at once when already on
     * the main thread. Only rows whose viewType is "0" are filled in; footer rows need no data.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        context.runOnUiThread {
            if(plusListingModel[position].viewType=="0") {
                // Cancels any image request the PicassoTrust instance still has for this reused
                // image view before a new thumbnail is loaded into it.
                PicassoTrust.getInstance(context).cancelRequest(holder.audioImage)
                // Keep only the latest holder bound to this podcast
                var viewHolderListSize = viewHolderList.size
                // viewHolderListSize is read before the loop, so the break after removeAt is what
                // keeps the index inside the shrunken list.
                for (i in 0 until viewHolderListSize) {
                    if (viewHolderList[i].podcastId == plusListingModel[position].audioId) {
                        viewHolderList.removeAt(i)
                        break
                    }
                }
                viewHolderList.add(holder)
                // podcastId is what both update methods match on, so it must be set to the row now
                // shown.
                holder.podcastId = plusListingModel[position].audioId.toString()
                // Listening progress is zeroed and hidden first; it is shown again further down
                // only when playing history has a non-empty value for this podcast.
                holder.podcastProgress!!.progress = 0
                holder.podcastProgress!!.visibility = View.GONE
                holder.pendingProgressLayout!!.visibility = View.GONE
                holder.parentLayout!!.clipToOutline = true
                holder.audioImage!!.clipToOutline = true

                // Per-row state is reset because holders are reused: type 1 unless a rule below
                // matches, and an empty url and label.
                holder.podcastType = 1
                holder.playingUrl = ""
                holder.premiumTextDesc = ""
                holder.audioName!!.text = plusListingModel[position].audioName
                // The row of the podcast now playing gets the highlight text colour and
                // highlighted backdrop; every other row is set back to white text and the normal
                // backdrop, so a reused holder never keeps an old highlight.
                if (plusListingModel[position].audioId == SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId) {
                    holder.audioName!!.setTextColor(SwordNScale.getCurrentContext().resources.getColor(R.color.highlightColor))
                    holder.opaqueImageLayout!!.setBackgroundColor(SwordNScale.getCurrentContext().resources.getColor(R.color.highlighted_podcast))
                } else {
                    holder.audioName!!.setTextColor(Color.WHITE)
                    holder.opaqueImageLayout!!.setBackgroundColor(SwordNScale.getCurrentContext().resources.getColor(R.color.normal_podcast))
                }
                val dcc = DateConversionClass()
                holder.audioDate!!.text = dcc.getDateString(plusListingModel[position].audioDate)

                // Podcast types: 1 regular, 2 plus bonus, 3 premium, 4 public bonus
                if(plusListingModel[position].isPatronHidden()=="1"&&plusListingModel[position].hashtagOne=="#Plus"&&plusListingModel[position].isBonus()=="1"){
                    holder.podcastType = 2
                }
                else if(plusListingModel[position].isPatronHidden()=="1"&&plusListingModel[position].hashtagOne!="#Plus"&&(plusListingModel[position].hasRegularLink!="1"||(plusListingModel[position].hasRegularLink=="1"&&plusListingModel[position].isRegularLinkHidden()=="1"))){
                    holder.podcastType = 3
                }
                else if(plusListingModel[position].isBonus()=="1"&&plusListingModel[position].hashtagOne!="#Plus"){
                    holder.podcastType = 4
                }

                // Only types 2 and 3 show the premium label at this point; the subscription checks
                // below may hide it again.
                if(holder.podcastType==1||holder.podcastType==4){
                    holder.premiumText!!.visibility = View.GONE
                }
                else{
                    holder.premiumText!!.visibility = View.VISIBLE
                }

                // The media url wins over the regular url. If both are empty, playingUrl stays "",
                // and the row is then treated as locked: no download controls, a disabled info
                // button, and a tap opens the subscribe layout.
                if(plusListingModel[position].mediaUrl!!.isNotEmpty()){
                    holder.playingUrl = plusListingModel[position].mediaUrl!!
                }
                else if(plusListingModel[position].regularUrl!!.isNotEmpty()){
                    holder.playingUrl = plusListingModel[position].regularUrl!!
                }

                if (holder.podcastType==2||holder.podcastType==3){
                    // Subscription status defaults to 0 when no user is signed in or no
                    // subscription data is stored.
                    var is_subscribed = 0
                    // An empty currentUserString counts as signed out, and the else branch then
                    // shows only the Plus or Premium label.
                    if (StaticClass.homeActivityContext.currentUserString().isNotEmpty()){
                        if (SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().subscriptionData != null && SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().subscriptionData != ""){
                            val subscriptionDataString = SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().subscriptionData
                            // Reads the is_subscribed field of the stored JSON and parses it as an
                            // Int; a missing field or a non-numeric value throws here.
                            is_subscribed = (JSONObject(subscriptionDataString).getString("is_subscribed")).toInt()
                        }
                        // Not subscribed: the row shows a plain Plus or Premium label, with the
                        // lock icon and tier text hidden.
                        if (is_subscribed == 0){
                            if (holder.podcastType == 2){
                                holder.premiumTextDesc = "Plus"
                            }
                            else if (holder.podcastType == 3){
                                holder.premiumTextDesc = "Premium"
                            }
                            holder.lockedImage!!.visibility = View.GONE
                            holder.tierText!!.visibility = View.GONE
                            holder.premiumText!!.text = holder.premiumTextDesc
                        }
                        else{
                            // Subscribed, but no playable url means the tier is too low
                            if(holder.playingUrl.isEmpty()){
                                if (holder.podcastType == 2 || holder.podcastType == 3){
                                    val tier = plusListingModel[position].tier!!
                                    // tier must parse as an Int. Tier "6" gives the label "Tier
                                    // 6", and any other tier, for example "4", gives "Tier 4 or
                                    // higher access".
                                    holder.premiumTextDesc = if (tier.toInt()==6){
                                        "Tier ${plusListingModel[position].tier}"
                                    } else{
                                        "Tier ${plusListingModel[position].tier} or higher access"
                                    }
                                    holder.premiumText!!.visibility = View.GONE
                                    holder.lockedImage!!.visibility = View.VISIBLE
                                    holder.tierText!!.visibility = View.VISIBLE
                                }
                                // tierText receives the label on this path; for a subscriber with
                                // no playable url, the lock icon and tier text replace the premium
                                // label.
                                holder.tierText!!.text = holder.premiumTextDesc
                            }
                            else{
                                // Subscriber with a playable url: every lock indicator is hidden.
                                holder.premiumText!!.visibility = View.GONE
                                holder.lockedImage!!.visibility = View.GONE
                                holder.tierText!!.visibility = View.GONE
                            }
                        }
                    }
                    else{
                        if (holder.podcastType == 2){
                            holder.premiumTextDesc = "Plus"
                        }
                        else if (holder.podcastType == 3){
                            holder.premiumTextDesc = "Premium"
                        }
                        holder.lockedImage!!.visibility = View.GONE
                        holder.tierText!!.visibility = View.GONE
                        holder.premiumText!!.text = holder.premiumTextDesc
                    }
                    // Locked types get the disabled info icon in place of the active one; the
                    // image callback below switches it back on when the row has a url.
                    holder.adapterInfoImage!!.visibility = View.GONE
                    holder.infoImageLayout!!.visibility = View.GONE
                    holder.adapterInfoImageDisabled!!.visibility = View.VISIBLE
                }
                else{
                    // Types 1 and 4 never show lock, premium or tier indicators.
                    holder.lockedImage!!.visibility = View.GONE
                    holder.premiumText!!.visibility = View.GONE
                    holder.tierText!!.visibility = View.GONE
                }

                // Without a playable url, no download control is shown at all.
                if(holder.playingUrl == "") {
                    holder.downloadImage!!.visibility = View.GONE
                    holder.downloadImageLayout!!.visibility = View.GONE
                    holder.downloadProgress!!.visibility = View.GONE
                    holder.downloadedImage!!.visibility = View.GONE
                }
                else{
                    // Stored download progress is a percentage string; null and empty both mean
                    // nothing is downloaded, which leaves downloadProgressValue empty.
                    if(SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(plusListingModel[position].audioId)!=null) {
                        if(SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(plusListingModel[position].audioId)!="") {
                            holder.downloadProgressValue = SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(plusListingModel[position].audioId)
                        }
                        else{
                            holder.downloadProgressValue = ""
                        }
                    }
                    else{
                        holder.downloadProgressValue = ""
                    }
                    if (holder.downloadProgressValue != null && holder.downloadProgressValue != ""){
                        // The value is parsed as a float, then truncated, so "99.7" counts as 99
                        // and still shows the progress bar at 99; 100 or more shows the downloaded
                        // icon.
                        if (holder.downloadProgressValue.toFloat().toInt() < 100){
                            holder.downloadImage!!.visibility = View.GONE
                            holder.downloadImageLayout!!.visibility = View.GONE
                            holder.downloadProgress!!.visibility = View.VISIBLE
                            holder.downloadProgress!!.progress = holder.downloadProgressValue.toFloat().toInt()
                            holder.downloadedImage!!.visibility = View.GONE
                        }
                        else{
                            holder.downloadImage!!.visibility = View.GONE
                            holder.downloadImageLayout!!.visibility = View.GONE
                            holder.downloadProgress!!.visibility = View.GONE
                            holder.downloadedImage!!.visibility = View.VISIBLE
                        }
                    }
                    else{
                        // No stored progress: only the download button and its touch layout are
                        // shown.
                        holder.downloadImage!!.visibility = View.VISIBLE
                        holder.downloadImageLayout!!.visibility = View.VISIBLE
                        holder.downloadProgress!!.visibility = View.GONE
                        holder.downloadedImage!!.visibility = View.GONE
                    }
                }

                // When online, the thumbnail loads with a callback that adjusts the row once the
                // image is in. When offline, NetworkPolicy.OFFLINE limits Picasso to its cache and
                // no callback runs, so the info button state set above stays as it is.
                if (isNetworkAvailable()){
                    Picasso.with(context)
                        .load(plusListingModel[position].audioImageThumb)
                        .into(holder.audioImage,
                            object : Callback {
                                override fun onSuccess() {
                                    // The loaded image is read back from the view as a
                                    // BitmapDrawable, so its bitmap can be blurred or set again.
                                    val bitmap: Bitmap = ((holder.audioImage!!).drawable as BitmapDrawable).bitmap
                                    if (holder.playingUrl.isEmpty()){
                                        // Unlike the bind path, this check reads only the stored
                                        // subscription data, not whether a user is signed in.
                                        val is_subscribed: Int
                                        if (SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().subscriptionData != null && SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().subscriptionData != ""){
                                            val subscriptionDataString = SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().subscriptionData
                                            is_subscribed = (JSONObject(subscriptionDataString).getString("is_subscribed")).toInt()
                                        }
                                        else{
                                            is_subscribed = 0
                                        }
                                        // Locked episodes of subscribers are shown blurred
                                        if (is_subscribed == 1){
                                            // The blurred result from BlurBuilder replaces the
                                            // loaded image in the view.
                                            var blurredBitmap: Bitmap = BlurBuilder.blur(SwordNScale.getCurrentContext(), bitmap)
                                            holder.audioImage!!.setImageBitmap(blurredBitmap)
                                        }
                                        else{
                                            holder.audioImage!!.setImageBitmap(bitmap)
                                        }
                                        // A locked row always ends with the disabled info icon,
                                        // whatever its subscription status.
                                        holder.adapterInfoImage!!.visibility = View.GONE
                                        holder.infoImageLayout!!.visibility = View.GONE
                                        holder.adapterInfoImageDisabled!!.visibility = View.VISIBLE
                                    }
                                    else{
                                        // A playable row enables the info icon and its touch area,
                                        // which undoes the disabled state a reused holder may
                                        // carry.
                                        holder.adapterInfoImage!!.visibility = View.VISIBLE
                                        holder.infoImageLayout!!.visibility = View.VISIBLE
                                        holder.adapterInfoImageDisabled!!.visibility = View.GONE
                                        holder.audioImage!!.setImageBitmap(bitmap)
                                    }
                                }

                                override fun onError() {
                                }

                            })
                }
                else{
                    Picasso.with(context).load(plusListingModel[position].audioImageThumb).networkPolicy(NetworkPolicy.OFFLINE).into(holder.audioImage)
                }

                // Viewed percentage is stored as a fraction string: "0.35" gives progress 35. A
                // null or empty value keeps the bar hidden, as it was reset above.
                if(SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId)!=null) {
                    if (SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId)!=""){
                        var viewedPercentage = SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId)
                        var p = (viewedPercentage.toFloat() * 100)
                        holder.podcastProgress!!.progress = p.toInt()
                        holder.podcastProgress!!.visibility = View.VISIBLE
                        holder.pendingProgressLayout!!.visibility = View.VISIBLE
                    }
                }

                // Each bind sets new listeners that capture this position and holder, replacing
                // those left from the holder's earlier row.
                holder.mainLayout!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        StaticClass.plusListingFragment.hideKeyboard()
                        // An empty url opens the subscribe layout for the row's tier instead of
                        // starting playback.
                        if (holder.playingUrl == ""){
                            StaticClass.homeActivityContext.displaySubscribeLayout(plusListingModel[position].tier!!)
                        }
                        else{
                            // Playback steps: request audio, record the current podcast id, set
                            // podcast type "7", rebuild the home activity's listing by adding
                            // every row of this adapter in order, then open the audio layout with
                            // this row's position and its formatted date text.
                            StaticClass.homeActivityContext.requestAudio()
                            SwordNScale.currentPodcastId = plusListingModel[position].audioId!!
                            StaticClass.homeActivityContext.resetPodcastType()
                            StaticClass.homeActivityContext.setPodcastType("7")
                            StaticClass.homeActivityContext.clearListing()
                            for(i in 0 until plusListingModel.size){
                                StaticClass.homeActivityContext.addToListing(plusListingModel[i])
                            }
                            StaticClass.homeActivityContext.updateListing()
                            StaticClass.homeActivityContext.resetHandle()
                            StaticClass.homeActivityContext.displayAudioLayout(holder.playingUrl, 1, plusListingModel[position].audioHighlight!!, plusListingModel[position].audioImageThumb!!,plusListingModel[position].audioName!!,position,0,holder.audioDate!!.text.toString(),plusListingModel[position].audioId!!,plusListingModel[position].postUrl!!)
                        }
                    }

                })

                // The larger layout forwards its taps to the info icon, so both share one handler.
                holder.infoImageLayout!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        holder.adapterInfoImage!!.performClick()
                    }

                })

                holder.adapterInfoImage!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The description view receives the row's raw audioDate, while the player
                        // receives the formatted date text shown in the row.
                        StaticClass.homeActivityContext.displayDescription(plusListingModel[position].audioHighlight!!, 1, plusListingModel[position].audioImageThumb!!,plusListingModel[position].audioName!!,plusListingModel[position].audioDate!!,holder.playingUrl)
                    }

                })

                // The touch layout forwards its taps to the download icon, so both share one
                // handler.
                holder.downloadImageLayout!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        holder.downloadImage!!.performClick()
                    }

                })

                holder.downloadImage!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Both the system connectivity check and SwordNScale's internetStatus flag
                        // must be true. The row switches to the progress bar at 1 before the
                        // download is requested, and updateViewHolderProgress only raises it from
                        // there.
                        if (isNetworkAvailable() && SwordNScale.getInstance().internetStatus){
                            holder.downloadImage!!.visibility = View.GONE
                            holder.downloadImageLayout!!.visibility = View.GONE
                            holder.downloadProgress!!.visibility = View.VISIBLE
                            holder.downloadProgress!!.progress = 1
                            StaticClass.homeActivityContext.downloadPodcastFile(holder.playingUrl, plusListingModel[position].returnPodcastData(),plusListingModel[position].audioImageThumb!!,plusListingModel[position].audioId!!)
                        }
                        else{
                            if(StaticClass.homeActivityContext!=null) {
                                StaticClass.homeActivityContext.showToast(SwordNScale.getCurrentContext().resources.getString(R.string.no_internet))
                            }
                        }
                    }

                })

                // Tapping the progress bar cancels the running download
                holder.downloadProgress!!.setOnClickListener(object : View.OnClickListener{
                    // Puts the row back to the download button and records the id with the home
                    // activity as cancelled. Progress is zeroed so that the raise-only check in
                    // updateViewHolderProgress accepts new values from the start.
                    override fun onClick(v: View?) {
                        holder.downloadProgress!!.progress = 0
                        holder.downloadProgress!!.visibility = View.GONE
                        holder.downloadImage!!.visibility = View.VISIBLE
                        holder.downloadImageLayout!!.visibility = View.VISIBLE
                        StaticClass.homeActivityContext.addCancelledDownloadIds(plusListingModel[position].audioId!!)
                    }

                })

            }
        }
    }

    override fun getItemCount(): Int {
        return plusListingModel.size
    }

    /**
     * Item ids are the positions themselves, so an item's id changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Holds the per-row state used by binding and the update methods, alongside the looked-up
     * views. Only the views of the layout matching viewType are found and the rest stay null, so
     * podcast-row code may run only for view type 0.
     */
    inner class MyViewHolder (view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        /**
         * Id of the podcast last bound to this holder, used as the key for viewHolderList lookups.
         */
        var podcastId: String = ""
        /**
         * Url to play or download; an empty value means the row is locked.
         */
        var playingUrl: String = ""
        /**
         * Set to 1 to 4 by the rules in onBindViewHolder.
         */
        var podcastType: Int = 1
        var premiumTextDesc: String = ""
        /**
         * Stored download percentage as text, or empty when there is none.
         */
        var downloadProgressValue: String = ""
        var audioImage: ImageView?= null
        var audioName: TextView?= null
        var audioDate: TextView?= null
        var mainLayout: RelativeLayout?= null
        var premiumText: TextView?= null
        var opaqueLayout: RelativeLayout?= null
        var lockedImage: ImageView?= null
        var tierText: TextView?= null
        var adapterInfoImage: ImageView?= null
        var infoImageLayout: RelativeLayout?= null
        var adapterInfoImageDisabled: ImageView?= null
        var parentLayout: RelativeLayout?= null
        var podcastProgress: ProgressBar?= null
        var opaqueImageLayout: RelativeLayout?= null
        var downloadImage: ImageView?= null
        var downloadImageLayout: RelativeLayout?= null
        var downloadedImage: ImageView?= null
        var downloadProgress: ProgressBar?= null
        var pendingProgressLayout: RelativeLayout?= null
        /**
         * Set only for the footer layout.
         */
        var scrollDownProgress: ProgressBar?= null
        init {
            if (viewType == 0) {
                audioImage = itemView.findViewById(R.id.audioImage)
                audioName = itemView.findViewById(R.id.audioName)
                audioDate = itemView.findViewById(R.id.audioDate)
                mainLayout = itemView.findViewById(R.id.mainLayout)
                premiumText = itemView.findViewById(R.id.premiumText)
                opaqueLayout = itemView.findViewById(R.id.tempOpaqueLayout)
                lockedImage = itemView.findViewById(R.id.lockedImage)
                tierText = itemView.findViewById(R.id.tierText)
                adapterInfoImage = itemView.findViewById(R.id.adapterInfoImage)
                infoImageLayout = itemView.findViewById(R.id.infoImageLayout)
                adapterInfoImageDisabled = itemView.findViewById(R.id.adapterInfoImageDisabled)
                parentLayout = itemView.findViewById(R.id.parentLayout)
                podcastProgress = itemView.findViewById(R.id.podcastProgress)
                opaqueImageLayout = itemView.findViewById(R.id.opaqueLayout)
                downloadImage = itemView.findViewById(R.id.downloadImage)
                downloadImageLayout = itemView.findViewById(R.id.downloadImageLayout)
                downloadedImage = itemView.findViewById(R.id.downloadedImage)
                downloadProgress = itemView.findViewById(R.id.downloadProgress)
                pendingProgressLayout = itemView.findViewById(R.id.pendingProgressLayout)
                // Default state for a new podcast row, matching the field initialisers.
                podcastId = ""
                playingUrl = ""
                podcastType = 1
                premiumTextDesc = ""
                downloadProgressValue = ""
            }
            else if(viewType==1){
                scrollDownProgress = itemView.findViewById(R.id.scrollDownProgress)
            }
        }
    }

    /**
     * Copies the new rows into a fresh list, so later changes to the caller's list are not seen.
     * It also drops every tracked holder, and the full rebind from notifyDataSetChanged fills the
     * list again.
     */
    fun setListing(list: ArrayList<AudioListingModel>) {
        this.plusListingModel = ArrayList()
        this.viewHolderList = ArrayList()
        this.plusListingModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sets the listening progress of the first tracked holder whose podcastId matches, and does
     * nothing if that podcast is not bound. The value uses the same scale as bind, which is the
     * viewed fraction times 100.
     */
    fun updateViewHolderSeekbar(podcastId: String, progress: Int){
        var viewHolderListSize = viewHolderList.size
        for(i in 0 until viewHolderListSize) {
            if(viewHolderList[i].podcastId==podcastId) {
                viewHolderList[i].podcastProgress!!.progress = progress
                break
            }
        }
    }

    /**
     * Raises the download progress of the matching holder only when the new value is higher, so
     * smaller or repeated updates are dropped. At exactly 100 the row switches to the downloaded
     * icon and the bar goes back to 0. For example, with the bar at 40 an update of 35 is ignored,
     * and 100 marks the download done.
     */
    fun updateViewHolderProgress(podcastId: String, progress: Int){
        var viewHolderListSize = viewHolderList.size
        for(i in 0 until viewHolderListSize) {
            if(viewHolderList[i].podcastId==podcastId) {
                if(viewHolderList[i].downloadProgress!!.progress < progress){
                    viewHolderList[i].downloadProgress!!.progress = progress
                    if (viewHolderList[i].downloadProgress!!.progress == 100){
                        viewHolderList[i].downloadImage!!.visibility = View.GONE
                        viewHolderList[i].downloadImageLayout!!.visibility = View.GONE
                        viewHolderList[i].downloadProgress!!.visibility = View.GONE
                        viewHolderList[i].downloadedImage!!.visibility = View.VISIBLE
                        viewHolderList[i].downloadProgress!!.progress = 0
                    }
                }
                break
            }
        }
    }

   /**
    * Returns true only when an active network exists and reports itself connected. The service is
    * looked up through SwordNScale's current context, not the adapter's activity.
    */
   fun isNetworkAvailable(): Boolean {
        val connectivityManager = SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            return false
        }
        return true
    }

}
