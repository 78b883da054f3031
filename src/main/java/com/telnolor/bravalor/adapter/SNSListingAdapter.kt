/*
 * Binds a list of AudioListingModel entries to a RecyclerView that has two row kinds: viewType "0"
 * episode rows and viewType "1" rows that show a footer progress spinner. For each episode row,
 * onBindViewHolder works out a lock category from the model's flags and the stored subscription
 * JSON, picks a playable URL, and reads download and listening progress from Room DAOs. It then
 * loads the thumbnail with Picasso and sets click handlers that pass playback, description,
 * download and cancel actions to the home activity. Bound holders are kept in viewHolderList,
 * keyed by podcastId, so updateViewHolderSeekbar and updateViewHolderProgress can push progress
 * into rows already on screen. setListing replaces both the data and that holder registry.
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
import com.telnolor.bravalor.fragment.SNSListingFragment
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * The list reference is stored without copying in init, so changes the caller makes to it show up
 * here until setListing swaps in a private copy. The Activity is used for runOnUiThread and as the
 * Picasso context.
 */
class SNSListingAdapter(private val context: Activity, list: ArrayList<AudioListingModel>, fragment: SNSListingFragment) : RecyclerView.Adapter<SNSListingAdapter.MyViewHolder>() {
    /**
     * Registry of bound episode-row holders, searched linearly by podcastId in the two update
     * methods; each bind removes the first entry with the same id before adding itself.
     */
    private var viewHolderList = ArrayList<MyViewHolder>()
    private var snsListingModelAdapter: ArrayList<AudioListingModel> = ArrayList()
    /**
     * Owning fragment, set once in init and exposed internally.
     */
    internal var fragment: SNSListingFragment

    init {
        snsListingModelAdapter = list
        this.fragment = fragment
    }

    /**
     * Only viewType 0 (episode row) and 1 (footer spinner) inflate a layout. Any other value
     * leaves the lateinit itemView unset, and reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        lateinit var itemView: View
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_sns_listing, parent, false)
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_footer_progress, parent, false)

        }

        return MyViewHolder(itemView, viewType)

    }

    /**
     * The model's viewType is read through toString().toInt(). "0" and "1" map to the two layouts,
     * and a value that is not an integer string throws NumberFormatException.
     */
    override fun getItemViewType(position: Int): Int {
        return snsListingModelAdapter[position].viewType.toString().toInt()

    }

