/*
 * Shows the tracks of the chosen custom playlist, read as a JSON array string from the Room
 * database, with case-insensitive title search and a drag-to-reorder edit mode. Three lists work
 * together: listingModel is what the adapter shows normally and while searching, duplicateList
 * keeps the full unfiltered set for search and cancel, and tempListingModel is the working copy
 * that edit mode reorders and prunes. The flags searchActive and editActive (0 or 1) decide which
 * list fetchListingFromNative and the other methods hand to the adapter, and onResume rebuilds all
 * three from the database only when neither flag is set. Edit mode starts with attachHelper and
 * ends through updateDBRecordsSequence, reArrangeArray or revertListing, and each of these reaches
 * detachHelper.
 */
package com.telnolor.bravalor.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.ItemMoveCallback
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.PlaylistContentAdapter
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONArray
import org.json.JSONObject

class PlaylistContentFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned only inside newInstance, on the instance that newInstance is called on.
     */
    lateinit var fragment: PlaylistContentFragment

    lateinit var listingLayout: RelativeLayout
    lateinit var audioRecyclerView: RecyclerView

    lateinit var scrollUpProgress: ProgressBar
    lateinit var scrollDownProgress: ProgressBar
    private var centerProgress: ProgressBar? = null
    private lateinit var emptyTextView: TextView

    private var fragmentView: View? = null

    /**
     * Replaced by a new ArrayList on every full reload in fetchListingFromNative, so the adapter
     * receives the new object through setListing each time.
     */
    var listingModel = ArrayList<AudioListingModel>()
    /**
     * Edit-mode working copy: listReordered replaces its order, podcastRemoved deletes from it,
     * and updateDBRecordsSequence writes it to the database.
     */
    private var tempListingModel = ArrayList<AudioListingModel>()
    /**
     * Full list before filtering; filterListing searches it and the cancel button restores
     * listingModel from it.
     */
    private var duplicateList = ArrayList<AudioListingModel>()
    private lateinit var playlistContentAdapter: PlaylistContentAdapter

    var limit = 20


    // search
    lateinit var cancelSearch: ImageView
    lateinit var searchIcon: ImageView
    lateinit var searchBoxLayout: RelativeLayout
    private lateinit var keyboardVisibleLayout: RelativeLayout
    private lateinit var searchEditText: EditText

    // Inputs
    var season_id = "0"
    var hashtag = ""
    var sort = ""
    var type = "3"
    var is_bonus = "1"
    var created = ""

    var offset = 0
    private var objectList = ArrayList<JSONObject>()

    /**
     * Set to 1 by attachHelper and back to 0 by detachHelper.
     */
    var editActive = 0
    /**
     * Set to 1 by filterListing and back to 0 by the cancel path; while 1, full reloads are
     * skipped.
     */
    var searchActive = 0

    /**
     * Created once in onCreateView but attached to the RecyclerView only while editing, so
     * dragging works only in edit mode.
     */
    private lateinit var touchHelper: ItemTouchHelper

    /**
     * Filled by podcastRemoved; if positionsRemoved is non-empty, updateDBRecordsSequence does not
     * pass the new order to fetchFetchedPodcasts.
     */
    var positionsRemoved = ArrayList<Int>()
    var idsRemoved = ArrayList<String>()
    var currentModel: AudioListingModel? = null

    override fun onClick(v: View?) {
        when (v?.id) {

            // Overlay shown by showKeyboardOpenLayout; tapping it hides the overlay, the cursor
            // and the keyboard, but only when the home activity context is set.
            R.id.keyboardVisibleLayout -> {
                if (StaticClass.getHomeActivityContext() != null) {
                    keyboardVisibleLayout.visibility = View.GONE
                    searchEditText.isCursorVisible = false
                    StaticClass.getHomeActivityContext().hideKeyboardOnTouch()
                }
            }

            R.id.searchBox -> {
                searchEditText.isCursorVisible = true
            }

            // Also reached from the keyboard's search action and its performClick call in
            // onCreateView.
            R.id.searchIcon -> {
                val searchString = searchEditText.text.toString().trim()
                filterListing(searchString)
                hideKeyboard()
            }

            // searchActive is cleared before setText so the TextWatcher sees empty text with no
            // active search and hides the cancel icon.
            R.id.cancelSearch -> {
                searchActive = 0
                searchEditText.setText("")

                listingModel.clear()
                listingModel.addAll(duplicateList)
                // Same empty or non-empty branch as in filterListing and fetchListingFromNative:
                // the edit option gets 1 when no rows are shown and 2 otherwise.
                if (listingModel.size == 0) {
                    emptyTextView.visibility = View.VISIBLE
                    StaticClass.getHomeActivityContext().showHideEditOption(1)
                } else {
                    emptyTextView.visibility = View.GONE
                    StaticClass.getHomeActivityContext().showHideEditOption(2)
                }
                playlistContentAdapter.setListing(listingModel)
                hideKeyboard()
                cancelSearch.visibility = View.GONE
                searchEditText.isCursorVisible = false
            }
        }
    }


    /**
     * Returns the single instance stored in StaticClass and creates and registers one only when
     * none is stored; later calls return that stored instance whichever object they are called on.
     */
    fun newInstance(): PlaylistContentFragment {
        if (StaticClass.getPlaylistContentFragment() == null) {
            fragment = PlaylistContentFragment()
            StaticClass.setPlaylistContentFragment(fragment)
        }
        return StaticClass.getPlaylistContentFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and reused when the fragment is shown again
        if (fragmentView != null) {
            return fragmentView
        }
        // Runs only on the first call, so listeners, adapter and decorations are set up once even
        // when the fragment is shown many times.
        fragmentView = inflater.inflate(R.layout.fragment_playlist_contents, container, false)
        StaticClass.getHomeActivityContext().hideKeyboardFull()

        audioRecyclerView = fragmentView!!.findViewById(R.id.audioRecyclerView)
        scrollUpProgress = fragmentView!!.findViewById(R.id.scrollUpProgress)
        scrollDownProgress = fragmentView!!.findViewById(R.id.scrollDownProgress)
        centerProgress = fragmentView!!.findViewById<ProgressBar>(R.id.centerProgressBar)
        searchBoxLayout = fragmentView!!.findViewById(R.id.searchBoxLayout)
        searchEditText = fragmentView!!.findViewById(R.id.searchBox)
        searchIcon = fragmentView!!.findViewById(R.id.searchIcon)
        cancelSearch = fragmentView!!.findViewById(R.id.cancelSearch)
        emptyTextView = fragmentView!!.findViewById(R.id.emptyTextView)
        listingLayout = fragmentView!!.findViewById(R.id.listingLayout)
        keyboardVisibleLayout = fragmentView!!.findViewById(R.id.keyboardVisibleLayout)

        // The cancel icon stays visible while text is present or a search is applied; for example,
        // after searching "rain" and then erasing the text, it still shows because searchActive is
        // 1.
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    cancelSearch.visibility = View.VISIBLE
                } else if (searchActive == 1) {
                    cancelSearch.visibility = View.VISIBLE
                } else {
                    cancelSearch.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })

        searchIcon.setOnClickListener(this)
        cancelSearch.setOnClickListener(this)
        searchEditText.setOnClickListener(this)
        keyboardVisibleLayout.setOnClickListener(this)

        // Returns true for every action, so all editor actions are consumed; only the search
        // action runs a search.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchIcon.performClick()
            }
            true
        }

        searchBoxLayout.clipToOutline = true

        // The ItemMoveCallback wraps the adapter, and the touch helper built on it is attached
        // later by attachHelper.
        playlistContentAdapter = PlaylistContentAdapter(requireActivity(), listingModel, this)
        val callback = ItemMoveCallback(playlistContentAdapter)
        touchHelper = ItemTouchHelper(callback)

        val layoutManager = LinearLayoutManager(activity!!.applicationContext)
        audioRecyclerView.layoutManager = layoutManager
        audioRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        audioRecyclerView.itemAnimator = DefaultItemAnimator()
        audioRecyclerView.adapter = playlistContentAdapter

        searchEditText.setText("")
        searchEditText.hint = StaticClass.getHomeActivityContext().resources.getString(R.string.search_playlist)

        // Returning false hides the keyboard without consuming the touch, so scrolling and row
        // clicks still work.
        audioRecyclerView.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        return fragmentView
    }


    /**
     * Sets the flag before re-binding, so later reloads through fetchListingFromNative show
     * tempListingModel and not a fresh database copy.
     */
    fun attachHelper() {
        editActive = 1
        touchHelper.attachToRecyclerView(audioRecyclerView)
        playlistContentAdapter.setListing(listingModel)
        StaticClass.getHomeActivityContext().editActive()

    }


    private fun detachHelper() {
        editActive = 0
        touchHelper.attachToRecyclerView(null)
        StaticClass.getHomeActivityContext().editInactive()

        // Both lists empty means nothing was loaded or everything was removed, so the listing is
        // rebuilt from the database.
        if (listingModel.size == 0 && tempListingModel.size == 0) {
            fetchInitialData()

        }

    }


    /**
     * Leaves edit mode without writing to the database; if the working copy is empty, the
     * displayed list is kept unchanged.
     */
    fun reArrangeArray() {
        if (tempListingModel.size > 0) {
            listingModel.clear()
            listingModel.addAll(tempListingModel)
            tempListingModel.clear()
        }
        playlistContentAdapter.setListing(listingModel)
        detachHelper()

    }


    /**
     * Turns each working-copy model into a JSONObject from returnPodcastData and stores the array
     * under the chosen playlist id; for example, three tracks dragged into C, A, B order are saved
     * as a three-object array in that order. The JSONObject constructor throws if
     * returnPodcastData is not valid object text.
     */
    fun updateDBRecordsSequence() {
        val rearrangedListing = JSONArray()
        for (i in 0 until tempListingModel.size) {
            val currentJson = JSONObject(tempListingModel[i].returnPodcastData())
            rearrangedListing.put(currentJson)
        }
        val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
        bravaLorRoomDatabase.getCustomPlaylistDao().updatePlayListListing("" + rearrangedListing, StaticClass.getChosenPlaylistId())

        // "9" is the type given to every model in fetchListingFromNative and also the value
        // getFragmentIndex returns.
        if ((StaticClass.getHomeActivityContext().currentPodcastType() == "9")&&(positionsRemoved.size==0)) {
            StaticClass.getHomeActivityContext().fetchFetchedPodcasts(tempListingModel)
        }


        StaticClass.getHomeActivityContext().setDoneAction(0)
        StaticClass.getHomeActivityContext().resetPlaylistParams()
        // Runs last so the displayed and full lists take the saved order before edit mode ends.
        refreshListingOnSave()


    }


    private fun fetchInitialData() {
        var playListId = StaticClass.getChosenPlaylistId()

        fetchListingFromNative(playListId)


    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs every time the fragment becomes visible, so the title and rows are re-read from the
     * database unless a search or edit is in progress.
     */
    override fun onResume() {
        super.onResume()

        setBottomMargin()
        StaticClass.getHomeActivityContext().showHideAppBar(1)
        StaticClass.getHomeActivityContext().setFragmentTitle(getFragmentTitle())
        fetchInitialData()
        StaticClass.setPlaylistContentActive(1)

    }

    /**
     * Bottom margin is the navigation height, plus the mini-player height when playerActive is
     * "1", plus a buffer; with dimensions of 150, 180 and 20 px that gives 350 px, or 170 px with
     * no player. Any exception, such as listingLayout not yet initialised, is printed and the
     * margin is left unchanged.
     */
    fun setBottomMargin() {
        try {
            val navigationHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bottomLayoutHeight).toInt()
            val audioLayoutHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight).toInt()
            var totalBottomMargin = navigationHeight
            val layoutParamsRl = listingLayout.layoutParams as ViewGroup.MarginLayoutParams
            if (StaticClass.getHomeActivityContext().playerActive == "1") {
                totalBottomMargin += audioLayoutHeight
            }
            totalBottomMargin += StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight).toInt()
            layoutParamsRl.bottomMargin = totalBottomMargin
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun updateHeader(title: String) {
        StaticClass.getHomeActivityContext().setFragmentTitle(title)
    }


    /**
     * Also stores the title in StaticClass, so each call updates that cached value.
     */
    fun getFragmentTitle(): String {
        val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
        val playListTitle = bravaLorRoomDatabase.getCustomPlaylistDao().getPlayListTitle(StaticClass.getChosenPlaylistId())
        StaticClass.setChosenPlaylistTitle(playListTitle)
        return playListTitle
    }


    /**
     * While searching, the new model is shown only if its title contains the current search text,
     * ignoring case; it always goes into duplicateList, and in edit mode it is placed at the front
     * of the working copy. Outside search and edit mode, the fetchInitialData call that follows
     * rebuilds every list from the database.
     */
    fun addToTempListing(newModel: AudioListingModel) {

        if (searchActive == 1) {
            val audioTitle = newModel.audioName.toString()
            val audioName = audioTitle.contains(searchEditText.text.toString(), true)
            if (audioName) {
                listingModel.add(newModel)
            }
        } else {
            listingModel.add(newModel)
        }
        duplicateList.add(newModel)
        if (editActive == 1) {
            tempListingModel.add(0, newModel)
        }
        fetchInitialData()


    }


    /**
     * Search mode re-shows the filtered list and edit mode re-shows the working copy; only when
     * both flags are 0 is everything rebuilt from stored JSON.
     */
    private fun fetchListingFromNative(chosenPlaylistId: String) {

        if (searchActive == 1) {
            playlistContentAdapter.setListing(listingModel)

        } else {
            if (editActive == 1) {
                playlistContentAdapter.setListing(tempListingModel)

            } else {
                // New list objects replace the old ones, so any list handed out earlier keeps its
                // old contents.
                listingModel = ArrayList()
                duplicateList = ArrayList()
                tempListingModel = ArrayList()
                offset = 0
                objectList = ArrayList()

                val responseString = getListingFromNative(chosenPlaylistId)
                // An empty string means the DAO returned null, and that gives an empty listing.
                if (responseString.isNotEmpty()) {
                    val jsonArrayNew = JSONArray(responseString)
                    val jsonSize = jsonArrayNew.length()
                    for (i in 0 until jsonSize) {
                        val currentObject = JSONObject(jsonArrayNew.get(i).toString())
                        val currentModel = AudioListingModel()
                        val podcastData = currentObject.toString()
                        currentModel.setData(podcastData, "", "", "1", 1, "9", "0")
                        listingModel.add(currentModel)
                    }
                }
                if (listingModel.size == 0) {
                    emptyTextView.visibility = View.VISIBLE
                    StaticClass.getHomeActivityContext().showHideEditOption(1)
                } else {
                    emptyTextView.visibility = View.GONE
                    StaticClass.getHomeActivityContext().showHideEditOption(2)
                }

                // All three lists start with the same models in the same order, so edits and
                // filters work on shared objects.
                tempListingModel.addAll(listingModel)
                duplicateList.addAll(listingModel)
                playlistContentAdapter.setListing(listingModel)
            }
        }
        if (editActive == 1) {
            StaticClass.getHomeActivityContext().editActive()
            StaticClass.getHomeActivityContext().showHideMoreOption(1)
        }

        // Scrolls to the top only once per request from the playlist fragment, because the flag is
        // reset here.
        if ((playlistContentAdapter.itemCount > 0) && StaticClass.getPlaylistFragment().scrollToTop == 1) {
            StaticClass.getPlaylistFragment().scrollToTop = 0
            audioRecyclerView.scrollToPosition(0)
        }

    }


    /**
     * Maps a null DAO result to "". The query runs a second time to return a non-null value.
     */
    private fun getListingFromNative(playlistId: String): String {
        return if (SwordNScale.getBravaLorRoomDatabase().getCustomPlaylistDao().getCustomListingFromPlaylistId(playlistId) == null) {
            ""
        } else {
            val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
            bravaLorRoomDatabase.getCustomPlaylistDao().getCustomListingFromPlaylistId(playlistId)
        }
    }


    /**
     * Keeps every item whose audioName contains the search value, ignoring case; for example,
     * "rain" keeps "Rainfall" and "Brain Games". An empty value matches every item, yet
     * searchActive is still set to 1.
     */
    private fun filterListing(searchValue: String) {
        searchActive = 1
        listingModel.clear()
        for (i in 0 until duplicateList.size) {
            val audioTitle = duplicateList[i].audioName.toString()
            val audioName = audioTitle.contains(searchValue, true)
            if (audioName) {
                listingModel.add(duplicateList[i])
            }
        }
        if (listingModel.size == 0) {
            emptyTextView.visibility = View.VISIBLE
            StaticClass.getHomeActivityContext().showHideEditOption(1)
        } else {
            emptyTextView.visibility = View.GONE
            StaticClass.getHomeActivityContext().showHideEditOption(2)
        }
        playlistContentAdapter.setListing(listingModel)
        searchEditText.isCursorVisible = false
    }


    fun hideKeyboard() {
        try {
            // If the fragment is detached, activity is null and the cast throws; the catch block
            // prints the error and the keyboard stays open.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Hide the keyboard here
            imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Removes only the first entry with this id from the filtered list and from the working copy;
     * duplicateList is not changed until a save or revert. When the current podcast type is "9"
     * and the removed id is the playing one, the id is stored in
     * SwordNScale.playingPodcastDeletedId and positionsRemoved is filled.
     */
    fun podcastRemoved(chosenPodcastId: String) {
        if (searchActive == 1) {
            for (i in listingModel.indices) {
                if (listingModel[i].audioId == chosenPodcastId) {
                    listingModel.removeAt(i)
                    break
                }
            }
        }
        for (i in 0 until tempListingModel.size) {
            if (StaticClass.getHomeActivityContext().currentPodcastType() == "9") {
                if (chosenPodcastId == SwordNScale.currentPodcastId) {
                    positionsRemoved.add(i)
                    currentModel = tempListingModel[i]
                    SwordNScale.playingPodcastDeletedId = chosenPodcastId
                }
            }

            if (tempListingModel[i].audioId == chosenPodcastId) {
                tempListingModel.removeAt(i)
                idsRemoved.add(chosenPodcastId)
                break
            }
        }

        // The adapter shows the filtered list while searching and the working copy otherwise.
        if (searchActive == 1) {
            playlistContentAdapter.setListing(listingModel)

        } else {
            playlistContentAdapter.setListing(tempListingModel)
        }
    }


    /**
     * Keeps the same list object and replaces its contents, so code holding tempListingModel sees
     * the new order.
     */
    fun listReordered(filteredList: ArrayList<AudioListingModel>) {
        tempListingModel.clear()
        tempListingModel.addAll(filteredList)
    }


    /**
     * After the save, the displayed and full lists take the working copy's order; the search is
     * then re-applied with the current text, or the search box is cleared.
     */
    private fun refreshListingOnSave() {
        listingModel.clear()
        listingModel.addAll(tempListingModel)
        duplicateList.clear()
        duplicateList.addAll(listingModel)
        playlistContentAdapter.setListing(listingModel)
        detachHelper()
        if (searchActive == 1) {
            filterListing(searchEditText.text.toString())
        } else {
            cancelSearch()
        }


    }

    fun revertListing() {
        // Discards edits by resetting the working copy to the full list before leaving edit mode.
        tempListingModel.clear()
        tempListingModel.addAll(duplicateList)
        // The displayed list is left as it was, so the rows return to the order they had before
        // editing.
        playlistContentAdapter.setListing(listingModel)
        detachHelper()
    }

    /**
     * In edit mode with a non-empty working copy, the adapter is bound to that copy; otherwise it
     * is bound to listingModel. Any exception is caught and ignored.
     */
    fun refreshListing() {
        var currentIndex = -1
        try {
            if ((editActive == 1) && (tempListingModel.size > 0)) {
                for (i in 0 until tempListingModel.size) {
                    if (tempListingModel[i].audioId == SwordNScale.currentPodcastId) {
                        currentIndex = i
                        break
                    }
                }
                playlistContentAdapter.setListing(tempListingModel)
            } else {
                for (i in 0 until listingModel.size) {
                    if (listingModel[i].audioId == SwordNScale.currentPodcastId) {
                        currentIndex = i
                        break
                    }
                }
                playlistContentAdapter.setListing(listingModel)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Forwards playback progress for one podcast id to the adapter's row only when rows are
     * loaded; updateDownloadProgress does the same for download progress.
     */
    fun updatePlayingProgress(progress: Int, podcastId: String) {
        if (listingModel.size > 0) {
            if (playlistContentAdapter != null) {
                playlistContentAdapter.updateViewHolderSeekbar(podcastId, progress)
            }
        }

    }

    fun updateDownloadProgress(progress: Int, podcastId: String) {
        if (listingModel.size > 0) {
            if (playlistContentAdapter != null) {
                playlistContentAdapter.updateViewHolderProgress(podcastId, progress)
            }
        }

    }

    /**
     * Matches the "9" type used for this screen's models and compared against currentPodcastType.
     */
    fun getFragmentIndex(): Int {
        return 9
    }



    fun reloadlisting() {
        playlistContentAdapter.setListing(listingModel)
    }


    /**
     * During a search, runs the cancel button handler, which restores the full list; otherwise it
     * only clears the text.
     */
    fun cancelSearch() {
        if (searchActive == 1) {
            cancelSearch.performClick()
        } else {
            searchActive = 0
            searchEditText.setText("")

        }
    }

    fun showKeyboardOpenLayout() {
        keyboardVisibleLayout.visibility = View.VISIBLE
    }

    /**
     * performClick runs the overlay branch of onClick, which hides the overlay and keyboard when
     * the home activity context is set; the cursor is hidden here in every case.
     */
    fun hideCursor() {
        keyboardVisibleLayout.performClick()
        searchEditText.isCursorVisible = false
    }
}
