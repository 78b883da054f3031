/*
 * Shows audio items in a RecyclerView, sorting each row into one of four access types that decide
 * its lock or tier label, whether it can play and whether download controls appear. Binding reads
 * the Room database for subscription data, download progress and playback history, and sends row
 * taps to the home activity taken from StaticClass. Each bound holder is kept in a list keyed by
 * podcast id, so updateViewHolderSeekbar, updateViewHolderProgress and hideDownloadImage can
 * change a visible row's views in place without a rebind. setListing replaces both the item list
 * and that holder list, then calls notifyDataSetChanged so visible rows bind and register again.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.DateConversionClass
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.fragment.AudioListingFragment
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.room.BravaLorRoomDatabase
import com.telnolor.bravalor.room.dao.UserSubscriptionDao
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.NetworkPolicy
import org.json.JSONObject

/**
 * The activity passed as context is used for runOnUiThread and for the Picasso instance, while
 * network checks and string lookups go through SwordNScale.getCurrentContext().
 */
class AudioListingAdapter(private val context: Activity, list: ArrayList<AudioListingModel?>, internal var fragment: AudioListingFragment) : RecyclerView.Adapter<AudioListingAdapter.MyViewHolder>() {
    /**
     * The init block assigns the caller's list object itself rather than a copy, so changes the
     * caller makes to that list are seen here until setListing swaps in a fresh list.
     */
    private var audioListingModelList: ArrayList<AudioListingModel?> = ArrayList()
    /**
     * Holders registered during binding; before adding a holder, binding removes the first earlier
     * entry with the same podcast id, so lookups by id reach the holder that was bound last.
     */
    private var viewHolderList: ArrayList<MyViewHolder> = ArrayList()

    init {
        audioListingModelList = list
    }