    /**
     * All binding runs inside runOnUiThread, which on the main thread runs at once. Footer rows
     * ("1") fall through and get no binding at all.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
context.runOnUiThread{
        if (snsListingModelAdapter[position].viewType == "0") {

            // Cancels any pending image request for this recycled ImageView before the new
            // thumbnail load below is started.
            PicassoTrust.getInstance(context).cancelRequest(holder.audioImage)
            // Drops the first registered holder that carries this audioId before adding the
            // current holder, so repeated binds of one episode do not pile up entries in the
            // registry.
            for (i in 0 until viewHolderList.size) {
                if (viewHolderList[i].podcastId == snsListingModelAdapter[position].audioId) {
                    viewHolderList.removeAt(i)
                    break
                }
            }
            viewHolderList.add(holder)

            // podcastId must be set before the history lookup further down, which queries the
            // viewed percentage by holder.podcastId.
            holder.podcastId = snsListingModelAdapter[position].audioId.toString()

            // Listening progress starts hidden at 0 and is shown again only when the history DAO
            // returns a non-empty percentage.
            holder.podcastProgress!!.progress = 0
            holder.podcastProgress!!.visibility = View.GONE
            holder.pendingProgressLayout!!.visibility = View.GONE

            holder.podcastId = snsListingModelAdapter[position].audioId.toString()
            // clipToOutline makes these views cut their content to the outline of their background
            // shape.
            holder.parentLayout!!.clipToOutline = true
            holder.audioImage!!.clipToOutline = true

            // Holders are reused, so the per-bind state is reset to defaults: podcastType 1
            // (plain) and an empty URL and label.
            holder.podcastType = 1
            holder.playingUrl = ""
            holder.premiumTextDesc = ""

            holder.audioName!!.text = snsListingModelAdapter[position].audioName

            // Highlights the row whose audioId equals the currently playing podcast id. The
            // colours come from SwordNScale's current context, and a null context throws there.
            if (snsListingModelAdapter[position].audioId == SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId) {
                val currentContext = SwordNScale.getCurrentContext()
                holder.audioName!!.setTextColor(currentContext!!.resources.getColor(R.color.highlightColor))
                holder.opaqueImageLayout!!.setBackgroundColor(currentContext!!.resources.getColor(R.color.highlighted_podcast))
            } else {
                holder.audioName!!.setTextColor(Color.WHITE)
                val currentContext = SwordNScale.getCurrentContext()
                holder.opaqueImageLayout!!.setBackgroundColor(currentContext!!.resources.getColor(R.color.normal_podcast))
            }

            val dcc = DateConversionClass()
            holder.audioDate!!.text = dcc.getDateString(snsListingModelAdapter[position].audioDate)

            // podcastType: 2 for patron-hidden "#Plus" items that are not bonus; 3 for
            // patron-hidden non-"#Plus" items with no regular link or with a hidden one; 4 for
            // non-"#Plus" bonus items; otherwise it stays 1. Example: isPatronHidden "1",
            // hashtagOne "#Plus", isBonus "1" fails all three tests and stays 1.
            if (snsListingModelAdapter[position].isPatronHidden == "1" && snsListingModelAdapter[position].hashtagOne == "#Plus" && snsListingModelAdapter[position].isBonus != "1") {
                holder.podcastType = 2
            } else if (snsListingModelAdapter[position].isPatronHidden == "1" && snsListingModelAdapter[position].hashtagOne != "#Plus" && (snsListingModelAdapter[position].hasRegularLink != "1" || (snsListingModelAdapter[position].hasRegularLink == "1" && snsListingModelAdapter[position].isRegularLinkHidden == "1"))) {
                holder.podcastType = 3

            } else if (snsListingModelAdapter[position].isBonus == "1" && snsListingModelAdapter[position].hashtagOne != "#Plus") {
                holder.podcastType = 4
            }

            // Only locked categories 2 and 3 show the premium label. Types 1 and 4 hide it.
            if (holder.podcastType == 1 || holder.podcastType == 4) {
                holder.premiumText!!.visibility = View.GONE
            } else {
                holder.premiumText!!.visibility = View.VISIBLE
            }

            // mediaUrl is preferred, then regularUrl. If both are empty, playingUrl stays "" and
            // the row acts as locked for playback, download and the click handler. A null value
            // throws on the !! here.
            val mediaUrl = snsListingModelAdapter[position].mediaUrl!!
            if (mediaUrl.isNotEmpty()) {
                holder.playingUrl = mediaUrl
            } else {
                val regularUrl = snsListingModelAdapter[position].regularUrl!!
                if (regularUrl.isNotEmpty())
                    holder.playingUrl = regularUrl
            }

            // Lock handling for types 2 and 3 depends on whether a user string is present and on
            // the stored subscription.
            if (holder.podcastType == 2 || holder.podcastType == 3) {

                // The subscription record is a JSON string. A null or empty record counts as
                // unsubscribed (0). Otherwise "is_subscribed" is read, so a missing key throws
                // JSONException and a non-integer value throws NumberFormatException.
                if (StaticClass.getHomeActivityContext().currentUserString().isNotEmpty()) {
                    val appDb = SwordNScale.getBravaLorRoomDatabase()
                    val myDao = appDb!!.userSubscriptionDao
                    var isSubscribed = myDao!!.subscriptionData
                    var isSubscribedInt = 0
                    if (isSubscribed != null && isSubscribed != "") {
                        val currentUserJson = JSONObject(isSubscribed)
                        isSubscribed = currentUserJson.getString("is_subscribed")
                        isSubscribedInt = isSubscribed.toInt()
                    }

                    // An unsubscribed user sees only the "Plus" or "Premium" label, with the lock
                    // icon and tier text hidden.
                    if (isSubscribedInt == 0) {
                        if (holder.podcastType == 2) {
                            holder.premiumTextDesc = "Plus"
                        } else if (holder.podcastType == 3) {
                            holder.premiumTextDesc = "Premium"
                        }
                        holder.lockedImage!!.visibility = View.GONE
                        holder.tierText!!.visibility = View.GONE
                        holder.premiumText!!.text = holder.premiumTextDesc
                    } else {
                        // A subscriber with no playable URL sees the lock and the required tier.
                        // Tier "6" gives "Tier 6"; tier "3" gives "Tier 3 or higher access". A
                        // null or non-numeric tier throws.
                        if (holder.playingUrl.isEmpty()) {
                            if (holder.podcastType == 2 || holder.podcastType == 3) {
                                holder.premiumTextDesc = if (snsListingModelAdapter[position].tier!!.toInt() == 6) {
                                    "Tier " + snsListingModelAdapter[position].tier
                                } else {
                                    "Tier " + snsListingModelAdapter[position].tier + " or higher access"
                                }
                                holder.premiumText!!.visibility = View.GONE
                                holder.lockedImage!!.visibility = View.VISIBLE
                                holder.tierText!!.visibility = View.VISIBLE
                            }
                            holder.tierText!!.text = holder.premiumTextDesc
                        } else {
                            // A subscriber whose item has a URL sees no lock, tier or premium
                            // label.
                            holder.premiumText!!.visibility = View.GONE
                            holder.lockedImage!!.visibility = View.GONE
                            holder.tierText!!.visibility = View.GONE
                        }
                    }
                } else {
                    // With no user string, the label is chosen the same way as for an unsubscribed
                    // user.
                    if (holder.podcastType == 2) {
                        holder.premiumTextDesc = "Plus"
                    } else if (holder.podcastType == 3) {
                        holder.premiumTextDesc = "Premium"
                    }
                    holder.lockedImage!!.visibility = View.GONE
                    holder.tierText!!.visibility = View.GONE
                    holder.premiumText!!.text = holder.premiumTextDesc
                }

                // Locked categories start with the disabled info icon. The image callback later
                // enables the real one if playingUrl is non-empty.
                holder.adapterInfoImage!!.visibility = View.GONE
                holder.infoImageLayout!!.visibility = View.GONE
                holder.adapterInfoImageDisabled!!.visibility = View.VISIBLE
            } else {
                // Types 1 and 4 hide every lock indicator; their info icon visibility is set only
                // in the image success callback.
                holder.lockedImage!!.visibility = View.GONE
                holder.premiumText!!.visibility = View.GONE
                holder.tierText!!.visibility = View.GONE
            }

            // Without a playable URL, every download control is hidden.
            if (holder.playingUrl == "") {
                holder.downloadImage!!.visibility = View.GONE
                holder.downloadImageLayout!!.visibility = View.GONE
                holder.downloadProgress!!.visibility = View.GONE
                holder.downloadedImage!!.visibility = View.GONE
            } else {
                // The download progress is a percentage string from downloadsDao, queried by
                // audioId. Null and empty are both normalised to "", meaning no download record.
                val appDb = SwordNScale.getBravaLorRoomDatabase()
                if (appDb!!.downloadsDao!!.getDownloadedPodcastProgress(snsListingModelAdapter[position].audioId) != null) {
                    if (appDb!!.downloadsDao!!.getDownloadedPodcastProgress(snsListingModelAdapter[position].audioId) != "") {
                        holder.downloadProgressValue = appDb!!.downloadsDao!!.getDownloadedPodcastProgress(snsListingModelAdapter[position].audioId)
                    } else {
                        holder.downloadProgressValue = ""
                    }
                } else {
                    holder.downloadProgressValue = ""
                }

                // The value is parsed as a float and truncated, so "42.7" shows a partial bar at
                // 42 while 100 or more shows the downloaded icon. No record shows the download
                // button, and a non-numeric value throws NumberFormatException.
                if (holder.downloadProgressValue != "") {
                    if (holder.downloadProgressValue.toFloat().toInt() < 100) {
                        holder.downloadImage!!.visibility = View.GONE
                        holder.downloadImageLayout!!.visibility = View.GONE
                        holder.downloadProgress!!.visibility = View.VISIBLE
                        holder.downloadProgress!!.progress = holder.downloadProgressValue.toFloat().toInt()
                        holder.downloadedImage!!.visibility = View.GONE
                    } else {
                        holder.downloadImage!!.visibility = View.GONE
                        holder.downloadImageLayout!!.visibility = View.GONE
                        holder.downloadProgress!!.visibility = View.GONE
                        holder.downloadedImage!!.visibility = View.VISIBLE
                    }
                } else {
                    holder.downloadImage!!.visibility = View.VISIBLE
                    holder.downloadImageLayout!!.visibility = View.VISIBLE
                    holder.downloadProgress!!.visibility = View.GONE
                    holder.downloadedImage!!.visibility = View.GONE
                }
            }

            // Online, the thumbnail loads with a callback that also settles the blur and the info
            // icons. Offline, NetworkPolicy.OFFLINE makes Picasso serve only a cached copy, and no
            // callback runs.
            if (isNetworkAvailable) {
                Picasso.with(context).load(snsListingModelAdapter[position].audioImageThumb).into(holder.audioImage, object : Callback {
                    override fun onSuccess() {
                        // The loaded drawable is cast to BitmapDrawable; any other drawable type
                        // throws ClassCastException.
                        val bitmap = (holder.audioImage!!.drawable as BitmapDrawable).bitmap
                        // For an item with no URL, the subscription is read again (without the
                        // user-string check used during bind). A value of 1 replaces the thumbnail
                        // with a BlurBuilder-blurred copy, and the info icon stays disabled.
                        if (holder.playingUrl.isEmpty()) {
                            val appDb = SwordNScale.getBravaLorRoomDatabase()
                            val myDao = appDb!!.userSubscriptionDao
                            var isSubscribed = myDao!!.subscriptionData
                            var isSubscribedInt = 0
                            if (isSubscribed != null && isSubscribed != "") {
                                val currentUserJson = JSONObject(isSubscribed)
                                isSubscribed = currentUserJson.getString("is_subscribed")
                                isSubscribedInt = isSubscribed.toInt()
                            }

                            if (isSubscribedInt == 1) {
                                val blurredBitmap = BlurBuilder.blur(SwordNScale.getCurrentContext(), bitmap)
                                holder.audioImage!!.setImageBitmap(blurredBitmap)
                            } else {
                                holder.audioImage!!.setImageBitmap(bitmap)
                            }

                            holder.adapterInfoImage!!.visibility = View.GONE
                            holder.infoImageLayout!!.visibility = View.GONE
                            holder.adapterInfoImageDisabled!!.visibility = View.VISIBLE
                        } else {
                            // A playable item gets the enabled info icon and the unblurred bitmap.
                            holder.adapterInfoImage!!.visibility = View.VISIBLE
                            holder.infoImageLayout!!.visibility = View.VISIBLE
                            holder.adapterInfoImageDisabled!!.visibility = View.GONE
                            holder.audioImage!!.setImageBitmap(bitmap)
                        }
                    }

                    // Load failures are ignored, and the ImageView keeps whatever it last showed.
                    override fun onError() {
                    }
                })
            } else {
                Picasso.with(context).load(snsListingModelAdapter[position].audioImageThumb).networkPolicy(NetworkPolicy.OFFLINE).into(holder.audioImage)

            }

            // The viewed percentage is stored as a fraction string and scaled by 100, so "0.35"
            // sets the bar to 35. Only a non-null, non-empty value makes the bar and its layout
            // visible.
            val appDb = SwordNScale.getBravaLorRoomDatabase()
            if (appDb!!.podcastPlayingHistoryDao!!.getViewedPercentage(holder.podcastId) != null) {
                if (appDb!!.podcastPlayingHistoryDao!!.getViewedPercentage(holder.podcastId) != "") {
                    val percent = appDb!!.podcastPlayingHistoryDao!!.getViewedPercentage(holder.podcastId)
                    val progress = percent.toFloat() * 100
                    holder.podcastProgress!!.progress = progress.toInt()
                    holder.podcastProgress!!.visibility = View.VISIBLE
                    holder.pendingProgressLayout!!.visibility = View.VISIBLE
                }
            }

            // Tapping a locked row (empty URL) opens the subscribe layout for its tier. Otherwise
            // the home activity is reset to podcast type "6", its listing is rebuilt from every
            // adapter entry in order (footer entries included), and the audio layout opens at this
            // position.
            holder.mainLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    StaticClass.getSnsListingFragment().hideKeyboard()

                        if (holder.playingUrl == "") {
                        StaticClass.getHomeActivityContext().displaySubscribeLayout(snsListingModelAdapter[position].tier!!)
                    } else {
                        StaticClass.getHomeActivityContext().requestAudio()
                        val audioId = snsListingModelAdapter[position].audioId!!
                        SwordNScale.currentPodcastId = audioId

                        StaticClass.getHomeActivityContext().resetPodcastType()
                        StaticClass.getHomeActivityContext().setPodcastType("6")
                        StaticClass.getHomeActivityContext().clearListing()
                        for (i in snsListingModelAdapter.indices) {
                            StaticClass.getHomeActivityContext().addToListing(snsListingModelAdapter[i])
                        }
                        StaticClass.getHomeActivityContext().updateListing()
                        StaticClass.getHomeActivityContext().resetHandle()

                        StaticClass.getHomeActivityContext().displayAudioLayout(holder.playingUrl, 1, snsListingModelAdapter[position].audioHighlight!!, snsListingModelAdapter[position].audioImageThumb!!, snsListingModelAdapter[position].audioName!!, position, 0, holder.audioDate!!.text.toString(), audioId, snsListingModelAdapter[position].postUrl!!)

                    }
                }
            })

            // The larger info touch area forwards to the info icon, so both share one handler.
            holder.infoImageLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.adapterInfoImage!!.performClick()
                }
            })


            // Opens the description view with this item's highlight, thumbnail, name, raw date and
            // playing URL.
            holder.adapterInfoImage!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    StaticClass.getHomeActivityContext().displayDescription(snsListingModelAdapter[position].audioHighlight!!, 1, snsListingModelAdapter[position].audioImageThumb!!, snsListingModelAdapter[position].audioName!!, snsListingModelAdapter[position].audioDate!!, holder.playingUrl)


                }
            })

            // Needs both the connectivity check and SwordNScale's internetStatus. The bar is shown
            // at 1 at once, and later values arrive through updateViewHolderProgress, which only
            // ever raises it.
            holder.downloadImage!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (isNetworkAvailable && SwordNScale.getInstance().internetStatus) {
                        holder.downloadImage!!.visibility = View.GONE
                        holder.downloadProgress!!.visibility = View.VISIBLE
                        holder.downloadProgress!!.progress = 1


                        StaticClass.getHomeActivityContext().downloadPodcastFile(holder.playingUrl, snsListingModelAdapter[position].returnPodcastData(), snsListingModelAdapter[position].audioImageThumb!!, snsListingModelAdapter[position].audioId!!)
                    } else {
                        if (StaticClass.getHomeActivityContext() != null) {
                            StaticClass.getHomeActivityContext().showToast(SwordNScale.getCurrentContext().resources.getString(R.string.no_internet))
                        }
                    }
                }
            })


            // The download layout forwards taps to the download icon's handler.
            holder.downloadImageLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.downloadImage!!.performClick()
                }
            })

            // Tapping an in-progress bar cancels the download: the bar goes back to 0 so later
            // updates can raise it again, the download button returns, and the audioId is recorded
            // as cancelled with the home activity.
            holder.downloadProgress!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    holder.downloadProgress!!.setProgress(0)
                    holder.downloadProgress!!.visibility = View.GONE
                    holder.downloadImage!!.visibility = View.VISIBLE
                    holder.downloadImageLayout!!.visibility = View.VISIBLE
                    StaticClass.getHomeActivityContext().addCancelledDownloadIds(snsListingModelAdapter[position].audioId!!)

                }
            })
        }
}
    }


    /**
     * The count includes footer entries, since they live in the same list.
     */
    override fun getItemCount(): Int {
        return snsListingModelAdapter.size
    }

