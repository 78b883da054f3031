/*
 * Shows a list of audio items in a RecyclerView with two row kinds: a podcast row (view type 0)
 * and a footer row with a progress spinner (view type 1). Binding a podcast row sorts it into one
 * of four podcast types from its flags, then sets the premium or tier badges, the playable URL,
 * the download state from the downloads DAO, the thumbnail through Picasso and the watched
 * progress from the playing-history DAO. Each bound holder is registered in viewHolderList by
 * podcast id, so updateViewHolderSeekbar and updateViewHolderProgress can reach a row while it is
 * on screen. Taps are passed to the home activity to play, subscribe, show a description, or start
 * or cancel a download.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.content.Context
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
import com.telnolor.bravalor.fragment.BonusListingFragment
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import org.json.JSONObject

/**
 * The fragment argument is stored but not read in this class; the bonus listing fragment is
 * reached through StaticClass instead.
 */
class BonusListingAdapter(
        val context: Activity,
        list: ArrayList<AudioListingModel>,
        internal var fragment: BonusListingFragment
    ) : RecyclerView.Adapter<BonusListingAdapter.MyViewHolder>() {

    /**
     * The init block stores the caller's ArrayList itself, with no copy, so changes the caller
     * makes to that list show up here. setListing later replaces it with a copy.
     */
    private var bonusListingModel = ArrayList<AudioListingModel>()
    /**
     * Holders bound for podcast rows, searched by podcastId when download or playback progress
     * must reach a visible row without a full rebind.
     */
    private var viewHolderList = ArrayList<MyViewHolder>()

    init {
        bonusListingModel = list
    }

    /**
     * Only view types 0 and 1 inflate a layout; any other value leaves the lateinit itemView
     * unset, and reading it throws UninitializedPropertyAccessException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        lateinit var itemView: View
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_bonus_listing, parent, false)
        } else if(viewType == 1) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_footer_progress, parent, false)
        }
        return MyViewHolder(itemView, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // The model's view type is parsed as an Int, so "0" gives a podcast row and "1" a footer;
        // a non-numeric value throws NumberFormatException.
        return bonusListingModel[position].getViewType().toString().toInt()
    }

    /**
     * All work runs inside runOnUiThread, which runs it at once when already on the UI thread.
     * Only rows whose view type is "0" are bound; footer rows keep their inflated layout
     * unchanged.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        context.runOnUiThread {
            if (bonusListingModel[position].getViewType() == "0") {

                // Holders are recycled, so a pending request that PicassoTrust holds for this
                // ImageView is cancelled before the row is filled with the new item.
                PicassoTrust.getInstance(context).cancelRequest(holder.audioImage)

                // Removes an earlier holder registered under this item's podcast id, so a search
                // by id finds the holder that now shows the item.
                var viewHolderSize = viewHolderList.size - 1
                for (i in 0..viewHolderSize) {
                    if (viewHolderList[i].podcastId == bonusListingModel[position].getAudioId()) {
                        viewHolderList.removeAt(i)
                        break
                    }
                }
                viewHolderList.add(holder)

                // The per-row state is reset before it is derived again, because a recycled holder
                // still carries the previous item's type, URL and label. podcastType 1 is the
                // unlocked default, and an empty playingUrl means the item cannot be played.
                holder.podcastId = bonusListingModel[position].getAudioId().toString()
                holder.podcastProgress!!.progress = 0
                holder.podcastProgress!!.visibility = View.GONE
                holder.pendingProgressLayout!!.visibility = View.GONE
                holder.parentLayout!!.clipToOutline = true
                holder.audioImage!!.clipToOutline = true

                holder.podcastType = 1
                holder.playingUrl = ""
                holder.premiumTextDesc = ""

                holder.audioName!!.text = bonusListingModel[position].getAudioName()

                // The item that matches the currently playing podcast id gets the highlight text
                // and overlay colours; every other item gets white text and the normal overlay.
                if(bonusListingModel[position].getAudioId() == SwordNScale.getCurrentPodcastModel().getCurrentlyPlayingPodcastId()) {
                    holder.audioName!!.setTextColor(SwordNScale.getCurrentContext().resources.getColor(R.color.highlightColor))
                    holder.opaqueImageLayout!!.setBackgroundColor(SwordNScale.getCurrentContext().resources.getColor(R.color.highlighted_podcast))
                } else {
                    holder.audioName!!.setTextColor(Color.WHITE)
                    holder.opaqueImageLayout!!.setBackgroundColor(SwordNScale.getCurrentContext().resources.getColor(R.color.normal_podcast))
                }

                val dcc = DateConversionClass()
                holder.audioDate!!.text = dcc.getDateString(bonusListingModel[position].getAudioDate())

                // Sets the podcast type. Patron-hidden "1" with first hashtag "#Plus" and bonus
                // not "1" gives 2. Patron-hidden "1" with another hashtag, and either no regular
                // link or a hidden one, gives 3. Otherwise bonus "1" without "#Plus" gives 4.
                // Anything else stays 1. For example, patron-hidden "1", hashtag "#News",
                // hasRegularLink "1", regularLinkHidden "0" and bonus "1" skips the first two
                // cases and ends as 4.
                if(bonusListingModel[position].isPatronHidden() == "1" &&
                    bonusListingModel[position].getHashtagOne() == "#Plus" &&
                    bonusListingModel[position].isBonus() != "1") {

                    holder.podcastType = 2

                } else if(bonusListingModel[position].isPatronHidden() == "1" &&
                    bonusListingModel[position].getHashtagOne() != "#Plus" &&
                    (bonusListingModel[position].getHasRegularLink() != "1"
                            || (bonusListingModel[position].getHasRegularLink() == "1" && bonusListingModel[position].isRegularLinkHidden() == "1"))) {

                    holder.podcastType = 3
                } else if(bonusListingModel[position].isBonus() == "1" && bonusListingModel[position].getHashtagOne() != "#Plus") {
                    holder.podcastType = 4
                }

                // The premium label is visible only for types 2 and 3. Its text is set further
                // down.
                if(holder.podcastType == 1 || holder.podcastType == 4) {
                    holder.premiumText!!.visibility = View.GONE
                } else {
                    holder.premiumText!!.visibility = View.VISIBLE
                }

                // The media URL is preferred and the regular URL is the fallback. When both are
                // empty, playingUrl stays "", which later hides the download controls and makes a
                // tap open the subscribe layout. A null URL throws at the !! check.
                if(bonusListingModel[position].getMediaUrl()!!.isNotEmpty()) {
                    holder.playingUrl = bonusListingModel[position].getMediaUrl()!!
                } else if(bonusListingModel[position].getRegularUrl()!!.isNotEmpty()) {
                    holder.playingUrl = bonusListingModel[position].getRegularUrl()!!
                }

                // Types 2 and 3 are gated. The badge depends on whether the home activity has a
                // non-empty current user string and on the stored subscription flag.
                if(holder.podcastType == 2 || holder.podcastType == 3) {

                    if(StaticClass.getHomeActivityContext().currentUserString().isNotEmpty()) {

                        val sndb = SwordNScale.getBravaLorRoomDatabase()
                        val subscriptionData = sndb.getUserSubscriptionDao().getSubscriptionData()
                        // The subscription record is a JSON string whose "is_subscribed" field is
                        // parsed as an Int. A null or empty record counts as 0 (not subscribed). A
                        // record without that key, or with a non-numeric value, throws.
                        val isSubscribed = if(subscriptionData != null && subscriptionData != "") {
                            JSONObject(subscriptionData).getString("is_subscribed").toInt()
                        } else {
                            0
                        }

                        // With no subscription the row shows the "Plus" label for type 2 or the
                        // "Premium" label for type 3, and the lock icon and tier text are hidden.
                        if(isSubscribed == 0) {
                            if (holder.podcastType == 2) {
                                holder.premiumTextDesc = "Plus"
                            } else if (holder.podcastType == 3) {
                                holder.premiumTextDesc = "Premium"
                            }
                            holder.lockedImage!!.visibility = View.GONE
                            holder.tierText!!.visibility = View.GONE
                            holder.premiumText!!.text = holder.premiumTextDesc
                        } else {
                            // A subscriber who still has no playable URL sees the lock icon and a
                            // tier label instead. A tier of "6" gives "Tier 6"; a tier of "3"
                            // gives "Tier 3 or higher access". A null or non-numeric tier throws.
                            if (holder.playingUrl.isEmpty()) {
                                if (holder.podcastType == 2 || holder.podcastType == 3) {
                                    holder.premiumTextDesc =
                                        if (bonusListingModel[position].getTier()!!.toInt() == 6) {
                                            "Tier " + bonusListingModel[position].getTier()
                                        } else {
                                            "Tier " + bonusListingModel[position].getTier() + " or higher access"
                                        }
                                    holder.premiumText!!.visibility = View.GONE
                                    holder.lockedImage!!.visibility = View.VISIBLE
                                    holder.tierText!!.visibility = View.VISIBLE
                                }
                                holder.tierText!!.text = holder.premiumTextDesc
                            } else {
                                holder.premiumText!!.visibility = View.GONE
                                holder.lockedImage!!.visibility = View.GONE
                                holder.tierText!!.visibility = View.GONE
                            }
                        }
                    } else {
                        // With no current user string the row gets the same Plus/Premium label as
                        // an unsubscribed user.
                        if (holder.podcastType == 2) {
                            holder.premiumTextDesc = "Plus"
                        } else if (holder.podcastType == 3) {
                            holder.premiumTextDesc = "Premium"
                        }
                        holder.lockedImage!!.visibility = View.GONE
                        holder.tierText!!.visibility = View.GONE
                        holder.premiumText!!.text = holder.premiumTextDesc
                    }

                    // Gated rows start with the disabled info icon. The Picasso success callback
                    // below turns the working icon back on if playingUrl is not empty.
                    holder.adapterInfoImage!!.visibility = View.GONE
                    holder.infoImageLayout!!.visibility = View.GONE
                    holder.adapterInfoImageDisabled!!.visibility = View.VISIBLE
                } else {
                    // Types 1 and 4 show no lock, premium or tier badge.
                    holder.lockedImage!!.visibility = View.GONE
                    holder.premiumText!!.visibility = View.GONE
                    holder.tierText!!.visibility = View.GONE
                }

                // Without a URL there is nothing to download, so all four download controls are
                // hidden.
                if(holder.playingUrl == "") {
                    holder.downloadImage!!.visibility = View.GONE
                    holder.downloadImageLayout!!.visibility = View.GONE
                    holder.downloadProgress!!.visibility = View.GONE
                    holder.downloadedImage!!.visibility = View.GONE
                } else {
                    // Download progress is stored as a string percentage keyed by audio id. Null
                    // and empty both count as no download record.
                    if (SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(bonusListingModel[position].getAudioId()) != null && SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(bonusListingModel[position].getAudioId()) != "") {
                        holder.downloadProgressValue =
                            SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(bonusListingModel[position].getAudioId())
                    } else {
                        holder.downloadProgressValue = ""
                    }

                    // The stored value may be fractional and is truncated: "37.5" shows the bar at
                    // 37. A value of 100 or more shows the downloaded icon instead of the bar.
                    if (holder.downloadProgressValue != "") {
                        if (holder.downloadProgressValue.toFloat().toInt() < 100) {
                            holder.downloadImage!!.visibility = View.GONE
                            holder.downloadImageLayout!!.visibility = View.GONE
                            holder.downloadProgress!!.visibility = View.VISIBLE
                            holder.downloadProgress!!.progress =
                                    holder.downloadProgressValue.toFloat().toInt()
                            holder.downloadedImage!!.visibility = View.GONE
                        } else {
                            holder.downloadImage!!.visibility = View.GONE
                            holder.downloadImageLayout!!.visibility = View.GONE
                            holder.downloadProgress!!.visibility = View.GONE
                            holder.downloadedImage!!.visibility = View.VISIBLE
                        }
                    } else {
                        // With no record the download button is offered.
                        holder.downloadImage!!.visibility = View.VISIBLE
                        holder.downloadImageLayout!!.visibility = View.VISIBLE
                        holder.downloadProgress!!.visibility = View.GONE
                        holder.downloadedImage!!.visibility = View.GONE
                    }
                }

                // When online, the thumbnail loads with a callback that also decides between blur
                // and info icons. When offline, NetworkPolicy.OFFLINE makes Picasso use only its
                // cache, and the callback logic does not run.
                if (isNetworkAvailable()) {
                    Picasso.with(context).load(bonusListingModel[position].getAudioImageThumb()).into(holder.audioImage, object : Callback {
                            override fun onSuccess() {
                                // Assumes Picasso placed a BitmapDrawable; any other drawable type
                                // would throw ClassCastException here.
                                val bitmap = (holder.audioImage!!.drawable as BitmapDrawable).bitmap
                                // A row with no URL gets the subscription check again. A
                                // subscriber (who lacks the tier) sees a blurred thumbnail, while
                                // an unsubscribed user sees it plain. Either way the info icon
                                // stays disabled.
                                if(holder.playingUrl.isEmpty()) {

                                    val sndb = SwordNScale.getBravaLorRoomDatabase()
                                    val subscriptionData = sndb.getUserSubscriptionDao().getSubscriptionData()
                                    val isSubscribed = if(subscriptionData != null && subscriptionData != "") {
                                        JSONObject(subscriptionData).getString("is_subscribed").toInt()
                                    } else {
                                        0
                                    }

                                    if(isSubscribed == 1) {
                                        val bitmapImage = BlurBuilder.blur(SwordNScale.getCurrentContext(), bitmap)
                                        holder.audioImage!!.setImageBitmap(bitmapImage)
                                    } else {
                                        holder.audioImage!!.setImageBitmap(bitmap)
                                    }

                                    holder.adapterInfoImage!!.visibility = View.GONE
                                    holder.infoImageLayout!!.visibility = View.GONE
                                    holder.adapterInfoImageDisabled!!.visibility = View.VISIBLE
                                } else {
                                    // A playable row gets the working info icon and the unblurred
                                    // thumbnail.
                                    holder.adapterInfoImage!!.visibility = View.VISIBLE
                                    holder.infoImageLayout!!.visibility = View.VISIBLE
                                    holder.adapterInfoImageDisabled!!.visibility = View.GONE
                                    holder.audioImage!!.setImageBitmap(bitmap)
                                }
                            }

                            // Load failures are ignored, so the row keeps whatever image and icon
                            // state it already had.
                            override fun onError() {

                            }
                        })
                } else {
                    Picasso.with(context).load(bonusListingModel[position].getAudioImageThumb()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.audioImage)
                }

                // The history DAO stores the viewed share as a fraction string. Null or empty
                // means the item was never played.
                var viewedPercentage = if(SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId) != null && SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId) != "") {
                    SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId)
                } else {
                    ""
                }

                // Converts the fraction to a whole percentage, for example "0.42" gives 42, and
                // shows the playback bar with its layout. Rows with no history keep the bar hidden
                // from the reset above.
                if(viewedPercentage != ""){
                    viewedPercentage = (viewedPercentage.toFloat() * 100).toInt().toString()
                    holder.podcastProgress!!.progress = viewedPercentage.toInt()
                    holder.podcastProgress!!.visibility = View.VISIBLE
                    holder.pendingProgressLayout!!.visibility = View.VISIBLE
                }

                // The listener captures the position at bind time. An empty playingUrl opens the
                // subscribe layout for the item's tier; otherwise playback starts through the home
                // activity.
                holder.mainLayout!!.setOnClickListener {
                    StaticClass.getBonusListingFragment().hideKeyboard()

                    if(holder.playingUrl == "") {
                        StaticClass.getHomeActivityContext().displaySubscribeLayout(bonusListingModel[position].getTier()!!)
                    } else {
                        // Before the player opens, the home activity's listing is cleared and
                        // refilled with every item in adapter order. That lets the position passed
                        // to displayAudioLayout index the same item in its listing.
                        StaticClass.getHomeActivityContext().requestAudio()

                        SwordNScale.currentPodcastId = bonusListingModel[position].getAudioId()!!

                        StaticClass.getHomeActivityContext().resetPodcastType()
                        StaticClass.getHomeActivityContext().setPodcastType("8")
                        StaticClass.getHomeActivityContext().clearListing()

                        // Every entry is copied, including any footer entries present in the list.
                        for (i in 0..bonusListingModel.size - 1) {
                            StaticClass.getHomeActivityContext().addToListing(
                                bonusListingModel[i]
                            )
                        }
                        StaticClass.getHomeActivityContext().updateListing()

                        StaticClass.getHomeActivityContext().resetHandle()
                        // Receives the resolved playingUrl, the date text already formatted on the
                        // row, and the adapter position as the index into the listing just
                        // rebuilt.
                        StaticClass.getHomeActivityContext().displayAudioLayout(
                            holder.playingUrl,
                            1,
                            bonusListingModel[position].getAudioHighlight()!!,
                            bonusListingModel[position].getAudioImageThumb()!!,
                            bonusListingModel[position].getAudioName()!!,
                            position,
                            0,
                            holder.audioDate!!.text.toString(),
                            bonusListingModel[position].getAudioId()!!,
                            bonusListingModel[position].getPostUrl()!!
                        )
                    }
                }

                // A tap on the surrounding layout fires the info icon's own listener, so both
                // share one handler.
                holder.infoImageLayout!!.setOnClickListener {
                    holder.adapterInfoImage!!.performClick()
                }

                // Opens the description with the item's fields and playingUrl, which is empty for
                // a row that cannot be played.
                holder.adapterInfoImage!!.setOnClickListener {
                    StaticClass.getHomeActivityContext().displayDescription(
                        bonusListingModel[position].getAudioHighlight()!!,
                        1,
                        bonusListingModel[position].getAudioImageThumb()!!,
                        bonusListingModel[position].getAudioName()!!,
                        bonusListingModel[position].getAudioDate()!!,
                        holder.playingUrl
                    )
                }

                // A tap on the surrounding layout fires the download icon's listener.
                holder.downloadImageLayout!!.setOnClickListener {
                    holder.downloadImage!!.performClick()
                }

                // A download starts only when the connectivity check and SwordNScale's
                // internetStatus flag both pass. The bar is shown at 1 right away, and
                // updateViewHolderProgress then only moves it forward.
                holder.downloadImage!!.setOnClickListener {
                    if(isNetworkAvailable() && SwordNScale.getInstance().internetStatus) {
                        holder.downloadImage!!.visibility = View.GONE
                        holder.downloadImageLayout!!.visibility = View.GONE
                        holder.downloadProgress!!.visibility = View.VISIBLE
                        holder.downloadProgress!!.progress = 1
                        StaticClass.getHomeActivityContext().downloadPodcastFile(holder.playingUrl, bonusListingModel[position].returnPodcastData(), bonusListingModel[position].getAudioImageThumb()!!, bonusListingModel[position].getAudioId()!!)
                    } else {
                        // Without a connection, a no-internet toast is shown through the home
                        // activity when it is available.
                        if(StaticClass.getHomeActivityContext() != null) {
                            StaticClass.getHomeActivityContext().showToast(SwordNScale.getCurrentContext().resources.getString(R.string.no_internet))
                        }
                    }
                }

                // A tap on the running progress bar cancels the download. The row returns to the
                // download button, and the id is reported to the home activity as cancelled.
                holder.downloadProgress!!.setOnClickListener {
                    holder.downloadProgress!!.progress = 0
                    holder.downloadProgress!!.visibility = View.GONE
                    holder.downloadImage!!.visibility = View.VISIBLE
                    holder.downloadImageLayout!!.visibility = View.VISIBLE
                    StaticClass.getHomeActivityContext().addCancelledDownloadIds(bonusListingModel[position].getAudioId()!!)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return bonusListingModel.size
    }

    /**
     * Copies the new items into a fresh list, so later changes to the caller's list do not affect
     * the adapter. Clears the holder registry, so progress updates find no row until
     * notifyDataSetChanged rebinds the visible rows and registers them again.
     */
    fun setListing(list: ArrayList<AudioListingModel>) {
        this.bonusListingModel = ArrayList()
        this.viewHolderList = ArrayList()
        this.bonusListingModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Holds the views and per-row state for one row. Views are looked up only for view type 0, so
     * on footer rows every podcast-row field stays null; onBindViewHolder skips those rows, which
     * keeps the !! accesses away from them.
     */
    inner class MyViewHolder(view : View, viewType:Int): RecyclerView.ViewHolder(view) {

        /**
         * The last stored download percentage as a string; "" means no download record.
         */
        var downloadProgressValue = ""
        /**
         * The key updateViewHolderSeekbar and updateViewHolderProgress use to find this row in
         * viewHolderList.
         */
        var podcastId = ""
        var playingUrl = ""
        /**
         * 1 unlocked, 2 Plus-gated, 3 Premium-gated, 4 bonus shown without a badge; set during
         * binding.
         */
        var podcastType = 1
        var premiumTextDesc = ""

        var audioImage : ImageView? = null
        var audioName : TextView? = null
        var audioDate : TextView? = null
        var mainLayout : RelativeLayout? = null
        var premiumText : TextView? = null
        var opaqueLayout : RelativeLayout? = null
        var lockedImage : ImageView? = null
        var tierText : TextView? = null
        var adapterInfoImage : ImageView? = null
        var infoImageLayout : RelativeLayout? = null
        var adapterInfoImageDisabled : ImageView? = null
        var parentLayout : RelativeLayout? = null
        var podcastProgress : ProgressBar? = null
        var opaqueImageLayout : RelativeLayout? = null
        var downloadImage : ImageView? = null
        var downloadImageLayout : RelativeLayout? = null
        var downloadedImage : ImageView? = null
        var downloadProgress : ProgressBar? = null
        var pendingProgressLayout : RelativeLayout? = null

        //for progress bar
        var scrollDownProgress : ProgressBar? = null

        init {
            if (viewType == 0) {
                audioImage = itemView.findViewById(R.id.audioImage) as ImageView
                audioName = itemView.findViewById(R.id.audioName) as TextView
                audioDate = itemView.findViewById(R.id.audioDate) as TextView
                mainLayout = itemView.findViewById(R.id.mainLayout) as RelativeLayout
                premiumText = itemView.findViewById(R.id.premiumText) as TextView
                opaqueLayout = itemView.findViewById(R.id.tempOpaqueLayout) as RelativeLayout
                lockedImage = itemView.findViewById(R.id.lockedImage) as ImageView
                tierText = itemView.findViewById(R.id.tierText) as TextView
                adapterInfoImage = itemView.findViewById(R.id.adapterInfoImage) as ImageView
                infoImageLayout = itemView.findViewById(R.id.infoImageLayout) as RelativeLayout
                adapterInfoImageDisabled = itemView.findViewById(R.id.adapterInfoImageDisabled) as ImageView
                parentLayout = itemView.findViewById(R.id.parentLayout) as RelativeLayout
                podcastProgress = itemView.findViewById(R.id.podcastProgress) as ProgressBar
                opaqueImageLayout = itemView.findViewById(R.id.opaqueLayout) as RelativeLayout
                downloadImage = itemView.findViewById(R.id.downloadImage) as ImageView
                downloadImageLayout = itemView.findViewById(R.id.downloadImageLayout) as RelativeLayout
                downloadedImage = itemView.findViewById(R.id.downloadedImage) as ImageView
                downloadProgress = itemView.findViewById(R.id.downloadProgress) as ProgressBar
                pendingProgressLayout = itemView.findViewById(R.id.pendingProgressLayout) as RelativeLayout

                downloadProgressValue = ""
                podcastId = ""
                playingUrl = ""
                podcastType = 1
                premiumTextDesc = ""
            } else if(viewType == 1) {
                //for progress bar
                scrollDownProgress = itemView.findViewById(R.id.scrollDownProgress) as ProgressBar
            }
        }
    }

    /**
     * Sets the playback bar of the first registered holder whose podcastId matches. Does nothing
     * when none matches, and does not change the bar's visibility.
     */
    fun updateViewHolderSeekbar(podcastId: String, progress: Int) {
        for (i in 0..viewHolderList.size - 1) {
            if (viewHolderList[i].podcastId == podcastId) {
                viewHolderList[i].podcastProgress!!.progress = progress
                break
            }
        }
    }

    /**
     * Moves a matching row's download bar only forward: with the bar at 40, a value of 35 is
     * ignored. When it reaches 100, the row switches to the downloaded icon and the bar is reset
     * to 0 for later reuse.
     */
    fun updateViewHolderProgress(podcastId: String, progress: Int) {
        for (i in 0..viewHolderList.size - 1) {
            if (viewHolderList[i].podcastId == podcastId) {
                if (viewHolderList[i].downloadProgress!!.progress < progress) {
                    viewHolderList[i].downloadProgress!!.progress = progress

                    if (viewHolderList[i].downloadProgress!!.progress == 100) {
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
     * Reads the connectivity service through SwordNScale's current context rather than the
     * adapter's activity. Returns false when there is no active network or it is not connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * The item id is simply the position, so an id follows a slot in the list rather than a
     * particular podcast.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
