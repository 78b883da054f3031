/*
 * Lets the user pick one of their custom playlists to add to. On every resume it reads playlist
 * ids and names from the Room DAO and builds a JSON record for each, holding the title, the id and
 * the track count. Each record is wrapped in a PlaylistListingModel and the list goes to
 * AddToPlaylistAdapter. The view fields must be bound in onCreateView before
 * fetchListingFromNative runs, because that method writes to createCustomPlaylistText and
 * episodeCount. The id given to setPlaylistId is later passed to the adapter's savePlaylist, and
 * one shared instance is kept through StaticClass.
 */
package com.telnolor.bravalor.fragment

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.AddToPlaylistAdapter
import com.telnolor.bravalor.models.PlaylistListingModel
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AddToPlaylistFragment : Fragment() {
    private var addToPlaylistAdapter // Adapter class object
            : AddToPlaylistAdapter? = null

    lateinit var audioRecyclerView: RecyclerView
    lateinit var playlistName: EditText
    lateinit var saveButton: Button
    lateinit var cancelButton: Button
    lateinit var episodeCount: TextView
    lateinit var createCustomPlaylistText: TextView
    lateinit var mainLayout: RelativeLayout
    private var playlistListingModel: ArrayList<PlaylistListingModel> = ArrayList()

    var fragment: AddToPlaylistFragment? = null

    var chosenPlaylistId = ""  //Playlist Id which we have to add/save to playlist.

    /**
     * Builds a label from the number of downloaded podcast rows, for example "3 episodes " or "1
     * episode ". Only a count of exactly one gets the singular word, so zero reads "0 episodes ".
     */
    private fun setDownloadedEpisodeCount() {
        var episodeString = " episodes "
        val downloadedPodcastDao =
            SwordNScale.getBravaLorRoomDatabase().downloadedPodcastDao
        val downloadedPodcastCursor = downloadedPodcastDao.downloadedPodcastData
        if (downloadedPodcastCursor.count == 1) {
            episodeString = " episode "
        }
        downloadedPodcastCursor.close()
        episodeCount.text = downloadedPodcastCursor.count.toString() + episodeString
    }

    val fragmentIndex: Int
        get() = 4

    /**
     * For using single instance of AddToPlaylistFragment across the application.
     */
    fun newInstance(): AddToPlaylistFragment {
        // Only the first call creates a fragment. Later calls return the stored one, whichever
        // instance they are called on, and only the creating instance gets its fragment field set.
        if (StaticClass.getAddToPlaylistFragment() == null) {
            fragment = AddToPlaylistFragment()
            StaticClass.setAddToPlaylistFragment(fragment)
        }
        return StaticClass.getAddToPlaylistFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val mRootView: View =
            inflater.inflate(R.layout.fragment_add_to_playlist_listing, container, false)
        audioRecyclerView = mRootView.findViewById(R.id.audioRecyclerView)
        episodeCount = mRootView.findViewById(R.id.episodeCount)
        createCustomPlaylistText = mRootView.findViewById(R.id.createCustomPlaylistText)

        // The adapter starts with the current list object; fetchListingFromNative later replaces
        // it through setListing.
        addToPlaylistAdapter = AddToPlaylistAdapter(
            requireActivity(),
            this.playlistListingModel
        )
        val linearLayoutManager = LinearLayoutManager(
            activity!!.applicationContext
        )
        audioRecyclerView.layoutManager = linearLayoutManager
        audioRecyclerView.addItemDecoration(
            DividerItemDecoration(
                activity!! as Context,
                DividerItemDecoration.VERTICAL
            )
        )
        audioRecyclerView.itemAnimator = DefaultItemAnimator()
        audioRecyclerView.adapter = addToPlaylistAdapter
        return mRootView
    }

    override fun onResume() {
        super.onResume()

        StaticClass.getHomeActivityContext().showHideAppBar(1)
        StaticClass.getHomeActivityContext().setFragmentTitle(fragmentTitle)

        // Runs on every resume, so the list matches the database each time the screen returns.
        fetchListingFromNative()

        //Proper use and check of Margin through HomeActivity Context.
        setBottomMargin()
    }

    /**
     * Set bottom margin to recyclerview containing the list of playlists.
     */
    private fun setBottomMargin() {
        // The margin is the bottom layout height, plus the modified audio layout height when the
        // player is active, plus the buffer height. For example, with 56, 72 and 8 px this gives
        // 136 px with the player and 64 px without it. Each dimension is truncated to an int
        // before adding.
        val bottomLayoutHeight =
            StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bottomLayoutHeight)
                .toInt()
        val y1 =
            StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight)
                .toInt()
        var totalHeight = bottomLayoutHeight

        //Setting bottom margin when player is visible.
        if (StaticClass.getHomeActivityContext().playerActive == "1") {
            totalHeight += y1
        }
        (audioRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            totalHeight + StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight)
                .toInt()
    }

    /**
     * used for showing title of fragment
     *
     * @return returns title of fragment
     */
    val fragmentTitle: String
        get() = SwordNScale.getCurrentContext().resources.getString(R.string.add_to_playlist)

    /**
     * For fetching the playlistid and playlistName from native app. The cursor contains the data like- set of playlistIds & playlistNames.
     */
    fun fetchListingFromNative() {
        // A fresh list on each call keeps earlier entries from being added twice; the adapter
        // keeps the old list until setListing runs.
        playlistListingModel =
            ArrayList()
        val cursor = listingFromNative
        // With no playlists, the hint to create a custom playlist is shown and the adapter gets an
        // empty list.
        if (cursor.count == 0) {
            createCustomPlaylistText.visibility = View.VISIBLE
        } else {
            createCustomPlaylistText.visibility = View.GONE

            /**
             * Populating JsonObject & PlaylistListingModel array with neccessary data.
             */
            while (cursor.moveToNext()) {
                val playListDataObject = JSONObject()
                // Column 1 of the cursor is read as the title and column 0 as the id.
                playListDataObject.put("playListTitle", cursor.getString(1))
                playListDataObject.put("playListId", cursor.getString(0))
                val audioData =
                    SwordNScale.getBravaLorRoomDatabase().customPlaylistDao.getCustomListingFromPlaylistId(
                        cursor.getString(0)
                    )

                // The count is the length of the JSON array stored for that playlist id, and null
                // or an empty string gives 0. It is stored as a string, such as "3". Text that is
                // not a JSON array makes JSONArray throw a JSONException out of this method.
                playListDataObject.put(
                    "playListCount",
                    "" + (if (audioData != null && audioData != "") JSONArray(audioData)
                        .length() else 0)
                )
                //set default value in selected property
                playListDataObject.put("selected", "")
                // New rows start unselected, with an empty "selected" value and view type "0".
                playListDataObject.put("viewType", "0")
                val audioListingModel =
                    PlaylistListingModel()
                audioListingModel.setData(playListDataObject.toString()!!)
                playlistListingModel.add(audioListingModel)
            }
        }
        // The cursor is closed on both paths, including the empty one.
        cursor.close()
        // The adapter is null until onCreateView has run; in that case only the model list is
        // rebuilt.
        if (addToPlaylistAdapter != null) {
            addToPlaylistAdapter!!.setListing(playlistListingModel)
        }
        setDownloadedEpisodeCount()
        StaticClass.getHomeActivityContext().hideDone()
    }

    /**
     * Fetches the playlist names and ids from the Room database.
     * @return cursor with the playlist ids and names.
     */

    private val listingFromNative: Cursor
        /**
         * Each read runs the DAO query and returns a new cursor, which the caller must close.
         */
        private get() {
            val dao =
                SwordNScale.getBravaLorRoomDatabase().customPlaylistDao
            return dao.playListNameAndId
        }

    /**
     * Calling the AddToPlaylistAdapter savePlaylist method with the chosen playlist id.
     */
    @Throws(JSONException::class)
    fun savePlaylist() {
        // The local copy allows a smart-cast null check. If the adapter is missing, nothing is
        // saved. The id is "" unless setPlaylistId was called first, and a JSONException from the
        // adapter is passed on to the caller.
        val addToPlaylistAdapter = addToPlaylistAdapter
        addToPlaylistAdapter?.savePlaylist(chosenPlaylistId)
    }

    /**
     * set PlaylistID based on  which we will add/Save to Playlist
     * @param playlistId
     */
    fun setPlaylistId(playlistId: String) {
        chosenPlaylistId = playlistId
    }

    fun hideKeyboard() {
        //Hide the soft keyboard
        try {
            val imm =
                activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the window token of the activity's focused view, or else this fragment's root
            // view, with flags 0. Any failure, including a null activity breaking the cast, is
            // printed instead of thrown.
            imm.hideSoftInputFromWindow((activity?.currentFocus ?: view)?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