    /**
     * The new items are copied into a fresh list, so later changes by the caller do not reach the
     * adapter. The holder registry is emptied and refills as rows rebind after
     * notifyDataSetChanged.
     */
    fun setListing(list: ArrayList<AudioListingModel>) {
        snsListingModelAdapter = ArrayList()
        viewHolderList = ArrayList()
        snsListingModelAdapter.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sets the listening bar of the first registered holder with this podcastId. The value is
     * applied as given, with no scaling, and an unknown id does nothing.
     */
    fun updateViewHolderSeekbar(podcastId: String, progress: Int) {
        var i = 0
        val len = viewHolderList.size
        while (i < len) {
            if (viewHolderList[i].podcastId == podcastId) {
                viewHolderList[i].podcastProgress!!.progress = progress
                break
            }
            i++
        }
    }

    /**
     * Updates only the first matching holder, and only upward. With the bar at 40, an incoming 35
     * is ignored. Reaching 100 switches the row to the downloaded icon and resets the hidden bar
     * to 0.
     */
    fun updateViewHolderProgress(podcastId: String, progress: Int) {
        var i = 0
        val len = viewHolderList.size
        while (i < len) {
            if (viewHolderList[i].podcastId == podcastId) {
                if (viewHolderList[i].downloadProgress!!.progress < progress) {
                    viewHolderList[i].downloadProgress!!.progress = progress.toFloat().toInt()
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
            i++
        }
    }

    /**
     * Re-evaluated on every read: true only when ConnectivityManager, taken from SwordNScale's
     * current context, reports an active network that is connected.
     */
    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager = SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    /**
     * Rebinds every row without changing the data or clearing the registry.
     */
    fun resetAdapter() {
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, so an item's id changes whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Holds per-bind state plus view references. Episode rows (type 0) fill every view field
     * except scrollDownProgress; footer rows (type 1) fill only scrollDownProgress and leave the
     * others null.
     */
    inner class MyViewHolder : RecyclerView.ViewHolder {

        /**
         * Per-bind state that onBindViewHolder resets and fills, and that the click handlers and
         * update methods read.
         */
        var podcastId = ""
        var playingUrl = ""
        var podcastType = 1
        var premiumTextDesc = ""
        var downloadProgressValue = ""

        var audioImage: ImageView? = null
        var audioName: TextView? = null
        var audioDate: TextView? = null
        var mainLayout: RelativeLayout? = null
        var premiumText: TextView? = null
        var opaqueLayout: RelativeLayout? = null
        var lockedImage: ImageView? = null
        var tierText: TextView? = null
        var adapterInfoImage: ImageView? = null
        var infoImageLayout: RelativeLayout? = null
        var adapterInfoImageDisabled: ImageView? = null
        var parentLayout: RelativeLayout? = null
        var podcastProgress: ProgressBar? = null

        var downloadImage: ImageView? = null
        var downloadImageLayout: RelativeLayout? = null
        var downloadedImage: ImageView? = null
        var downloadProgress: ProgressBar? = null
        var opaqueImageLayout: RelativeLayout? = null
        var pendingProgressLayout: RelativeLayout? = null

        /**
         * Spinner view, found only in footer rows.
         */
        var scrollDownProgress:ProgressBar?  = null
        /**
         * Each lookup casts to a nullable type, so a missing id leaves the field null, while a
         * view of the wrong type throws ClassCastException.
         */
        constructor(view: View, viewType: Int) : super(view) {
            if (viewType == 0) {
                audioImage = itemView.findViewById<View>(R.id.audioImage) as ImageView?
                audioName = itemView.findViewById<View>(R.id.audioName) as TextView?
                audioDate = itemView.findViewById<View>(R.id.audioDate) as TextView?
                mainLayout = itemView.findViewById<View>(R.id.mainLayout) as RelativeLayout?
                premiumText = itemView.findViewById<View>(R.id.premiumText) as TextView?
                opaqueLayout = itemView.findViewById<View>(R.id.tempOpaqueLayout) as RelativeLayout?
                lockedImage = itemView.findViewById<View>(R.id.lockedImage) as ImageView?
                tierText = itemView.findViewById<View>(R.id.tierText) as TextView?
                adapterInfoImage = itemView.findViewById<View>(R.id.adapterInfoImage) as ImageView?
                infoImageLayout = itemView.findViewById<View>(R.id.infoImageLayout) as RelativeLayout?
                adapterInfoImageDisabled = itemView.findViewById<View>(R.id.adapterInfoImageDisabled) as ImageView?
                parentLayout = itemView.findViewById<View>(R.id.parentLayout) as RelativeLayout?
                podcastProgress = itemView.findViewById<View>(R.id.podcastProgress) as ProgressBar?
                downloadImage = itemView.findViewById<View>(R.id.downloadImage) as ImageView?
                downloadImageLayout = itemView.findViewById<View>(R.id.downloadImageLayout) as RelativeLayout?
                downloadedImage = itemView.findViewById<View>(R.id.downloadedImage) as ImageView?
                downloadProgress = itemView.findViewById<View>(R.id.downloadProgress) as ProgressBar?
                opaqueImageLayout = itemView.findViewById<View>(R.id.opaqueLayout) as RelativeLayout?
                pendingProgressLayout = itemView.findViewById<View>(R.id.pendingProgressLayout) as RelativeLayout?

                downloadProgressValue = ""
                podcastId = ""
                playingUrl = ""
                podcastType = 1
                premiumTextDesc = ""
            } else if (viewType == 1) {
                // Footer rows only look up their spinner.
                scrollDownProgress = itemView.findViewById<View>(R.id.scrollDownProgress) as ProgressBar?

            }
        }
    }
}