    /**
     * Besides its views, each holder carries the state set during binding: the podcast id used for
     * lookups, the access type, and the URL to play, where an empty URL marks a row that opens the
     * subscribe layout instead of the player.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var audioImage: ImageView = itemView.findViewById(R.id.audioImage)
        var audioName: TextView = itemView.findViewById(R.id.audioName)
        var audioDate: TextView = itemView.findViewById(R.id.audioDate)
        var mainLayout: RelativeLayout = itemView.findViewById(R.id.mainLayout)
        var premiumText: TextView = itemView.findViewById(R.id.premiumText)
        var opaqueLayout: RelativeLayout = itemView.findViewById(R.id.tempOpaqueLayout)
        var lockedImage: ImageView = itemView.findViewById(R.id.lockedImage)
        var tierText: TextView = itemView.findViewById(R.id.tierText)
        var adapterInfoImage: ImageView = itemView.findViewById(R.id.adapterInfoImage)
        var parentLayout: RelativeLayout = itemView.findViewById(R.id.parentLayout)
        var podcastProgress: ProgressBar = itemView.findViewById(R.id.podcastProgress)
        var downloadImage: ImageView = itemView.findViewById(R.id.downloadImage)  // Download button
        var downloadedImage: ImageView = itemView.findViewById(R.id.downloadedImage)  // Image display after download completes
        var downloadProgress: ProgressBar = itemView.findViewById(R.id.downloadProgress)
        var pendingProgressLayout: RelativeLayout = itemView.findViewById(R.id.pendingProgressLayout)
        var downloadProgressValue: String = ""
        var podcastId: String = ""
        var playingUrl: String = ""
        /**
         * Access type chosen in onBindViewHolder: 1 is the default, 2 and 3 are patron-hidden rows
         * that get a Plus, Premium or tier label, and 4 is a bonus row outside #Plus that is
         * handled like 1.
         */
        var podcastType = 1
        var premiumTextDesc: String = ""
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_audio_listing, parent, false)
        return MyViewHolder(itemView)
    }
    /**
     * The whole bind is wrapped in Activity.runOnUiThread, which runs the block at once when
     * called on the main thread, as RecyclerView binding is.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        context.runOnUiThread {
            run {
                for (i in viewHolderList.indices) {
                    if (viewHolderList[i].podcastId == audioListingModelList[position]!!.getAudioId()) {
                        viewHolderList.removeAt(i)
                        break
                    }
                }
                viewHolderList.add(holder)
                holder.podcastId = audioListingModelList[position]!!.getAudioId().toString()
                // Holders are recycled, so progress, access type, URL and label are reset here;
                // otherwise values from the row this holder showed before would remain.
                holder.podcastProgress.progress = 0
                holder.podcastProgress.visibility = View.GONE
                holder.pendingProgressLayout.visibility = View.GONE
                holder.parentLayout.setClipToOutline(true)
                holder.audioImage.setClipToOutline(true)
                holder.podcastType = 1
                holder.playingUrl = ""
                holder.premiumTextDesc = ""

                // Without a connection Picasso is limited to NetworkPolicy.OFFLINE, so the
                // thumbnail comes only from its cache.
                if (isNetworkAvailable()) {
                    PicassoTrust.getInstance(context).load(audioListingModelList[position]!!.getAudioImageThumb()).into(holder.audioImage)
                } else {
                    PicassoTrust.getInstance(context).load(audioListingModelList[position]!!.getAudioImageThumb()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.audioImage)
                }

                holder.audioName.text = audioListingModelList[position]!!.getAudioName()
                val dcc = DateConversionClass()
                holder.audioDate.text = dcc.getDateString(audioListingModelList[position]!!.getAudioDate())

                // The branches are tested in order and the first match wins. For example, patron
                // hidden "1", first hashtag "#Plus" and bonus "0" give type 2, while patron hidden
                // "1", hashtag "#Other" and a regular link flagged "1" but not hidden match
                // neither of the first two branches and, without the bonus flag, stay type 1.
                if (audioListingModelList[position]!!.isPatronHidden() == "1" &&
                    audioListingModelList[position]!!.getHashtagOne() == "#Plus" && audioListingModelList[position]!!.isBonus() != "1") {
                    holder.podcastType = 2
                } else if (audioListingModelList[position]!!.isPatronHidden() == "1" &&
                    audioListingModelList[position]!!.getHashtagOne() != "#Plus" && (audioListingModelList[position]!!.getHasRegularLink() != "1" ||
                            audioListingModelList[position]!!.getHasRegularLink() == "1" && audioListingModelList[position]!!.isRegularLinkHidden() == "1")) {
                    holder.podcastType = 3
                } else if (audioListingModelList[position]!!.isBonus() == "1" && audioListingModelList[position]!!.getHashtagOne() != "#Plus") {
                    holder.podcastType = 4
                }

                // Only types 2 and 3 show the premium label; the subscription branch below may
                // hide it again in favour of the tier text.
                if (holder.podcastType != 1 && holder.podcastType != 4) {
                    holder.premiumText.visibility = View.VISIBLE
                } else {
                    holder.premiumText.visibility = View.GONE
                }

                if (holder.podcastType == 2 || holder.podcastType == 3) {
                    // With a non-empty current user string, the stored subscription JSON decides
                    // the label; missing or empty data counts as not subscribed, and an
                    // "is_subscribed" value that is not a whole number makes toInt throw.
                    if (StaticClass.getHomeActivityContext()!!.currentUserString()!!.isNotEmpty()) {
                        val bravaLorRoomDatabase: BravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
                        val userSubscriptionDao: UserSubscriptionDao? = bravaLorRoomDatabase.getUserSubscriptionDao()
                        val subscriptionData: String? = userSubscriptionDao!!.getSubscriptionData()
                        var isSubscribed = 0
                        if (subscriptionData != null && subscriptionData != "") {
                            val jsonObject = JSONObject(subscriptionData)
                            isSubscribed = jsonObject.getString("is_subscribed").toInt()
                        }
                        // An unsubscribed user sees the plain "Plus" or "Premium" label instead of
                        // the lock icon and tier text.
                        if (isSubscribed == 0) {
                            if (holder.podcastType == 2) {
                                holder.premiumTextDesc = "Plus"
                            } else if (holder.podcastType == 3) {
                                holder.premiumTextDesc = "Premium"
                            }
                            holder.lockedImage.visibility = View.GONE
                            holder.tierText.visibility = View.GONE
                            holder.premiumText.text = holder.premiumTextDesc
                        } else {
                            // A subscribed user sees the lock and the tier text instead: tier "6"
                            // gives "Tier 6", and tier "3" gives "Tier 3 or higher access".
                            holder.premiumTextDesc = if (audioListingModelList[position]!!.getTier()!!.toInt() == 6) {
                                "Tier " + audioListingModelList[position]!!.getTier()
                            } else {
                                "Tier " + audioListingModelList[position]!!.getTier() + " or higher access"
                            }
                            holder.premiumText.visibility = View.GONE
                            holder.lockedImage.visibility = View.VISIBLE
                            holder.tierText.visibility = View.VISIBLE
                            holder.tierText.text = holder.premiumTextDesc
                        }
                    } else {
                        if (holder.podcastType == 2) {
                            holder.premiumTextDesc = "Plus"
                        } else if (holder.podcastType == 3) {
                            holder.premiumTextDesc = "Premium"
                        }
                        holder.lockedImage.visibility = View.GONE
                        holder.tierText.visibility = View.GONE
                        holder.premiumText.text = holder.premiumTextDesc
                    }
                    holder.adapterInfoImage.visibility = View.GONE
                } else {
                    holder.lockedImage.visibility = View.GONE
                    holder.premiumText.visibility = View.GONE
                    holder.tierText.visibility = View.GONE
                }

                // Only types 1 and 4 get a playing URL, with the media URL taking priority over
                // the regular one; types 2 and 3 keep the empty URL set during the reset, which
                // hides the download controls and makes a tap open the subscribe layout.
                if (holder.podcastType == 1 || holder.podcastType == 4) {
                    if (audioListingModelList[position]!!.getMediaUrl()!!.isNotEmpty()) {
                        holder.playingUrl = audioListingModelList[position]!!.getMediaUrl()!!
                    } else if (audioListingModelList[position]!!.getRegularUrl()!!.isNotEmpty()) {
                        holder.playingUrl = audioListingModelList[position]!!.getRegularUrl()!!
                    }
                }

                if (holder.playingUrl == "") {
                    holder.downloadImage.visibility = View.GONE
                    holder.downloadProgress.visibility = View.GONE
                    holder.downloadedImage.visibility = View.GONE
                } else {
                    val bravaLorRoomDatabase: BravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
                    // The downloads DAO is asked for this item's stored progress string; null and
                    // empty both become an empty value, meaning no download has started.
                    holder.downloadProgressValue = if (bravaLorRoomDatabase.getDownloadsDao()!!.getDownloadedPodcastProgress(audioListingModelList[position]!!.getAudioId()) != null &&
                        bravaLorRoomDatabase.getDownloadsDao()!!.getDownloadedPodcastProgress(audioListingModelList[position]!!.getAudioId()) != "") {
                        bravaLorRoomDatabase.getDownloadsDao()!!.getDownloadedPodcastProgress(audioListingModelList[position]!!.getAudioId())
                    } else ""

                    if (holder.downloadProgressValue != "") {
                        // The stored string is parsed as a float and truncated, so "42.7" shows
                        // the progress bar at 42, while "100" or higher shows the downloaded icon.
                        if (holder.downloadProgressValue.toFloat().toInt() < 100) {
                            holder.downloadImage.visibility = View.GONE
                            holder.downloadProgress.visibility = View.VISIBLE
                            holder.downloadProgress.progress = holder.downloadProgressValue.toFloat().toInt()
                            holder.downloadedImage.visibility = View.GONE
                        } else {
                            holder.downloadImage.visibility = View.GONE
                            holder.downloadProgress.visibility = View.GONE
                            holder.downloadedImage.visibility = View.VISIBLE
                        }
                    } else {
                        holder.downloadImage.visibility = View.VISIBLE
                        holder.downloadProgress.visibility = View.GONE
                        holder.downloadedImage.visibility = View.GONE
                    }
                }

                val bravaLorRoomDatabase: BravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
                // The viewed percentage is stored as a fraction and scaled by 100, so "0.35" fills
                // the bar to 35; with no history the bar and the pending layout stay hidden from
                // the reset above.
                if (bravaLorRoomDatabase.getPodcastPlayingHistoryDao()!!.getViewedPercentage(holder.podcastId) != null &&
                    bravaLorRoomDatabase.getPodcastPlayingHistoryDao()!!.getViewedPercentage(holder.podcastId) != ""
                ) {
                    val totalDuration: String = bravaLorRoomDatabase.getPodcastPlayingHistoryDao()!!.getViewedPercentage(holder.podcastId)
                    holder.podcastProgress.progress = (totalDuration.toFloat() * 100).toInt()
                    holder.podcastProgress.visibility = View.VISIBLE
                    holder.pendingProgressLayout.visibility = View.VISIBLE
                }

                // The listener reads the playing URL when tapped, not when bound. Before the
                // player opens, the current podcast id is set, the podcast type reset, and the
                // full item list handed to the home activity together with this row's position.
                holder.mainLayout.setOnClickListener {
                    if (holder.playingUrl == "") {
                        StaticClass.getHomeActivityContext()!!.displaySubscribeLayout(audioListingModelList[position]!!.getTier()!!)
                    } else {
                        SwordNScale.currentPodcastId = audioListingModelList[position]!!.getAudioId()!!
                        StaticClass.getHomeActivityContext()!!.resetPodcastType()
                        StaticClass.getHomeActivityContext()!!.fetchFetchedPodcasts(audioListingModelList)
                        StaticClass.getHomeActivityContext()!!.displayAudioLayout(
                            holder.playingUrl, 1,
                            audioListingModelList[position]!!.getAudioHighlight()!!, audioListingModelList[position]!!.getAudioImageThumb()!!,
                            audioListingModelList[position]!!.getAudioName()!!, position, 0, audioListingModelList[position]!!.getAudioDate()!!,
                            audioListingModelList[position]!!.getAudioId()!!, audioListingModelList[position]!!.getPostUrl()!!
                        )
                    }
                }

                // The info icon passes the row's highlight, thumbnail, name, date and playing URL
                // to the description view; the URL is empty for types 2 and 3.
                holder.adapterInfoImage.setOnClickListener {
                    StaticClass.getHomeActivityContext()!!.displayDescription(
                        audioListingModelList[position]!!.getAudioHighlight()!!, 1,
                        audioListingModelList[position]!!.getAudioImageThumb()!!, audioListingModelList[position]!!.getAudioName()!!,
                        audioListingModelList[position]!!.getAudioDate()!!, holder.playingUrl
                    )
                }

                // A download starts only when the system reports a connected network and the
                // app-wide internetStatus flag is also true. The bar is shown at 1 straight away
                // so it is visible before the first update from updateViewHolderProgress.
                holder.downloadImage.setOnClickListener {
                    if (isNetworkAvailable() && SwordNScale.getInstance()!!.internetStatus) {
                        // Hide the download button after clicking
                        holder.downloadImage.visibility = View.GONE
                        holder.downloadProgress.visibility = View.VISIBLE
                        holder.downloadProgress.progress = 1
                        StaticClass.getHomeActivityContext()!!.downloadPodcastFile(
                            holder.playingUrl, audioListingModelList[position]!!.returnPodcastData(),
                            audioListingModelList[position]!!.getAudioImageThumb()!!,
                            audioListingModelList[position]!!.getAudioId()!!
                        )
                    } else {
                        if (StaticClass.getHomeActivityContext() != null)
                            StaticClass.getHomeActivityContext()!!.showToast(SwordNScale.getCurrentContext()!!.resources.getString(R.string.no_internet))
                    }
                }

                // A tap on the progress bar returns the row to its download button and records the
                // id as cancelled with the home activity.
                holder.downloadProgress.setOnClickListener {
                    holder.downloadProgress.progress = 0
                    holder.downloadProgress.visibility = View.GONE
                    holder.downloadImage.visibility = View.VISIBLE
                    StaticClass.getHomeActivityContext()!!.addCancelledDownloadIds(audioListingModelList[position]!!.getAudioId()!!)
                }
            }
        }
    }
    override fun getItemCount(): Int {
        return audioListingModelList.size
    }
    /**
     * The id is the position itself, so it only matches the same item while the list order stays
     * unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The new items are copied into a new list, and the holder list is emptied so holders from the
     * old data cannot match ids; the rebind triggered by notifyDataSetChanged registers the
     * visible holders again.
     */
    fun setListing(list: ArrayList<AudioListingModel>) {
        audioListingModelList = ArrayList()
        viewHolderList = ArrayList()
        audioListingModelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sets the playback bar of the first registered holder with this id and does nothing when no
     * bound row matches.
     */
    fun updateViewHolderSeekbar(podcastId: String, progress: Int) {
        for (i in viewHolderList.indices) {
            if (viewHolderList[i].podcastId == podcastId) {
                viewHolderList[i].podcastProgress.setProgress(progress.toFloat().toInt())
                break
            }
        }
    }

    /**
     * Progress only moves forward: with the bar at 40, an update of 35 is ignored. When it reaches
     * exactly 100 the row switches to the downloaded icon and the bar is set back to 0.
     */
    fun updateViewHolderProgress(podcastId: String, progress: Int) {
        for (i in viewHolderList.indices) {
            if (viewHolderList[i].podcastId == podcastId) {
                val downloadProgress = progress.toFloat().toInt()
                if (viewHolderList[i].downloadProgress.progress < downloadProgress) {
                    viewHolderList[i].downloadProgress.progress = downloadProgress
                    if (viewHolderList[i].downloadProgress.progress == 100) {
                        viewHolderList[i].downloadImage.visibility = View.GONE
                        viewHolderList[i].downloadProgress.visibility = View.GONE
                        viewHolderList[i].downloadedImage.visibility = View.VISIBLE
                        viewHolderList[i].downloadProgress.progress = 0
                    }
                }
                break
            }
        }
    }

    /**
     * Simulates a tap on the row's download button, so the same network check and download start
     * run as for a user tap.
     */
    fun hideDownloadImage(podcastId: String) {
        for (i in viewHolderList.indices) {
            if (viewHolderList[i].podcastId == podcastId) {
                viewHolderList[i].downloadImage.performClick()
                break
            }
        }
    }

    /**
     * Returns false when the connectivity service reports no active network or the active network
     * is not connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = SwordNScale.getCurrentContext()!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
