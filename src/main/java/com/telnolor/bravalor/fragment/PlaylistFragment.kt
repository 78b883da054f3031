/*
 * Lists the user's custom playlists in a RecyclerView under a header row, next to a side letter
 * index whose touches report a letter to the home activity. Each onResume reads playlist names and
 * ids from a Room cursor and counts each playlist's entries from a stored JSON array. It wraps
 * each playlist as a JSON string in a model, and setUp turns those models into the adapter's
 * Header and Item rows. Touches on the side index go through a GestureDetector to displayListItem,
 * and scrollToListing jumps the list to the first title with a given letter. Views are inflated
 * once per instance, and one instance is shared through StaticClass.
 */
package com.telnolor.bravalor.fragment

import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.R
import com.telnolor.bravalor.RecyclerViewPositionHelper
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.PlaylistListingAdapter
import com.telnolor.bravalor.models.PlaylistListingModel
import com.telnolor.bravalor.utilities.StaticClass
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.regex.Pattern

class PlaylistFragment : Fragment() {

    /**
     * Holds the inflated layout so a later onCreateView on the same instance can return it
     * unchanged.
     */
    private var fragmentView: View? = null
    var fragment: PlaylistFragment? = null
    lateinit var audioRecyclerView: RecyclerView
    lateinit var mainLayout: RelativeLayout
    lateinit var createCustomPlaylistText: TextView
    lateinit var listingLayout: RelativeLayout
    lateinit var sideIndex: LinearLayout
    lateinit var recyclerViewHelper: RecyclerViewPositionHelper
    lateinit var playlistName:EditText
    lateinit var saveButton:Button
    lateinit var cancelButton:Button
    var scrollToTop : Int = 0

    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Replaced with a fresh list on every fetch; once fetchListingFromNative has run, index 0
     * holds the header model and playlists follow.
     */
    private var playlistListingModel = ArrayList<PlaylistListingModel>()
    private var playlistListingAdapter: PlaylistListingAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Returning the cached view skips the lookups, the listener and the adapter setup, so they
        // run only once per fragment instance.
        if (fragmentView != null) {
            return fragmentView
        }
        fragmentView = inflater.inflate(R.layout.fragment_playlist_listing, container, false)
        StaticClass.getHomeActivityContext().hideKeyboardFull()
        audioRecyclerView = fragmentView!!.findViewById(R.id.audioRecyclerView)
        createCustomPlaylistText = fragmentView!!.findViewById(R.id.createCustomPlaylistText)
        sideIndex = fragmentView!!.findViewById(R.id.sideIndex)
        listingLayout = fragmentView!!.findViewById(R.id.listingLayout)
        // Forwards every raw touch on the side index to the detector; its result decides whether
        // the view keeps receiving the rest of the gesture.
        sideIndex.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return gesture.onTouchEvent(event)
            }
        })
        playlistListingAdapter = PlaylistListingAdapter(requireActivity(),playlistListingModel,this)
        audioRecyclerView.setHasFixedSize(true)
        mLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity!!.applicationContext)
        audioRecyclerView.layoutManager = mLayoutManager
        audioRecyclerView.adapter = playlistListingAdapter
        // Builds the letter column here, using whatever height sideIndex reports at this point.
        updateList()
        return fragmentView
    }

    fun fetchInitialData(){
        StaticClass.getHomeActivityContext().modifyHeader(fragmentTitle)
        fetchListingFromNative()
    }

    val fragmentTitle: String
        get() {
            return SwordNScale.getCurrentContext().resources.getString(R.string.library)
        }

    /**
     * Re-reads the playlists and resets the bottom margin on every resume, then sets the downloads
     * and playlist-content flags to 0.
     */
    override fun onResume() {
        super.onResume()
        fetchInitialData()
        StaticClass.getHomeActivityContext().modifyHeader(fragmentTitle)
        setBottomMargin()
        StaticClass.setDownloadsActive(0)
        StaticClass.setPlaylistContentActive(0)
    }


    fun fetchListingFromNative(){

        // The adapter keeps receiving rows only through setListing in setUp, so replacing this
        // list does not touch what is already displayed.
        playlistListingModel = ArrayList()

        val audioListing = getListingFromNative()
        // With no playlists, the prompt text is shown and the list ends up holding only the header
        // row.
        if (audioListing.count == 0){
            createCustomPlaylistText.visibility = View.VISIBLE
        } else{
            createCustomPlaylistText.visibility = View.GONE
            while (audioListing.moveToNext()) {

                val playListDataObject = JSONObject()
                // Cursor column 1 is read as the title and column 0 as the id; the id also keys
                // the lookup of stored entries.
                playListDataObject.put("playListTitle", audioListing.getString(1))
                playListDataObject.put("playListId", audioListing.getString(0))

                var playlistCount = 0
                val playListAudioListing = SwordNScale.getBravaLorRoomDatabase().getCustomPlaylistDao().getCustomListingFromPlaylistId(audioListing.getString(0))
                // A null or empty stored value counts as 0 entries; otherwise the count is the
                // JSON array length, e.g. a stored "[{..},{..},{..}]" gives 3.
                if(playListAudioListing!=null && playListAudioListing!="") {
                    playlistCount = JSONArray(playListAudioListing).length()
                }
                // Every field is stored as a string, with "0" marking a normal row and "1" marking
                // the header.
                playListDataObject.put("playListCount", "" + playlistCount)
                playListDataObject.put("selected", "")
                playListDataObject.put("viewType", "0")
                val model = PlaylistListingModel()
                model.data = playListDataObject.toString()
                playlistListingModel.add(model)
            }
        }

        val headerObject = JSONObject()
        headerObject.put("playListTitle", "")
        headerObject.put("playListId", "")
        headerObject.put("playListCount", "")
        headerObject.put("selected", "")
        headerObject.put("viewType", "1")
        val model = PlaylistListingModel()
        model.data = headerObject.toString()
        // The header is inserted at position 0 after all rows are added, which setUp relies on
        // when it treats index 0 as the header.
        playlistListingModel.add(0, model)
        // The cursor is closed only after every row has been read and the header added.
        audioListing.close()

        setUp()
    }

    /**
     * Returns the DAO's open cursor; the caller owns it and must close it.
     */
    private fun getListingFromNative(): Cursor {

        val swordNScaleRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
        val customPlaylistDao = swordNScaleRoomDatabase.customPlaylistDao
        var audioListing = customPlaylistDao.playListNameAndId
        return audioListing
    }

    /**
     * Both teardown callbacks close the home activity's dialog and hide the chosen-letter display,
     * guarded by a null check on the activity.
     */
    override fun onDestroyView() {
        if (StaticClass.getHomeActivityContext() != null) {
            StaticClass.getHomeActivityContext().closeDialog()
            StaticClass.getHomeActivityContext().hideChosenAlphabet()
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        if (StaticClass.getHomeActivityContext() != null) {
            StaticClass.getHomeActivityContext().closeDialog()
            StaticClass.getHomeActivityContext().hideChosenAlphabet()
        }
        super.onDetach()
    }

    /**
     * Reuses the instance stored in StaticClass and creates one only when none is stored, so
     * repeated calls return the same fragment.
     */
    fun newInstance(): PlaylistFragment {
        if(StaticClass.getPlaylistFragment() == null) {
            fragment = PlaylistFragment()
            StaticClass.setPlaylistFragment(fragment)
        }
        return StaticClass.getPlaylistFragment()
    }

    /**
     * Walks the models in order and groups titles by first character, recording in sections the
     * first item position for each new starting character.
     */
    private fun setUp() {
        val items = ArrayList<Any>()
        var prevStartingChar: String? = null
        val p = Pattern.compile("[0-9]")
        var lastIndex = 0
        for (i in playlistListingModel.indices) {
            // Index 0 is always mapped to a Header row, so the models at index 1 and up become
            // Items.
            if (i == 0) {
                items.add(PlaylistListingAdapter.Header())
            } else {
                val curStartingChar = playlistListingModel[i].playListTitle.toString().substring(0, 1)
                var startingChar = curStartingChar

                // Any title that begins with a digit falls into the "#" group, e.g. "7 Songs" and
                // "99 Tracks" share one section.
                if (p.matcher(startingChar).matches()) {
                    startingChar = "#"
                }

                // When the starting character changes, lastIndex advances to the current item
                // count, so the new group's first position is stored next.
                if (prevStartingChar != null && startingChar != prevStartingChar) {
                    // Section bounds: letter, first position, last position
                    val section = arrayOf<Any>(prevStartingChar.toUpperCase(Locale.UK), lastIndex, items.size - 1)
                    lastIndex = items.size
                }
                // Only the first title of each run writes to sections; repeated starting
                // characters keep the earlier position.
                if (startingChar != prevStartingChar)
                    sections[startingChar] = lastIndex
                val item = PlaylistListingAdapter.Item(playlistListingModel[i].podcastData.toString())

                items.add(item)
                // Adds an item
                prevStartingChar = startingChar
            }
        }
        if (prevStartingChar != null) {
            val section = arrayOf<Any>(prevStartingChar.toUpperCase(Locale.UK), lastIndex, items.size - 1)
        }
        // Hands the built rows to the adapter and resets the scroll to the top.
        playlistListingAdapter!!.setListing(items)
        audioRecyclerView.scrollToPosition(0)
    }

    private val alphabet = ArrayList<String>()

    private fun updateList() {

        alphabet.clear()
        // The index has 27 entries: "#" for digits, then A to Z.
        val alphabetString = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"

        for (element in alphabetString) {
            alphabet.add(element.toString())
        }

        sideIndex.removeAllViews()

        indexListSize = alphabet.size
        if (indexListSize < 1) {
            return
        }

        // Allows roughly one label per 20 px of column height; the list size is halved until it
        // fits, and delta becomes the step between shown letters.
        val indexMaxSize = Math.floor((sideIndex.getHeight() / 20).toDouble()).toInt()
        var tmpIndexListSize = indexListSize
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize /= 2
        }
        val delta: Double
        if (tmpIndexListSize > 0) {
            // Traced for a 200 px column: the cap is 10, 27 halves to 13 then 6, and 27/6 gives a
            // step of 4, so letters 1, 5, 9 up to 25 are shown (7 labels). Below 20 px the cap is
            // 0, the size halves down to 0, and the step falls back to 1.
            delta = (indexListSize / tmpIndexListSize).toDouble()
        } else {
            delta = 1.toDouble()
        }

        // Positions are 1-based, so one is subtracted before indexing the alphabet.
        var i = 1.toDouble()
        while (i <= indexListSize) {
            val index = alphabet.get(i.toInt() - 1)
            var displayedIndex = index[0].toString()
            val tv = TextView(activity)
            val tv1 = TextView(activity)
            tv.setText(displayedIndex)
            tv1.setText(displayedIndex)
            tv.setGravity(Gravity.CENTER)
            tv.setTextSize(9f)
            tv1.setGravity(Gravity.CENTER)
            tv.setTextColor(SwordNScale.getCurrentContext().resources.getColor(R.color.highlightColor))
            tv1.setTextColor(Color.WHITE)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
            tv.setLayoutParams(params)
            tv1.setLayoutParams(params)
            sideIndex.addView(tv)
            i += delta
        }

        // Caches the height for displayListItem, which also re-reads it before each use.
        sideIndexHeight = sideIndex.height
    }

    private var indexListSize: Int = 0
    private var sideIndexHeight: Int = 0
    /**
     * Maps a starting character to the first adapter position of its group, as filled in by setUp.
     */
    private val sections = HashMap<String, Int>()

    private var sideIndexX: Float = 0.toFloat()
    private var sideIndexY: Float = 0.toFloat()
    /**
     * Keeps the finger's position inside the side index: onDown records the absolute coordinates
     * and onScroll applies movement deltas from there.
     */
    private val gesture = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
        @Override
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX:Float, distanceY: Float) : Boolean {
            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them moves the stored point along with the finger.
            sideIndexX = sideIndexX - distanceX
            sideIndexY = sideIndexY - distanceY

            if (sideIndexX >= 0 && sideIndexY >= 0) {
				displayListItem()
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        // Starts each gesture at the touch point and reacts to it at once.
        override fun onDown(e: MotionEvent) : Boolean {

            sideIndexX = e.x
            sideIndexY = e.y

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem()
            }
            // Returning true for the down event keeps the touch stream flowing, so the scroll
            // callbacks that follow still arrive.
            return true
        }
    })

    /**
     * Maps the stored Y to a letter by dividing the column height evenly across all 27 letters,
     * e.g. a 540 px column gives 20 px per letter, and Y = 45 gives index 2, "B". An index past
     * the end throws, and the catch absorbs it.
     */
    fun displayListItem() {
        try {
            sideIndexHeight = sideIndex.height
            // compute number of pixels for every side index item
            val itemHeight = sideIndexHeight / indexListSize.toDouble()

            // compute the item index for given event position belongs to
            val itemPosition = (sideIndexY / itemHeight).toInt()
            // The letter is reported only when at least one playlist exists besides the header.
            if(playlistListingModel.size>1){
                StaticClass.getHomeActivityContext().setChosenAlphabet(alphabet.get(itemPosition))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the first model after the header whose title starts with the letter, ignoring case,
     * then scrolls it to the top of the list.
     */
    fun scrollToListing(letter: String){
        var isVisibleInList = false
        var index = 0
        for (i in playlistListingModel.indices) {
            if (i > 0) {
                // "#" matches as soon as any playlist exists and targets position 0, so the header
                // is scrolled into view.
                if(letter == "#"){
                    isVisibleInList = true
                    index = 0
                    break
                }
                else{
                    // An empty title ends the search, leaving isVisibleInList false unless an
                    // earlier row already matched.
                    if (playlistListingModel[i].playListTitle!!.isNotEmpty()) {
                        val listingName = playlistListingModel[i].playListTitle.toString()
                        val curStartingChar = listingName.substring(0, 1)
                        if(curStartingChar.equals(letter,true)){
                            isVisibleInList = true
                            index = i
                            break
                        }
                    }
                    else{
                        break
                    }
                }
            }
        }
        if(isVisibleInList){
            if(letter == "#"){
                StaticClass.getHomeActivityContext().expandAppBar()
            }else{
                StaticClass.getHomeActivityContext().collapseBar()
            }
            // The scroll runs 200 ms later, after the app bar expand or collapse has been
            // requested.
            audioRecyclerView.postDelayed({
                mLayoutManager.scrollToPositionWithOffset(index, 0)
            }, 200)
        }
    }

    /**
     * Gives the list and the side index the same bottom margin so neither is drawn under the
     * bottom controls. Any failure, such as a missing layout param type, is printed and skipped.
     */
    fun setBottomMargin(){
        try{
            val bottomLayoutHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bottomLayoutHeight).toInt()
            val audioLayoutHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight).toInt()
            val scrollerLayoutParams = listingLayout.layoutParams as ViewGroup.MarginLayoutParams
            val sideIndexLayoutParams = sideIndex.layoutParams as ViewGroup.MarginLayoutParams

            // The audio layout height is added only when the home activity's playerActive equals
            // "1"; the buffer height is then added in either case.
            var bottomMargin = if(StaticClass.getHomeActivityContext().playerActive == "1") (bottomLayoutHeight + audioLayoutHeight) else bottomLayoutHeight
            bottomMargin += StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight).toInt()
            sideIndexLayoutParams.bottomMargin = bottomMargin
            scrollerLayoutParams.bottomMargin = bottomMargin
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns the fixed value 3.
     */
    fun getFragmentIndex(): Int {
        return 3
    }
}
