/*
 * Shows the downloaded podcasts as a reorderable RecyclerView list. Each row shows one of three
 * download states, marks the episode that is playing, and passes taps on to the home activity for
 * playback or the description. Bound holders are kept in viewHolderList so that
 * updateViewHolderProgress and updateViewHolderSeekbar can update a visible row by podcast id
 * without rebinding it. Edit mode is read from the fragment's editActive flag: it swaps the info
 * icon for a remove option. updateSequenceInDB later writes the removals and the new order to the
 * database and the player queue.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.graphics.Color
import android.net.Uri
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
import com.telnolor.bravalor.fragment.DownloadedPodcastListingFragment
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.room.entity.DownloadedPodcastEntity
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Collections
import org.json.JSONObject

/**
 * Gets its state and callbacks from the fragment returned by StaticClass, not from the fragment
 * parameter, so it needs that static fragment to be set before any bind or move.
 */
class DownloadedPodcastListingAdapter(
    private val context: Activity,
    list: ArrayList<AudioListingModel>,
    internal var fragment: DownloadedPodcastListingFragment
) : RecyclerView.Adapter<DownloadedPodcastListingAdapter.MyViewHolder>(), ItemMoveCallback.ItemTouchHelperContract {

    /**
     * The backing list for rows. The constructor keeps the caller's list by reference, so the
     * caller and the adapter share one list until setListing replaces it.
     */
    private var downloadedPodcastModel = ArrayList<AudioListingModel>()
    /**
     * Holders in the order they were last bound, with at most one per podcast id. Only the
     * progress updaters read it.
     */
    private var viewHolderList = ArrayList<MyViewHolder>()

    init {
        downloadedPodcastModel = list
    }

    /**
     * Moves an item one step at a time by swapping neighbours, so every row in between shifts by
     * one. For example, moving 1 to 3 swaps (1,2) and then (2,3): the item ends at 3, and the
     * items that were at 2 and 3 move to 1 and 2.
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(downloadedPodcastModel, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(downloadedPodcastModel, i, i - 1)
            }
        }
        // Tells the RecyclerView about the move before handing the fragment the reordered list, so
        // the animation matches the data.
        notifyItemMoved(fromPosition, toPosition)
        // Runs on every drag step, not only when the drag ends, so the fragment gets each step's
        // intermediate order.
        StaticClass.getDownloadedPodcastListingFragment().listReordered(downloadedPodcastModel)
    }

    /**
     * The drag contract's row callbacks take PlaylistContentAdapter holders. Here they do nothing,
     * so a dragged row gets no extra styling.
     */
    override fun onRowClear(myViewHolder: PlaylistContentAdapter.MyViewHolder?) {}
    override fun onRowSelected(myViewHolder: PlaylistContentAdapter.MyViewHolder?) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_downloaded_podcast_listing, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Uses the position as the item id, so an id follows the slot and not the podcast after a
     * move.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // onBindViewHolder already runs on the main thread, and runOnUiThread then runs the block
        // at once. The binding stays synchronous.
        context.runOnUiThread(object : Runnable {
            override fun run() {
                // Cancels any image load still pending from the item this recycled holder showed
                // before, so it cannot draw over the new row.
                PicassoTrust.getInstance(context).cancelRequest(holder.audioImage)
                // Keeps at most one registered holder per podcast id, and each holder once, so
                // updateViewHolderProgress and updateViewHolderSeekbar reach the holder bound most
                // recently.
                for (i in 0 until viewHolderList.size) {
                    // Stops at the first match, so removing by index inside the loop never skips
                    // an element.
                    if (viewHolderList[i].podcastId == downloadedPodcastModel[position].audioId) {
                        viewHolderList.removeAt(i)
                        break
                    }
                }
                // Taking the holder out and adding it back puts it at the end of the list, even
                // when it already held another podcast id.
                viewHolderList.remove(holder)
                viewHolderList.add(holder)

                holder.podcastId = downloadedPodcastModel[position].audioId.toString()
                // Resets the playback bar first, because a recycled holder may still show another
                // episode's progress. It becomes visible again only if history is found below.
                holder.podcastProgress.progress = 0
                holder.podcastProgress.visibility = View.GONE
                holder.pendingProgressLayout.visibility = View.GONE
                holder.parentLayout.setClipToOutline(true)
                holder.mainLayout.visibility = View.VISIBLE
                holder.audioName.text = downloadedPodcastModel[position].audioName

                // The row whose id equals the one playing now gets highlight colours. Every other
                // row gets the normal colours, which also clears a highlight left by recycling.
                if (downloadedPodcastModel[position].audioId == SwordNScale.getCurrentPodcastModel().getCurrentlyPlayingPodcastId()) {
                    holder.audioName.setTextColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.highlightColor))
                    holder.opaqueImageLayout.setBackgroundColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.highlighted_podcast))
                } else {
                    holder.audioName.setTextColor(Color.WHITE)
                    holder.opaqueImageLayout.setBackgroundColor(SwordNScale.getCurrentContext().getResources().getColor(R.color.normal_podcast))
                }

                val dcc = DateConversionClass()
                holder.audioDate.text = dcc.getDateString(downloadedPodcastModel[position].audioDate)

                // Reads the download progress string from the downloads table. A null or empty
                // result becomes "", which the branch below treats as not yet started.
                holder.downloadProgress = if (SwordNScale.getBravaLorRoomDatabase().downloadsDao.getDownloadedPodcastProgress(downloadedPodcastModel[position].audioId) != null &&
                    SwordNScale.getBravaLorRoomDatabase().downloadsDao.getDownloadedPodcastProgress(downloadedPodcastModel[position].audioId) != "") {
                    SwordNScale.getBravaLorRoomDatabase().downloadsDao.getDownloadedPodcastProgress(downloadedPodcastModel[position].audioId)
                } else {
                    ""
                }

                // Three states. No progress entry means a disabled overlay over the network
                // thumbnail. Progress under 100 adds a visible progress bar. Exactly 100 means
                // downloaded: the overlay is removed and the local image file is shown.
                if (holder.downloadProgress.isNotEmpty()) {
                    // Progress is stored as text and may hold decimals, for example "57.5" becomes
                    // 57 here.
                    if (holder.downloadProgress.toFloat().toInt() < 100) {
                        holder.disableLayout.visibility = View.VISIBLE
                        holder.downloadProgressBar.progress = holder.downloadProgress.toFloat().toInt()
                        holder.adapterInfoImage.visibility = View.GONE
                        holder.infoImageLayout.visibility = View.GONE
                        holder.downloadProgressBar.visibility = View.VISIBLE
                        holder.downloadedImage.visibility = View.GONE
                        Picasso.with(SwordNScale.getCurrentContext()).load(downloadedPodcastModel[position].audioImageThumb).into(holder.audioImage)
                    } else if (holder.downloadProgress.toFloat().toInt() == 100) {
                        holder.disableLayout.visibility = View.GONE
                        holder.downloadedImage.visibility = View.VISIBLE
                        holder.downloadProgressBar.visibility = View.GONE
                        if (StaticClass.getDownloadedPodcastListingFragment().editActive == 1) {
                            holder.adapterInfoImage.visibility = View.GONE
                            holder.infoImageLayout.visibility = View.GONE
                        } else {
                            holder.adapterInfoImage.visibility = View.VISIBLE
                            holder.infoImageLayout.visibility = View.VISIBLE
                        }
                        // The image location is trimmed before it becomes a file URI, so stray
                        // whitespace in the stored path does not break the lookup.
                        val file = File(downloadedPodcastModel[position].podcastImageLocation!!.trim())
                        holder.audioImage.setImageURI(Uri.fromFile(file))
                    }
                } else {
                    holder.downloadedImage.visibility = View.GONE
                    holder.downloadProgressBar.visibility = View.GONE
                    holder.disableLayout.visibility = View.VISIBLE
                    holder.downloadProgressBar.progress = 0
                    holder.adapterInfoImage.visibility = View.GONE
                    holder.infoImageLayout.visibility = View.GONE
                    Picasso.with(SwordNScale.getCurrentContext()).load(downloadedPodcastModel[position].audioImageThumb).into(holder.audioImage)
                }

                // The options strip (with the remove control) shows only while editActive is 1.
                // Other values leave its visibility as it was.
                if (StaticClass.getDownloadedPodcastListingFragment().editActive == 1) {
                    holder.optionsLayout.visibility = View.VISIBLE
                } else if (StaticClass.getDownloadedPodcastListingFragment().editActive == 0) {
                    holder.optionsLayout.visibility = View.GONE
                }

                // Runs after the download-state block, so it wins. Outside edit mode the info icon
                // and its layout are shown for every row, including rows still downloading.
                if (StaticClass.getDownloadedPodcastListingFragment().editActive == 1) {
                    holder.adapterInfoImage.visibility = View.GONE
                    holder.infoImageLayout.visibility = View.GONE
                    holder.downloadedImage.visibility = View.GONE
                } else {
                    holder.adapterInfoImage.visibility = View.VISIBLE
                    holder.infoImageLayout.visibility = View.VISIBLE
                }

                holder.audioImage.clipToOutline = true
                holder.disableLayout.clipToOutline = true

                // The overlay sits over rows that are not fully downloaded. Tapping it shows a
                // toast instead of reaching mainLayout.
                holder.disableLayout.setOnClickListener {
                    StaticClass.getDownloadedPodcastListingFragment().showToast(context.getResources().getString(R.string.episode_currently_downloading))
                }

                // Viewed percentage is a fraction stored as text, scaled to 0–100. For example
                // "0.42" gives a progress of 42. With no history the bar stays hidden from the
                // reset above.
                if (SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(holder.podcastId) != null &&
                    SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(holder.podcastId) != "") {
                    val viewedPercentage = SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(holder.podcastId)
                    holder.podcastProgress.progress = (viewedPercentage!!.toFloat() * 100).toInt()
                    holder.podcastProgress.visibility = View.VISIBLE
                    holder.pendingProgressLayout.visibility = View.VISIBLE
                }

                holder.mainLayout.setOnClickListener {
                    // A local copy of the bind-time position, so the removal below can shift it
                    // down without touching the captured value.
                    var position = position
                    StaticClass.getDownloadedPodcastListingFragment().hideKeyboard()

                    // Playback starts only when the stored status is not "0" and edit mode is off.
                    // Otherwise the tap only hides the keyboard.
                    if (SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao.getPodcastStatusFromId(downloadedPodcastModel[position].audioId) != "0" &&
                        StaticClass.getDownloadedPodcastListingFragment().editActive != 1) {

                        StaticClass.getHomeActivityContext().requestAudio()
                        SwordNScale.currentPodcastId = downloadedPodcastModel[position].audioId!!

                        // currentlyPlayingDeleted is set by updateSequenceInDB when the playing
                        // episode was removed but kept in the list as currentModel. Tapping that
                        // same episode keeps it, so the flag is cleared here.
                        if (StaticClass.getDownloadedPodcastListingFragment().currentlyPlayingDeleted == 1) {
                            if (downloadedPodcastModel[position].audioId == StaticClass.getDownloadedPodcastListingFragment().currentModel!!.audioId) {
                                StaticClass.getDownloadedPodcastListingFragment().currentlyPlayingDeleted = 0
                            }
                        }

                        // The kept model is also kept if its stored status is "1" again. Only the
                        // first row with its id is checked.
                        if (StaticClass.getDownloadedPodcastListingFragment().currentlyPlayingDeleted == 1) {
                            for (i in downloadedPodcastModel.indices) {
                                if (downloadedPodcastModel[i].audioId == StaticClass.getDownloadedPodcastListingFragment().currentModel!!.audioId) {
                                    if (SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao.getPodcastStatusFromId(downloadedPodcastModel[i].audioId) == "1") {
                                        StaticClass.getDownloadedPodcastListingFragment().currentlyPlayingDeleted = 0
                                    }
                                    break
                                }
                            }
                        }

                        // Otherwise the kept model is removed from the list here. The flag and
                        // currentModel are cleared, so this cleanup happens once.
                        if (StaticClass.getDownloadedPodcastListingFragment().currentlyPlayingDeleted == 1) {
                            for (i in downloadedPodcastModel.indices) {
                                if (downloadedPodcastModel[i].audioId == StaticClass.getDownloadedPodcastListingFragment().currentModel!!.audioId) {
                                    downloadedPodcastModel.removeAt(i)
                                    notifyItemRemoved(i)
                                    // The tapped row moves up when the removed one was above it.
                                    if (i < position) position--
                                    StaticClass.getDownloadedPodcastListingFragment().currentlyPlayingDeleted = 0
                                    StaticClass.getDownloadedPodcastListingFragment().currentModel = null
                                    break
                                }
                            }
                        }

                        // Sets the home activity's podcast type to "5", the value
                        // updateSequenceInDB checks before it changes the fetched queue.
                        StaticClass.getHomeActivityContext().resetPodcastType()
                        StaticClass.getHomeActivityContext().setPodcastType("5")

                        // The queue given to the player holds only rows with stored status "1", in
                        // the list's current order.
                        val list = ArrayList<AudioListingModel>()
                        for (i in downloadedPodcastModel.indices) {
                            if (SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao.getPodcastStatusFromId(downloadedPodcastModel[i].audioId) == "1") {
                                list.add(downloadedPodcastModel[i])
                            }
                        }

                        StaticClass.getHomeActivityContext().fetchFetchedPodcasts(list)
                        StaticClass.getHomeActivityContext().resetHandle()
                        // Gets its location, name, highlight and id from the row at the adjusted
                        // position. The !! calls assume these fields are filled for a playable
                        // download.
                        StaticClass.getHomeActivityContext().displayAudioLayout(
                            downloadedPodcastModel[position].podcastFileLocation!!,
                            0,
                            downloadedPodcastModel[position].audioHighlight!!,
                            downloadedPodcastModel[position].podcastImageLocation!!,
                            downloadedPodcastModel[position].audioName!!,
                            position,
                            0,
                            holder.audioDate.text.toString(),
                            downloadedPodcastModel[position].audioId!!,
                            downloadedPodcastModel[position].postUrl!!
                        )
                    }
                }

                // Finds the row by podcast id instead of the bound position, so the right item is
                // found after drags or removals. If the id is missing, the lookup returns the list
                // size, the indexing throws, and the catch prints the error.
                holder.removeLayout.setOnClickListener {
                    try {
                        val i = getItemPosition(holder.podcastId)
                        StaticClass.getDownloadedPodcastListingFragment().podcastRemoved(downloadedPodcastModel[i].audioId.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Tapping the larger info area behaves like tapping the icon.
                holder.infoImageLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        holder.adapterInfoImage.performClick()
                    }
                })

                // Uses the position captured at bind time, so it shows the description of the item
                // at that index when the row was last bound.
                holder.adapterInfoImage.setOnClickListener {
                    StaticClass.getHomeActivityContext().displayDescription(
                        downloadedPodcastModel[position].audioHighlight!!,
                        0,
                        downloadedPodcastModel[position].podcastImageLocation!!,
                        downloadedPodcastModel[position].audioName!!,
                        downloadedPodcastModel[position].audioDate!!,
                        downloadedPodcastModel[position].podcastFileLocation!!
                    )
                }

                // Tapping the progress bar hides it and reports the id as cancelled to the home
                // activity. The row's data and overlay stay as they are until the next bind.
                holder.downloadProgressBar.setOnClickListener {
                    holder.downloadProgressBar.progress = 0
                    holder.downloadProgressBar.visibility = View.GONE
                    StaticClass.getHomeActivityContext().addCancelledDownloadIds(downloadedPodcastModel[position].audioId!!)
                }
            }
        })
    }

    /**
     * The row count always follows the backing list, including removals made in the click handler.
     */
    override fun getItemCount(): Int = downloadedPodcastModel.size

    /**
     * Copies the items into a new list, so later changes to the caller's list do not reach the
     * adapter. The holder registry is dropped, and rebinding fills it again.
     */
    fun setListing(list: ArrayList<AudioListingModel>) {
        downloadedPodcastModel = ArrayList()
        viewHolderList = ArrayList()
        downloadedPodcastModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Changes the download bar of the registered holder for this id. If no row with that id is
     * bound, nothing happens. Progress only moves forward, so a late, lower update is ignored.
     */
    fun updateViewHolderProgress(podcastId: String, progress: Int) {
        for (i in viewHolderList.indices) {
            if (viewHolderList[i].podcastId == podcastId) {
                if (viewHolderList[i].downloadProgressBar.progress < progress.toFloat().toInt()) {
                    viewHolderList[i].downloadProgressBar.progress = progress.toFloat().toInt()
                    // On reaching 100 the row switches to the downloaded icon. The bar is set back
                    // to 0 so it starts empty the next time it is shown.
                    if (viewHolderList[i].downloadProgressBar.progress == 100) {
                        viewHolderList[i].downloadProgressBar.visibility = View.GONE
                        viewHolderList[i].downloadedImage.visibility = View.VISIBLE
                        viewHolderList[i].downloadProgressBar.progress = 0
                    }
                }
                break
            }
        }
    }

    /**
     * Saves edit mode in this order: remove deleted podcasts, rewrite the rows of the remaining
     * list, keep the playing episode if it was deleted, then clear the removal lists and refresh.
     * Any exception stops the remaining steps and is only printed.
     */
    fun updateSequenceInDB() {
        try {
            for (i in StaticClass.getDownloadedPodcastListingFragment().getIdsRemoved().indices) {
            }

            // For each removed id, the cursor's first two columns are taken as file paths, and
            // only files that exist are deleted. The rows in both tables are then deleted, and the
            // id leaves the fetched queue when type "5" is active.
            for (i in StaticClass.getDownloadedPodcastListingFragment().getIdsRemoved().indices) {
                val cursor = SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao.getFileLocationsFromPodcastId(StaticClass.getDownloadedPodcastListingFragment().getIdsRemoved().get(i))
                while (cursor!!.moveToNext()) {
                    val filePath1 = cursor.getString(0)
                    val f1 = File(filePath1)
                    val filePath2 = cursor.getString(1)
                    val f2 = File(filePath2)

                    if (f1.exists()) f1.delete()
                    if (f2.exists()) f2.delete()
                }
                SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao.deleteDownloadedPodcast(StaticClass.getDownloadedPodcastListingFragment().getIdsRemoved().get(i))
                SwordNScale.getBravaLorRoomDatabase().downloadsDao.deleteDownloadedPodcast(StaticClass.getDownloadedPodcastListingFragment().getIdsRemoved().get(i))

                if (StaticClass.getHomeActivityContext().currentPodcastType() == "5") {
                    StaticClass.getHomeActivityContext().removePodcastFromFetchedPodcast(StaticClass.getDownloadedPodcastListingFragment().getIdsRemoved().get(i))
                }
                cursor.close()
            }

            // Deletes and then re-inserts every entry of the full list in its current order, with
            // both status fields set to "1".
            val listSize = StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel().size
            for (i in 0 until listSize) {
                SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao.deleteDownloadedPodcast((StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel().get(i) as AudioListingModel).audioId)
            }

            for (i in 0 until listSize) {
                SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao.insertDownloadedPodcastData(
                    DownloadedPodcastEntity(
                        (StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel().get(i) as AudioListingModel).audioId,
                        (StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel().get(i) as AudioListingModel).returnPodcastData(),
                        (StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel().get(i) as AudioListingModel).podcastFileLocation,
                        (StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel().get(i) as AudioListingModel).podcastImageLocation,
                        "1",
                        "1"
                    )
                )
            }

            // A non-empty positions list means the playing episode was among the removed ones.
            // currentModel gets its audio URL (media_url, or regular_link when that is empty) and
            // its thumbnail back from its stored JSON. It is put back at the first removed
            // position, and the flag is set for mainLayout's click handler to handle later.
            if (StaticClass.getDownloadedPodcastListingFragment().getPositionsRemoved().size > 0) {
                val podcastObject = JSONObject(StaticClass.getDownloadedPodcastListingFragment().currentModel!!.returnPodcastData())
                val audioUrl = if (podcastObject.getString("media_url") == null || podcastObject.getString("media_url").length == 0) {
                    podcastObject.getString("regular_link")
                } else {
                    podcastObject.getString("media_url")
                }
                val audioThumbUrl = podcastObject.getString("thumb_url")
                StaticClass.getDownloadedPodcastListingFragment().currentModel!!.audioURL = audioUrl
                StaticClass.getDownloadedPodcastListingFragment().currentModel!!.audioImageThumb = audioThumbUrl
                StaticClass.getDownloadedPodcastListingFragment().currentModel!!.setUrl("" + 1)

                StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel().add(
                    StaticClass.getDownloadedPodcastListingFragment().getPositionsRemoved().get(0),
                    StaticClass.getDownloadedPodcastListingFragment().currentModel!!
                )
                StaticClass.getDownloadedPodcastListingFragment().currentlyPlayingDeleted = 1
            }

            // Cleared only after the loops above, so a failure earlier keeps the pending removals.
            StaticClass.getDownloadedPodcastListingFragment().getIdsRemoved().clear()
            StaticClass.getDownloadedPodcastListingFragment().getPositionsRemoved().clear()

            // While type "5" is active, the player queue is replaced with the saved full list.
            if (StaticClass.getHomeActivityContext().currentPodcastType() == "5") {
                StaticClass.getHomeActivityContext().fetchFetchedPodcasts(StaticClass.getDownloadedPodcastListingFragment().getFullDownloadedPodcastModel())
            }

            StaticClass.getHomeActivityContext().setDoneAction(0)
            StaticClass.getHomeActivityContext().resetPlaylistParams()
            StaticClass.getDownloadedPodcastListingFragment().refreshListingOnSave()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the playback bar of the first bound holder with this id. Rows not bound at the moment
     * are updated only at their next bind, from the playing history.
     */
    fun updateViewHolderSeekbar(podcastId: String, progress: Int) {
        for (i in viewHolderList.indices) {
            if (viewHolderList[i].podcastId == podcastId) {
                viewHolderList[i].podcastProgress.progress = progress.toFloat().toInt()
                break
            }
        }
    }

    /**
     * Returns the index of the first item with this id, or the list size when there is none.
     */
    private fun getItemPosition(idToBeChecked: String): Int {
        var i = 0
        for (audioModel in downloadedPodcastModel) {
            if (audioModel.audioId == idToBeChecked) {
                break
            }
            i++
        }
        return i
    }

    /**
     * The views of one row, plus the podcast id used to find this holder in viewHolderList and the
     * download progress text read at bind time.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var audioImage: ImageView = itemView.findViewById(R.id.audioImage)
        var audioName: TextView = itemView.findViewById(R.id.audioName)
        var audioDate: TextView = itemView.findViewById(R.id.audioDate)
        var mainLayout: RelativeLayout = itemView.findViewById(R.id.mainLayout)
        var optionsLayout: RelativeLayout = itemView.findViewById(R.id.optionsLayout)
        var removeLayout: RelativeLayout = itemView.findViewById(R.id.removeLayout)
        var disableLayout: RelativeLayout = itemView.findViewById(R.id.disableLayout)
        var adapterInfoImage: ImageView = itemView.findViewById(R.id.adapterInfoImage)
        var infoImageLayout: RelativeLayout = itemView.findViewById(R.id.infoImageLayout)
        var parentLayout: RelativeLayout = itemView.findViewById(R.id.parentLayout)
        var podcastProgress: ProgressBar = itemView.findViewById(R.id.podcastProgress)
        var opaqueImageLayout: RelativeLayout = itemView.findViewById(R.id.opaqueLayout)
        var downloadedImage: ImageView = itemView.findViewById(R.id.downloadedImage)
        var downloadProgressBar: ProgressBar = itemView.findViewById(R.id.downloadProgress)
        var pendingProgressLayout: RelativeLayout = itemView.findViewById(R.id.pendingProgressLayout)
        var downloadProgressValue: String = ""
        /**
         * Set on every bind. Both the progress updaters and the remove handler match on this
         * value.
         */
        var podcastId = ""
        var downloadProgress: String = ""
    }
}
