/*
 * Displays a RecyclerView of mixed rows: section labels, a downloaded-episodes header, empty
 * placeholders and playlist items built from JSON strings. setListing supplies the rows, and
 * getItemViewType maps each row's class to a view type. onCreateViewHolder inflates the matching
 * layout, MyViewHolder finds only that layout's views, and onBindViewHolder fills them. Tapping a
 * playlist records its id and title in StaticClass and asks the home activity to show the podcast
 * listing, while tapping the header asks it to show downloaded podcasts. setListing has to run
 * before the RecyclerView asks for the item count, because rows starts out null.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.fragment.PlaylistFragment
import com.telnolor.bravalor.models.PlaylistListingModel
import com.telnolor.bravalor.room.BravaLorRoomDatabase
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONException
import org.json.JSONObject

class PlaylistListingAdapter
    (
    private val context: Activity,
    private var playlistListingModel: ArrayList<PlaylistListingModel>,
    internal var fragment: PlaylistFragment
) :
    RecyclerView.Adapter<PlaylistListingAdapter.MyViewHolder>() {

    // Null until setListing runs; getItem and getItemCount dereference it with !!, so either one
    // throws NullPointerException if it is called first.
    private var rows: List<Row>? = null

    private fun getItem(position: Int): Row {
        return rows!![position]
    }

    // Takes the view type so each holder looks up only the views that exist in the layout inflated
    // for that type; the other fields stay null, which is why binding uses ?. on every field.
    inner class MyViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {

        //for actual item playlist
        var playListName: TextView? = null
        var playListCount: TextView? = null
        var mainLayout: RelativeLayout? = null

        // below are section header data
        var sectionHeaderTextView: TextView? = null

        //DOWNLOADED PODCASTS
        var downloadedEpisodeCount: TextView? = null
        var downloadedEpisodesLayout: RelativeLayout? = null

        /**
         * TYPE_EMPTY finds no views, so every field stays null and binding does nothing.
         */
        init {
            if (viewType == TYPE_ITEM) {
                //for actual item playlist
                playListName = itemView.findViewById(R.id.playListName)
                playListCount = itemView.findViewById(R.id.playListCount)
                mainLayout = itemView.findViewById(R.id.mainLayout)
            } else if (viewType == TYPE_SECTION) {
                // below are section header data
                sectionHeaderTextView = itemView.findViewById<TextView>(R.id.textView1)
            } else if (viewType == TYPE_HEADER) {
                downloadedEpisodeCount = itemView.findViewById(R.id.downloadEpisodeCount)
                downloadedEpisodesLayout = itemView.findViewById(R.id.downloadedEpisodesLayout)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // lateinit because the when has no else branch; getItemViewType returns only the four
        // handled codes, so itemView is always assigned before the holder is built.
        lateinit var itemView: View
        when (viewType) {
            TYPE_ITEM -> itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_playlist_listing, parent, false
            )
            TYPE_SECTION ->
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_section, parent, false
                )
            TYPE_HEADER ->
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.downloaded_episodes_header, parent, false
                )
            TYPE_EMPTY -> itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_playlist_listing_empty, parent, false
            )
        }
        return MyViewHolder(itemView, viewType)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val item = getItem(position) as Item

            holder.playListName?.setText(item.playListTitle)

            // The count is stored as a string and parsed with toInt on each bind: "0" shows the
            // no_episodes string, "1" shows "1 episode" and "4" shows "4 episodes".
            val playlistCount = if (item.playListCount.toInt() == 0) {
                SwordNScale.getCurrentContext().resources.getString(R.string.no_episodes)
            } else if (item.playListCount.toInt() == 1) {
                "" + item.playListCount.toInt() + " episode"
            } else {
                "" + item.playListCount.toInt() + " episodes"
            }
            holder.playListCount?.setText(playlistCount)

            // Saves the chosen playlist id and title in StaticClass, sets scrollToTop = 1 on the
            // fragment StaticClass returns, and only then asks the home activity to display the
            // podcast listing.
            holder.mainLayout?.setOnClickListener {
                StaticClass.setChosenPlaylistId(item.playListId)
                StaticClass.setChosenPlaylistTitle(item.playListTitle)
                val playlistFragment = StaticClass.getPlaylistFragment()
                playlistFragment.scrollToTop = 1
                val homeActivity = StaticClass.getHomeActivityContext()
                homeActivity.displayPodcastListing()
            }
        } else if (getItemViewType(position) == TYPE_SECTION) {
            // Section rows bind to a hidden label, so the Section's text is never read here.
            holder.sectionHeaderTextView?.visibility = View.GONE
        } else if (getItemViewType(position) == TYPE_HEADER) {
            val room: BravaLorRoomDatabase =
                SwordNScale.getBravaLorRoomDatabase()
            // The count is the number of rows in the cursor the DAO returns for "1", and use
            // closes the cursor after reading it. The query runs again on every bind of the
            // header, so the count matches the downloads at that moment.
            val countDownload =
                room.downloadedPodcastDao.getCompletedDownloadsCount("1").use { it.count }

            if (countDownload == 0) {
                holder.downloadedEpisodeCount?.text = SwordNScale.getCurrentContext().resources.getString(R.string.no_episodes)
            } else if (countDownload == 1) {
                holder.downloadedEpisodeCount?.text = "" + countDownload + " episode"
            } else {
                holder.downloadedEpisodeCount?.text = "" + countDownload + " episodes"
            }

            holder.downloadedEpisodesLayout?.setOnClickListener {
                val homeActivity = StaticClass.getHomeActivityContext()
                homeActivity.displayDownloadedPodcastListing()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Classes are tested in the order Section, Header, Empty; any other Row falls through to
        // TYPE_ITEM, which onBindViewHolder then casts to Item.
        if (getItem(position) is Section) {
            return TYPE_SECTION
        } else if (getItem(position) is Header) {
            return TYPE_HEADER
        } else if (getItem(position) is Empty) {
            return TYPE_EMPTY
        }
        return TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return rows!!.size
    }

    // Keeps the caller's list itself, not a copy, because the ArrayList assigned first is replaced
    // at once; notifyDataSetChanged then rebinds every row.
    fun setListing(rows: List<Row>) {
        this.rows = ArrayList()
        this.rows = rows
        notifyDataSetChanged()
    }

    // The position serves as the id, so a row's id changes whenever rows before it are added or
    // removed.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class Section(val text: String) : Row()
    class Empty  : Row()
    class Header  : Row()
    // getString throws on a missing key, and the catch keeps whatever fields were read before that
    // point. For example, a missing "selected" leaves title, id and count set but selected and
    // viewType as empty strings.
    class Item(data: String) : Row() {
        internal var playListTitle: String = ""
        internal var playListId: String = ""
        var playListCount: String = ""
        var selected: String = ""
        var viewType: String = ""
        init {
            try {
                val jsonObScreen = JSONObject(data)
                playListTitle = jsonObScreen.getString("playListTitle")
                playListId = jsonObScreen.getString("playListId")
                playListCount = jsonObScreen.getString("playListCount")
                selected = jsonObScreen.getString("selected")
                viewType = jsonObScreen.getString("viewType")


            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    abstract class Row

    // These codes are returned by getItemViewType and switched on in onCreateViewHolder and in the
    // holder's init.
    companion object {

        //	VIEW Types
        private const val TYPE_ITEM = 0
        private val TYPE_SECTION = 1
        private val TYPE_HEADER = 2
        private val TYPE_EMPTY = 3
    }
}
