/*
 * Binds the podcast episodes of a playlist to RecyclerView rows and lets the user drag rows to
 * reorder them. Each bind fills a row from its AudioListingModel and picks the download and
 * playback-progress state from the Room database. It also wires the taps for play, info, remove,
 * download and cancel to the shared fragment and home activity reached through StaticClass. Bound
 * holders are kept in a registry keyed by podcastId, so download and playback updates can reach
 * the on-screen row for an episode without rebinding. The fragment's editActive flag decides which
 * row controls are shown.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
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
import com.telnolor.bravalor.ItemMoveCallback
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.fragment.PlaylistContentFragment
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass

import java.util.Collections

import com.squareup.picasso.Picasso

/**
 * Adapter and drag-and-drop contract in one class. The list passed in is stored as-is, so the
 * caller and the adapter share it until setListing replaces it.
 */
class PlaylistContentAdapter(internal val context: Activity, list: ArrayList<AudioListingModel>, internal var fragment: PlaylistContentFragment) : RecyclerView.Adapter<PlaylistContentAdapter.MyViewHolder>(), ItemMoveCallback.ItemTouchHelperContract {

    /**
     * Backing list for rows. onRowMoved reorders it in place, and the tap handlers read episodes
     * from it by index.
     */
    private var listingModel = ArrayList<AudioListingModel>()
    /**
     * Registry of bound holders, searched by podcastId in updateViewHolderSeekbar and
     * updateViewHolderProgress. A bind drops the first entry whose podcastId matches the episode
     * being bound, then adds the current holder.
     */
    private var viewHolderList: ArrayList<MyViewHolder> = ArrayList()

    init {
        this.listingModel = list
    }


    /**
     * Moves one item by swapping it with each neighbour in turn. For example, moving from 1 to 3
     * swaps (1,2) and then (2,3): the item ends at 3, and the old items at 2 and 3 shift up to 1
     * and 2. Moving from 3 to 1 runs the same swaps downward.
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(listingModel, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(listingModel, i, i - 1)
            }
        }
        // Notifies the RecyclerView of the move and then hands the reordered list to the fragment.
        notifyItemMoved(fromPosition, toPosition)
        StaticClass.playlistContentFragment.listReordered(listingModel)
    }

    /**
     * Left empty: drag start and end need no extra row styling here.
     */
    override fun onRowSelected(itemViewHolder: MyViewHolder) {

    }

