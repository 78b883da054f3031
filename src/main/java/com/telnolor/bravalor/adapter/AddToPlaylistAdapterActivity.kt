/*
 * Lists playlists with a title, an episode count and a check icon for the add-to-playlist
 * activity, and lets the user mark one of them as the target for the activity's current podcast
 * data. A tap changes the selected flags on the shared PlaylistListingModel objects, rebuilds the
 * list through setListing and tells StaticClass.addToPlaylistActivity to show or hide its done
 * action and which playlistId was chosen. refreshListing lets the activity clear a row's mark from
 * outside.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.PlaylistListingModel
import com.telnolor.bravalor.utilities.StaticClass

/**
 * init keeps the caller's list by reference until the first setListing replaces it with a copy.
 */
class AddToPlaylistAdapterActivity(private val context: Activity, list: ArrayList<PlaylistListingModel>) : RecyclerView.Adapter<AddToPlaylistAdapterActivity.MyViewHolder>() {

    var playlistListingModel = ArrayList<PlaylistListingModel>()

    init {
        playlistListingModel = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_add_to_playlist, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Binding is posted through runOnUiThread, so it runs immediately when already on the main
        // thread and is queued otherwise.
        context.runOnUiThread(object : Runnable {
                override fun run() {
                    holder.playListName.text = playlistListingModel[position].playListTitle
                    holder.checkIcon.visibility = View.INVISIBLE
                    val playListCountString: String
                    // Example: a count of 0 shows the no_episodes string, 1 shows "1 episode" and
                    // 3 shows "3 episodes"; non-numeric text throws NumberFormatException.
                    playListCountString = if (Integer.parseInt(playlistListingModel[position].playListCount.toString()) == 0) {
                        SwordNScale.getCurrentContext()!!.resources.getString(R.string.no_episodes)
                    } else if (Integer.parseInt(playlistListingModel[position].playListCount.toString()) == 1) {
                        (Integer.parseInt(playlistListingModel[position].playListCount.toString()).toString()) + " episode"
                    } else {
                        (Integer.parseInt(playlistListingModel[position].playListCount.toString()).toString()) + " episodes"
                    }
                    // Only "" and "1" are handled; any other value leaves the icon INVISIBLE from
                    // the line above.
                    if (playlistListingModel[position].selected == "") {
                        holder.checkIcon.visibility = View.INVISIBLE
                    } else if (playlistListingModel[position].selected == "1") {
                        holder.checkIcon.visibility = View.VISIBLE
                    }
                    holder.playListCount.text = playListCountString
                    holder.mainLayout.setOnClickListener {
                        // Selection only changes while the activity reports non-empty podcast
                        // data.
                        if (StaticClass.addToPlaylistActivity.currentPodcastData() != "") {
                            // A tap on the row matching chosenPlaylistId unmarks it, hides done
                            // and empties playlistId. Otherwise only the tapped row is marked,
                            // done is shown and playlistId takes that row's id.
                            if (StaticClass.addToPlaylistActivity.chosenPlaylistId == playlistListingModel[position].playListId.toString())
                            {
                                for (i in playlistListingModel.indices) {
                                    if (i == position) {
                                        playlistListingModel[i].selected = ""
                                        break
                                    }
                                }
                                // Passing the adapter's own list gives a fresh ArrayList of the
                                // same models and rebinds every row.
                                setListing(playlistListingModel)
                                StaticClass.addToPlaylistActivity.hideDone()
                                StaticClass.addToPlaylistActivity.playlistId = ""
                            } else {
                                for (i in playlistListingModel.indices) {
                                    if (i == position) {
                                        playlistListingModel[i].selected = "1"
                                    } else {
                                        playlistListingModel[i].selected = ""
                                    }
                                }
                                setListing(playlistListingModel)
                                StaticClass.addToPlaylistActivity.displayDone()
                                StaticClass.addToPlaylistActivity.playlistId = playlistListingModel[position].playListId.toString()
                            }
                        }
                    }
                }
            })
    }

    override fun getItemCount(): Int {
        return playlistListingModel.size
    }

    /**
     * Only references are copied, so the model objects stay shared with whoever passed the list.
     */
    fun setListing(list: ArrayList<PlaylistListingModel>) {
        playlistListingModel = ArrayList()
        playlistListingModel.addAll(list)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var playListName: TextView = itemView.findViewById(R.id.playListName)
        var playListCount: TextView = itemView.findViewById(R.id.playListCount)
        var mainLayout: RelativeLayout = itemView.findViewById(R.id.mainLayout)
        var checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
    }

    /**
     * Unmarks the first row whose playListId equals playlistId and rebinds all rows; with no
     * match, only the rebind happens.
     */
    fun refreshListing(playlistId: String) {
        for (i in playlistListingModel.indices) {
            if ((playlistListingModel[i].playListId == playlistId)) {
                playlistListingModel[i].selected = ""
                break
            }
        }
        setListing(playlistListingModel)
    }
}
