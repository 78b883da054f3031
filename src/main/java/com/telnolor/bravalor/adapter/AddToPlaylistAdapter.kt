/*
 * Shows playlists as rows with a title, an episode count and a check icon, and lets the user mark
 * one of them as the target for podcast data held in StaticClass.podcastDataSet. Tapping a row
 * changes the selected flags on the shared PlaylistListingModel objects, rebuilds the list through
 * setListing and tells the home activity to show or hide its done action. It also writes the
 * chosen playlistId back to StaticClass.addToPlaylistFragment. savePlaylist then adds the pending
 * podcast JSON to that playlist's stored listing in the Room database, clears the pending data,
 * reloads the fragment's listing and navigates back.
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

import org.json.JSONArray
import org.json.JSONObject

class AddToPlaylistAdapter(private val context: Activity, list: ArrayList<PlaylistListingModel>) : RecyclerView.Adapter<AddToPlaylistAdapter.MyViewHolder>() {

    /**
     * init stores the caller's list itself, so until setListing swaps in a copy, both sides see
     * the same ArrayList.
     */
    var playlistListingModel = ArrayList<PlaylistListingModel>()

    init {
        this.playlistListingModel = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_add_to_playlist, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        context.runOnUiThread {
            holder.playListName.text = playlistListingModel[position].playListTitle
            holder.checkIcon.visibility = View.INVISIBLE
            val playListCountString: String
            // playListCount is turned into a string and parsed, so 0 gives the no_episodes
            // resource, 1 gives "1 episode" and 5 gives "5 episodes"; a count that is not numeric
            // makes parseInt throw NumberFormatException.
            playListCountString = if (Integer.parseInt(playlistListingModel[position].playListCount.toString()) == 0) {
                SwordNScale.getCurrentContext()!!.resources.getString(
                    R.string.no_episodes
                )
            } else if (Integer.parseInt(playlistListingModel[position].playListCount.toString()) == 1) {
                Integer.parseInt(playlistListingModel[position].playListCount.toString()).toString() + " episode"
            } else {
                Integer.parseInt(playlistListingModel[position].playListCount.toString()).toString() + " episodes"
            }
            // selected is "" when unchecked and "1" when checked; any other value keeps the
            // INVISIBLE set above.
            if (playlistListingModel[position].selected == "") {
                holder.checkIcon.visibility = View.INVISIBLE
            } else if (playlistListingModel[position].selected == "1") {
                holder.checkIcon.visibility = View.VISIBLE
            }
            holder.playListCount.text = playListCountString
            holder.mainLayout.setOnClickListener {
                // Taps are ignored while no podcast data is waiting to be added.
                if (StaticClass.podcastDataSet != "") {
                    // Tapping the row whose id equals chosenPlaylistId clears that row's mark,
                    // hides done and empties playlistId. Any other tap marks only the tapped row,
                    // shows done and stores its id, so at most one row is checked.
                    if (StaticClass.addToPlaylistFragment.chosenPlaylistId == playlistListingModel[position].playListId.toString()) {
                        for (i in playlistListingModel.indices) {
                            if (i == position) {
                                playlistListingModel[i].selected = ""
                                break
                            }
                        }
                        // Rebinding every row removes the checkmark that was just cleared.
                        setListing(playlistListingModel)
                        StaticClass.homeActivityContext.hideDone()
                        StaticClass.addToPlaylistFragment.playlistId = ""
                    } else {
                        for (i in playlistListingModel.indices) {
                            if (i == position) {
                                playlistListingModel[i].selected = "1"
                            } else {
                                playlistListingModel[i].selected = ""
                            }
                        }
                        setListing(playlistListingModel)
                        StaticClass.homeActivityContext.displayDone()
                        StaticClass.addToPlaylistFragment.playlistId =
                            playlistListingModel[position].playListId.toString()
                    }
                }
            }
        }
    }

    /**
     * podcastDataSet must hold a JSON object with a string "id"; an empty or malformed value makes
     * JSONObject or getString throw JSONException.
     */
    fun savePlaylist(playlistId: String) {
        savePlaylist(playlistId, StaticClass.podcastDataSet)
    }

    private fun savePlaylist(playlistId: String, podcastData: String) {

        // A null listing from the DAO is treated like an empty one, and the podcast becomes the
        // only entry of a new array.
        val customListingString: String = SwordNScale.getBravaLorRoomDatabase().customPlaylistDao
                .getCustomListingFromPlaylistId(playlistId) ?: ""
        val jsonObject = JSONObject(podcastData)
        var jsonArray = JSONArray()
        if (customListingString != "") {
            jsonArray = JSONArray(customListingString)
            // Drop an existing entry with the same id so the podcast is re-added at the end
            for (i in 0 until jsonArray.length()) {
                // Only the first match is removed, so for a stored [{"id":"a"},{"id":"b"}] and an
                // incoming id "a" the result is [{"id":"b"},{"id":"a"}].
                if (JSONObject(jsonArray[i].toString()).getString("id") == jsonObject.getString("id")) {
                    jsonArray.remove(i)
                    break
                }
            }
        }
        jsonArray.put(jsonObject)
        SwordNScale.getBravaLorRoomDatabase().customPlaylistDao
            .updatePlayListListing(jsonArray.toString(), playlistId)
        // Clearing the pending data makes later row taps do nothing until new data is set.
        StaticClass.podcastDataSet = ""
        StaticClass.addToPlaylistFragment.fetchListingFromNative()
        StaticClass.homeActivityContext.goBack()
    }

    override fun getItemCount(): Int {
        return playlistListingModel.size
    }

    /**
     * The new ArrayList holds the same model objects, so later changes to selected still reach the
     * caller's models; notifyDataSetChanged rebinds every row.
     */
    fun setListing(list: ArrayList<PlaylistListingModel>) {
        playlistListingModel = ArrayList()
        playlistListingModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Caches the row views from adapter_add_to_playlist once, so binding does not look them up
     * again.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var playListName: TextView = itemView.findViewById(R.id.playListName)
        var playListCount: TextView = itemView.findViewById(R.id.playListCount)
        var mainLayout: RelativeLayout = itemView.findViewById(R.id.mainLayout)
        var checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
    }
}