    override fun onRowClear(itemViewHolder: MyViewHolder) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // Inflates without attaching (false), because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_playlist_content, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The whole bind runs through runOnUiThread. If the caller is already on the UI thread, it
        // runs at once; otherwise it is posted there.
        context.runOnUiThread {

            // A recycled holder may still have an image load pending for its previous episode, so
            // that request is cancelled before the new thumbnail is loaded.
            PicassoTrust.getInstance(context).cancelRequest(holder.audioImage)

            // The size is read once. This is valid because the loop breaks right after its single
            // removal.
            val viewHolderListSize = viewHolderList.size
            for (i in 0 until viewHolderListSize) {
                if (viewHolderList[i].podcastId == listingModel[position].getAudioId()) {
                    viewHolderList.removeAt(i)
                    break
                }
            }
            viewHolderList.add(holder)
            holder.podcastId = listingModel[position].getAudioId().toString()
            // These fields are reset first because holders are recycled. The progress views
            // reappear below only when playing history has a value for this episode.
            holder.podcastProgress.setProgress(0)
            holder.podcastProgress.visibility = View.GONE
            holder.pendingProgressLayout!!.visibility = View.GONE
            holder.parentLayout.setClipToOutline(true)
            holder.audioImage.setClipToOutline(true)
            Picasso.with(context).load(listingModel[position].getAudioImageThumb()).into(holder.audioImage)
            holder.audioName.setText(listingModel[position].getAudioName())

            // Rows whose id matches the currently playing podcast get the highlight text and
            // overlay colours; all other rows get white text and the normal overlay.
            if (listingModel[position].getAudioId().equals(SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId)) {
                holder.audioName.setTextColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.highlightColor))
                holder.opaqueImageLayout.setBackgroundColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.highlighted_podcast))
            } else {
                holder.audioName.setTextColor(Color.WHITE)
                holder.opaqueImageLayout.setBackgroundColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.normal_podcast))
            }

            val dcc = DateConversionClass()

            // DateConversionClass turns the stored audio date into the text shown on the row.
            holder.audioDate.setText(dcc.getDateString(listingModel[position].getAudioDate()))

            // Without any playable URL the episode is shown as premium
            if (listingModel[position].getRegularUrl().isNullOrEmpty() && listingModel[position].getAudioURL().isNullOrEmpty()) {
                holder.premiumText.setVisibility(View.VISIBLE)
            } else {
                holder.premiumText.setVisibility(View.GONE)
                // getAudioURL is preferred over getRegularUrl. An empty playingUrl later hides
                // every download control and blocks playback on tap.
                if (listingModel[position].getAudioURL() != null && !listingModel[position].getAudioURL().isNullOrEmpty()) {
                    holder.playingUrl = listingModel[position].getAudioURL().toString()
                } else if (listingModel[position].getRegularUrl() != null && !listingModel[position].getRegularUrl().isNullOrEmpty()) {
                    holder.playingUrl = listingModel[position].getRegularUrl().toString()
                } else {
                    holder.playingUrl = ""
                }
            }

            //region DownloadedPodcast Logic
            if (holder.playingUrl.equals("")) {
                holder.downloadImage.visibility = View.GONE
                holder.downloadImageLayout.visibility = View.GONE
                holder.downloadProgress.visibility = View.GONE
                holder.downloadedImage.visibility = View.GONE
            } else {
                // Reads the download progress for this episode as a string and keeps an empty
                // string when the DAO returns null or empty.
                holder.downloadProgressValue = if (SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(listingModel[position].getAudioId()) != null && SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(listingModel[position].getAudioId()) != "") SwordNScale.getBravaLorRoomDatabase().getDownloadsDao().getDownloadedPodcastProgress(listingModel[position].getAudioId()) else ""
                // No progress value means no download has started, so only the download button is
                // shown.
                if (holder.downloadProgressValue == null || holder.downloadProgressValue.equals("")) {
                    holder.downloadImage.visibility = View.VISIBLE
                    holder.downloadImageLayout.visibility = View.VISIBLE
                    holder.downloadProgress.visibility = View.GONE
                    holder.downloadedImage.visibility = View.GONE
                } else {
                    // The string is parsed as a float and truncated. For example, "42.7" becomes
                    // 42, which shows the progress bar at 42; a value of 100 or more shows the
                    // downloaded icon instead.
                    if (holder.downloadProgressValue.toFloat().toInt() < 100) {
                        holder.downloadImage.visibility = View.GONE
                        holder.downloadImageLayout.visibility = View.GONE
                        holder.downloadProgress.visibility = View.VISIBLE
                        holder.downloadProgress.progress = holder.downloadProgressValue.toFloat().toInt()
                        holder.downloadedImage.visibility = View.GONE
                    } else {
                        holder.downloadImage.visibility = View.GONE
                        holder.downloadImageLayout.visibility = View.GONE
                        holder.downloadProgress.visibility = View.GONE
                        holder.downloadedImage.visibility = View.VISIBLE
                    }
                }
            }

            // editActive 1 shows the options layout and 0 hides it; any other value leaves the
            // row's current visibility as it is.
            if (StaticClass.playlistContentFragment.editActive == 1) {
                holder.optionsLayout.visibility = View.VISIBLE
            } else if (StaticClass.playlistContentFragment.editActive == 0) {
                holder.optionsLayout.visibility = View.GONE
            }

            if (StaticClass.playlistContentFragment.editActive == 1) {
                holder.adapterInfoImage.visibility = View.GONE
                holder.infoImageLayout.visibility = View.GONE
            } else {
                holder.adapterInfoImage.visibility = View.VISIBLE
                holder.infoImageLayout.visibility = View.VISIBLE
            }

            // This runs after the download block, so in edit mode it overrides whatever download
            // state was chosen above.
            if (StaticClass.playlistContentFragment.editActive == 1) {
                holder.downloadedImage.visibility = View.GONE
                holder.downloadImage.visibility = View.GONE
                holder.downloadImageLayout.visibility = View.GONE
                holder.downloadProgress.visibility = View.GONE
            }

            //endregion

            if (SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId) != null && SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId) != "") {
                // The stored viewed value is scaled by 100 to fill the bar. For example, "0.35"
                // gives 35.
                val value = SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(holder.podcastId).toFloat() * 100
                holder.podcastProgress.setProgress(value.toInt())
                holder.podcastProgress.visibility = View.VISIBLE
                holder.pendingProgressLayout.visibility = View.VISIBLE
            }

            // A tap plays only outside edit mode and only when a URL was resolved. It first copies
            // every episode of this playlist into the home activity's listing, tagged with type
            // "9", then opens the audio layout at this position. The getters called with !! throw
            // if any of them returns null.
            holder.mainLayout.setOnClickListener { view ->
                StaticClass.playlistContentFragment.hideKeyboard()
                if (StaticClass.playlistContentFragment.editActive != 1) {
                    if (!holder.playingUrl.equals("")) {
                        StaticClass.homeActivityContext.requestAudio()

                        SwordNScale.currentPodcastId = listingModel[position].getAudioId()!!
                        StaticClass.playlistContentFragment.positionsRemoved.clear()
                        StaticClass.homeActivityContext.resetPodcastType()
                        StaticClass.homeActivityContext.setPodcastType("9")
                        StaticClass.homeActivityContext.clearListing()
                        val listingModelSize = listingModel.size
                        for (i in 0 until listingModelSize) {
                            StaticClass.homeActivityContext.addToListing(listingModel[i])
                        }
                        StaticClass.homeActivityContext.updateListing()
                        StaticClass.homeActivityContext.resetHandle()
                        StaticClass.homeActivityContext.displayAudioLayout(holder.playingUrl, 1, listingModel[position].getAudioHighlight()!!, listingModel[position].getAudioImageThumb()!!, listingModel[position].getAudioName()!!, position, 0, holder.audioDate.getText().toString(), listingModel[position].getAudioId()!!, listingModel[position].getPostUrl()!!)
                    }
                }
            }

            holder.removeLayout.setOnClickListener { view ->
                val position = getItemPosition(holder.podcastId)
                StaticClass.playlistContentFragment.podcastRemoved(listingModel[position].getAudioId().toString())
            }

            // The info layout forwards its tap to the info image, so both share one handler.
            holder.infoImageLayout.setOnClickListener { view -> holder.adapterInfoImage.performClick() }

            // Uses the position captured at bind time to pick the episode whose description is
            // shown.
            holder.adapterInfoImage.setOnClickListener { view -> StaticClass.homeActivityContext.displayDescription(listingModel[position].getAudioHighlight()!!, 1, listingModel[position].getAudioImageThumb()!!, listingModel[position].getAudioName()!!, listingModel[position].getAudioDate()!!, holder.playingUrl) }

            holder.downloadImageLayout.setOnClickListener { v -> holder.downloadImage.performClick() }

            // A download starts only when both the system connectivity check and SwordNScale's
            // internetStatus are true; otherwise a no-internet toast is shown.
            holder.downloadImage.setOnClickListener { v ->

                if (isNetworkAvailable && SwordNScale.getInstance().internetStatus) {
                    holder.downloadImage.visibility = View.GONE
                    holder.downloadImageLayout.visibility = View.GONE
                    holder.downloadProgress.visibility = View.VISIBLE
                    // Progress is set to 1 so the bar shows at once. updateViewHolderProgress only
                    // raises the value, so later reports of 2 or more replace it.
                    holder.downloadProgress.progress = 1
                    StaticClass.homeActivityContext.downloadPodcastFile(holder.playingUrl, listingModel[position].returnPodcastData(), listingModel[position].getAudioImageThumb()!!, listingModel[position].getAudioId()!!)
                } else if (StaticClass.homeActivityContext != null) {
                    StaticClass.homeActivityContext.showToast(SwordNScale.getCurrentContext().resources.getString(R.string.no_internet))
                }
            }

            // Tapping a running download resets the row to the download button and records the
            // episode id as cancelled with the home activity.
            holder.downloadProgress.setOnClickListener { v ->
                holder.downloadProgress.setProgress(0)
                holder.downloadProgress.visibility = View.GONE
                holder.downloadImage.visibility = View.VISIBLE
                holder.downloadImageLayout.visibility = View.VISIBLE
                StaticClass.homeActivityContext.addCancelledDownloadIds(listingModel[position].getAudioId()!!)
            }
        }
    }


    /**
     * True only when the ConnectivityManager reports an active network that is connected; no type
     * of network is required.
     */
    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager = SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    override fun getItemCount(): Int {
        return listingModel.size
    }

    /**
     * Copies the items into a fresh list, so later changes to the caller's list do not affect the
     * rows. It also clears the holder registry; notifyDataSetChanged rebinds the visible rows,
     * which fills the registry again.
     */
    fun setListing(list: ArrayList<AudioListingModel>) {
        listingModel = ArrayList()
        viewHolderList = ArrayList()
        listingModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sets the playback bar of the first registered holder with this id. If no holder matches,
     * nothing changes.
     */
    fun updateViewHolderSeekbar(podcastId: String, progress: Int) {
        val viewHolderListSize = viewHolderList.size
        for (i in 0 until viewHolderListSize) {
            if (viewHolderList[i].podcastId == podcastId) {
                viewHolderList[i].podcastProgress.setProgress(progress)
                break
            }
        }
    }

    /**
     * Progress only ever rises. For example, a holder at 40 ignores a report of 35 and takes 60.
     * When it reaches exactly 100, the bar is hidden and reset to 0 and the downloaded icon is
     * shown.
     */
    fun updateViewHolderProgress(podcastId: String, progress: Int) {
        val viewHolderListSize = viewHolderList.size
        for (i in 0 until viewHolderListSize) {
            if (viewHolderList[i].podcastId == podcastId) {
                if (viewHolderList[i].downloadProgress.progress < progress) {
                    viewHolderList[i].downloadProgress.progress = progress
                    if (viewHolderList[i].downloadProgress.progress == 100) {
                        viewHolderList[i].downloadImage.visibility = View.GONE
                        viewHolderList[i].downloadImageLayout.visibility = View.GONE
                        viewHolderList[i].downloadProgress.visibility = View.GONE
                        viewHolderList[i].downloadedImage.visibility = View.VISIBLE
                        viewHolderList[i].downloadProgress.setProgress(0)
                    }
                }
                break
            }
        }
    }

    /**
     * Returns the index of the first item with this id, or listingModel.size when none matches.
     */
    private fun getItemPosition(idToBeChecked: String): Int {
        var j = 0
        for (pm in listingModel) {
            if (pm.getAudioId() == idToBeChecked) {
                break
            }
            j++
        }
        return j
    }

    /**
     * The item id is the row position, so ids follow positions rather than episodes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Caches the row's views once per holder. It also carries per-bind state: podcastId, which
     * keys the registry; playingUrl, where empty means nothing is playable; and
     * downloadProgressValue, the raw string from the downloads DAO.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var audioImage: ImageView
        var audioName: TextView
        var audioDate: TextView
        var mainLayout: RelativeLayout
        var premiumText: TextView
        var removeLayout: RelativeLayout
        var adapterInfoImage: ImageView
        var infoImageLayout: RelativeLayout
        var parentLayout: RelativeLayout
        var podcastProgress: ProgressBar
        var opaqueImageLayout: RelativeLayout
        var reorderImage: ImageView
        var optionsLayout: RelativeLayout

        var downloadImageLayout: RelativeLayout
        var downloadImage: ImageView
        var downloadProgress: ProgressBar
        var downloadedImage: ImageView

        var podcastId = ""
        var playingUrl = ""
        var downloadProgressValue = ""
        var pendingProgressLayout: RelativeLayout

        init {
            audioImage = itemView.findViewById(R.id.audioImage)
            audioName = itemView.findViewById(R.id.audioName)
            audioDate = itemView.findViewById(R.id.audioDate)
            mainLayout = itemView.findViewById(R.id.mainLayout)
            premiumText = itemView.findViewById(R.id.premiumText)
            optionsLayout = itemView.findViewById(R.id.optionsLayout)
            removeLayout = itemView.findViewById(R.id.removeLayout)
            adapterInfoImage = itemView.findViewById(R.id.adapterInfoImage)
            infoImageLayout = itemView.findViewById(R.id.infoImageLayout)
            parentLayout = itemView.findViewById(R.id.parentLayout)
            podcastProgress = itemView.findViewById(R.id.podcastProgress)
            opaqueImageLayout = itemView.findViewById(R.id.opaqueLayout)
            reorderImage = itemView.findViewById(R.id.reorderImage)
            downloadImage = itemView.findViewById(R.id.downloadImage)
            downloadImageLayout = itemView.findViewById(R.id.downloadImageLayout)
            downloadProgress = itemView.findViewById(R.id.downloadProgress)
            downloadedImage = itemView.findViewById(R.id.downloadedImage)
            pendingProgressLayout = itemView.findViewById(R.id.pendingProgressLayout)

        }
    }
}
