/*
 * Shows the downloaded podcast episodes read from the Room database, with a text search and an
 * edit mode for reordering and removing items. Cursor rows are turned into AudioListingModel
 * objects and kept in three lists: downloadedPodcastModel is what is shown, duplicateList is an
 * unfiltered snapshot of the last normal fetch, and fullDownloadedPodcastModel is the edit-mode
 * list. The 0/1 flags searchActive and editActive decide which list each method reads and which
 * one it hands to the adapter through setListing. onCreateView must run before attachHelper, the
 * search methods or setBottomMargin, because they use its lateinit views and touch helper. Header,
 * menu and keyboard state are pushed to the home activity reached through StaticClass.
 */
package com.telnolor.bravalor.fragment

import android.app.Activity
import android.database.Cursor
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.ItemMoveCallback
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.DownloadedPodcastListingAdapter
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.utilities.StaticClass

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the click listener for the search box, search icon, cancel button and keyboard
 * overlay, and onClick picks the branch by view id.
 */
class DownloadedPodcastListingFragment : Fragment(), View.OnClickListener{

    /**
     * Cached inflated view; once it is set, onCreateView returns it as is, so views, listeners and
     * the adapter are built once per instance.
     */
    private var fragmentView : View ? = null

    private lateinit var listingLayout : RelativeLayout
    private lateinit var itemRecyclerView : RecyclerView

    private lateinit var downloadedPodcastListingAdapter : DownloadedPodcastListingAdapter
    private lateinit var touchHelper : ItemTouchHelper
    lateinit var fragment : DownloadedPodcastListingFragment
    /**
     * List shown outside edit mode; filterListing clears and refills it, so while a search is
     * active it holds only the matches.
     */
    var downloadedPodcastModel = arrayListOf<AudioListingModel>()
    /**
     * Edit-mode list, filled only from rows the DAO returns for the "1" flag; listReordered and
     * podcastRemoved change it in place.
     */
    var fullDownloadedPodcastModel = arrayListOf<AudioListingModel>()

    lateinit var searchBoxLayout : RelativeLayout
    lateinit var cancelSearch : ImageView
    private lateinit var searchEditText : EditText
    lateinit var searchIcon : ImageView

    private lateinit var emptyTextView : TextView

    /**
     * Both flags take only 0 or 1: searchActive 1 means a filter result is shown, and editActive 1
     * means the drag helper is attached and the edit list is the source.
     */
    var searchActive = 0
    var editActive = 0

    private var objectList = arrayListOf<JSONObject>()
    private var fullDownloadedObjectList = arrayListOf<JSONObject>()

    /**
     * Filled by podcastRemoved during edit mode and emptied by detachHelper when the edit is saved
     * or reverted.
     */
    var idsRemoved = arrayListOf<String>()
    var positionsRemoved = arrayListOf<Int>()

    var currentlyPlayingDeleted = 0
    var currentModel : AudioListingModel? = null

    /**
     * Unfiltered snapshot of the last normal fetch; filterListing searches it and the cancel
     * button restores the shown list from it.
     */
    private var duplicateList = arrayListOf<AudioListingModel>()

    private lateinit var customToast : Toast
    private var currentMessage = ""

    /**
     * Overlay shown by showKeyboardOpenLayout; tapping it hides the overlay, the cursor and the
     * keyboard.
     */
    private lateinit var keyboardVisibleLayout : RelativeLayout

    override fun onClick(v: View?) {
        when(v?.id){
                 // Tapping the box only shows the cursor; filtering waits for the search icon or
                 // the IME search action.
                 R.id.searchBox ->{
                     searchEditText.isCursorVisible = true
                 }
                 // The IME search action reaches this branch through performClick, so both paths
                 // trim the query before filtering.
                 R.id.searchIcon ->{
                     //search here
                     filterListing(searchEditText.text.toString().trim())
                     hideKeyboard()
                 }
                 R.id.keyboardVisibleLayout ->{
                     if(StaticClass.getHomeActivityContext() != null) {
                         //no need to show the cursor of the search box
                         keyboardVisibleLayout.visibility = View.GONE
                         searchEditText.isCursorVisible = false
                         StaticClass.getHomeActivityContext().hideKeyboardOnTouch()
                     }
                 }
                 R.id.cancelSearch ->{
                     // Reset before setText so the text watcher sees empty text with no active
                     // search and hides the cancel button.
                     searchActive = 0
                     searchEditText.setText("")
                     // In edit mode the full edit list is shown again; otherwise the normal list
                     // is rebuilt from the snapshot.
                     if(editActive==1){
                         downloadedPodcastListingAdapter.setListing(fullDownloadedPodcastModel)
                     }else {
                         // Contents are copied rather than the reference shared, so a later
                         // clear() in filterListing cannot empty duplicateList, which
                         // filterListing reads from.
                         downloadedPodcastModel.clear()
                         downloadedPodcastModel.addAll(duplicateList)

                         // An empty result shows the empty text and passes 1 to
                         // showHideEditOption; otherwise 2 is passed. filterListing and
                         // fetchFullDownloadedPodcast use the same pairing.
                         if (downloadedPodcastModel.size == 0) {
                             emptyTextView.visibility = View.VISIBLE
                             StaticClass.getHomeActivityContext().showHideEditOption(1)
                         } else {
                             emptyTextView.visibility = View.GONE
                             StaticClass.getHomeActivityContext().showHideEditOption(2)
                         }

                         downloadedPodcastListingAdapter.setListing(downloadedPodcastModel)
                     }
                     hideKeyboard()
                     cancelSearch.visibility = View.GONE
                     searchEditText.isCursorVisible = false
                 }
            }
    }

    /**
     * Returns the constant 5.
     */
    fun getFragmentIndex() = 5

    /**
     * Keeps the names that contain the query, ignoring case, taken from the edit list in edit mode
     * or from duplicateList otherwise. Example: "war" matches "Sword War" and "WARFARE". An empty
     * query matches every item, because contains("") is true. A null name becomes the text "null"
     * in the template.
     */
    private fun filterListing(search : String){
            searchActive = 1
            // Cleared before the rebuild, so the list holds only the new matches; neither source
            // list is this one.
            downloadedPodcastModel.clear()
            if(editActive==1){
                for(i in 0 until fullDownloadedPodcastModel.size){
                    if("${fullDownloadedPodcastModel[i].getAudioName()}".contains(search, ignoreCase = true)){
                        downloadedPodcastModel.add(fullDownloadedPodcastModel[i])
                    }
                }
            }else{
                for(i in 0 until duplicateList.size){
                    if("${duplicateList[i].getAudioName()}".contains(search, ignoreCase = true)){
                        downloadedPodcastModel.add(duplicateList[i])
                    }
                }
            }

            if(downloadedPodcastModel.size == 0){
                emptyTextView.visibility = View.VISIBLE
                StaticClass.getHomeActivityContext().showHideEditOption(1)
            }else{
                emptyTextView.visibility = View.GONE
                StaticClass.getHomeActivityContext().showHideEditOption(2)
            }
            downloadedPodcastListingAdapter.setListing(downloadedPodcastModel)
            searchEditText.isCursorVisible = false
    }

    /**
     * Returns the instance stored in StaticClass, creating and storing one only when none exists,
     * so repeated calls give the same fragment.
     */
    fun newInstance(): DownloadedPodcastListingFragment{
        if(StaticClass.getDownloadedPodcastListingFragment()==null) {
            fragment = DownloadedPodcastListingFragment()
            StaticClass.setDownloadedPodcastListingFragment(fragment)
        }
        return StaticClass.getDownloadedPodcastListingFragment()
    }

    private var fragmentCreated = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View ? {
        // If the view is cached, the views, listeners and adapter found earlier stay in use and
        // nothing below runs again.
        fragmentCreated = 1
        if(fragmentView!=null){
            return fragmentView
        }
        fragmentView =
            inflater.inflate(R.layout.fragment_downloaded_podcast_listing, container, false)

        customToast = Toast.makeText(SwordNScale.getCurrentContext(),"",Toast.LENGTH_SHORT)

        StaticClass.getHomeActivityContext().hideKeyboardFull()

        // Created once here with the current shown list; later fetches replace its content through
        // setListing rather than making a new adapter.
        downloadedPodcastListingAdapter = DownloadedPodcastListingAdapter(requireActivity(),
        downloadedPodcastModel,
        this)

        itemRecyclerView = fragmentView!!.findViewById(R.id.audioRecyclerView)
        searchBoxLayout = fragmentView!!.findViewById(R.id.searchBoxLayout)
        searchEditText = fragmentView!!.findViewById(R.id.searchBox)
        searchIcon = fragmentView!!.findViewById(R.id.searchIcon)
        cancelSearch = fragmentView!!.findViewById(R.id.cancelSearch)
        listingLayout = fragmentView!!.findViewById(R.id.listingLayout)
        emptyTextView = fragmentView!!.findViewById(R.id.emptyTextView)
        keyboardVisibleLayout = fragmentView!!.findViewById(R.id.keyboardVisibleLayout)

        //add listener to the edit text to show cancel button
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                qty: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            // The cancel button shows while there is text, and also with empty text while a search
            // is active, so the user can still bring back the unfiltered list.
            override fun onTextChanged(
                qty: CharSequence, start: Int,
                before: Int, count: Int
            ) {
                if (qty.isNotEmpty()) {
                    cancelSearch.visibility = View.VISIBLE
                } else {
                    //if search is active, cancel button must show if qty is completely cleared up
                    if(searchActive==1){
                        cancelSearch.visibility = View.VISIBLE
                    }else {
                        cancelSearch.visibility = View.GONE
                    }
                }
            }
        })

        searchIcon.setOnClickListener(this)
        cancelSearch.setOnClickListener(this)
        searchEditText.setOnClickListener(this)
        keyboardVisibleLayout.setOnClickListener(this)

        // Every editor action is consumed by returning true; only the search action starts
        // filtering, by clicking the search icon.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchIcon.performClick()
            }
            true
        }

        // Clips the search box's children to the outline of its background.
        searchBoxLayout.clipToOutline = true
        itemRecyclerView.layoutManager = LinearLayoutManager(activity!!.applicationContext)
        itemRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
        )
        itemRecyclerView.itemAnimator = DefaultItemAnimator()
        itemRecyclerView.adapter = downloadedPodcastListingAdapter
        // Drag support is prepared here but only attached in attachHelper; the cast throws
        // ClassCastException if the adapter does not implement ItemTouchHelperContract.
        touchHelper = ItemTouchHelper(ItemMoveCallback(downloadedPodcastListingAdapter as ItemMoveCallback.ItemTouchHelperContract))

        searchEditText.setText("")
        searchEditText.hint = StaticClass.getHomeActivityContext().resources.getString(R.string.search_downloads)

        // Hides the keyboard on any touch of the list and returns false, so scrolling and item
        // taps still work.
        itemRecyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideKeyboard()
                return false
            }
        })

        return fragmentView
    }

    /**
     * Replaces the edit list's contents with the new order, keeping the same list object.
     */
    fun listReordered(modelList: ArrayList<AudioListingModel>){

              fullDownloadedPodcastModel.clear()
              fullDownloadedPodcastModel.addAll(modelList)

    }

    /**
     * Removes the first edit-list entry with this id. The break is needed because removeAt shifts
     * later items and shrinks the list, so going on would skip an item or index past the end.
     * Example: in [a, b, c], removing b (i = 1) records position 1 only when the podcast type is
     * "5" and b is the current podcast. The id is added to idsRemoved in every case where it
     * matches.
     */
    fun podcastRemoved(chosenPodcastId : String){
        for(i in 0 until fullDownloadedPodcastModel.size){
            if(fullDownloadedPodcastModel[i].getAudioId() == chosenPodcastId){
                if(StaticClass.getHomeActivityContext().currentPodcastType() == "5" && chosenPodcastId == SwordNScale.currentPodcastId){
                    positionsRemoved.add(i)
                    currentModel = fullDownloadedPodcastModel[i]
                    SwordNScale.playingPodcastDeletedId = chosenPodcastId
                }
                idsRemoved.add(chosenPodcastId)
                fullDownloadedPodcastModel.removeAt(i)
                break
            }
        }
        downloadedPodcastListingAdapter.setListing(fullDownloadedPodcastModel)
        // With a search active, the filter runs again so the shown matches also lose the removed
        // item.
        if(searchActive==1){
            filterListing(searchEditText.text.toString())
        }
    }

    /**
     * editActive is set before fetchFullDownloadedPodcast because that method may call
     * filterListing, which reads this flag to search the edit list. Requires onCreateView to have
     * run so that touchHelper and itemRecyclerView are initialised.
     */
    @Throws(JSONException::class)
    fun attachHelper(){
        editActive = 1
        touchHelper.attachToRecyclerView(itemRecyclerView)
        fetchFullDownloadedPodcast()
        StaticClass.getHomeActivityContext().editActive()
    }

    fun updateDBRecordsSequence(){
        downloadedPodcastListingAdapter.updateSequenceInDB()
    }

    /**
     * Attaching to null removes drag handling; the removal records are discarded whether the edit
     * was saved or reverted.
     */
    private fun detachHelper(){
        editActive = 0
        touchHelper.attachToRecyclerView(null)
        StaticClass.getHomeActivityContext().editInactive()
        idsRemoved.clear()
        positionsRemoved.clear()
    }

    /**
     * Since editActive is already 0, the cancel click takes the normal branch, so the reload below
     * runs with neither flag set and rebuilds from the database.
     */
    fun refreshListingOnSave(){
        detachHelper()
        if(searchActive==1){
            cancelSearch()
        }
        fetchInitialData()
    }

    /**
     * Unlike refreshListingOnSave, any search stays active, so the fetch only re-sets the
     * currently filtered list.
     */
    fun revertListing(){
        detachHelper()
        fetchInitialData()
    }

    fun fetchInitialData(){
        fetchDownloadedPodcast()
    }

    /**
     * Reloads on every resume, then updates the home header, the app bar and the downloads-active
     * flag.
     */
    override fun onResume() {
        super.onResume()
        Log.v(" test ", " on resume gets called ")
        //fetch data

            fetchInitialData()
            StaticClass.getHomeActivityContext().modifyHeader(getFragmentTitle())
            StaticClass.getHomeActivityContext().showHideAppBar(1)
            StaticClass.getHomeActivityContext().setFragmentTitle(getFragmentTitle())

            setBottomMargin()

        StaticClass.setDownloadsActive(1)
    }

    /**
     * Bottom margin = bottomLayoutHeight + bufferHeight, plus modifiedAudioLayoutHeight while the
     * player is active ("1"). Example: if these resolve to 56, 8 and 64 px, the margin is 128 px
     * with the player active and 64 px without. Each dimension is truncated with toInt on its own.
     * Any exception is only printed.
     */
    fun setBottomMargin(){
        try {
            val bottomHeight = (StaticClass.getHomeActivityContext().resources
                .getDimension(R.dimen.bottomLayoutHeight)).toInt()
            val customHeight =
                (StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight)).toInt()
            val params = listingLayout.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = (if (StaticClass.getHomeActivityContext().getPlayerActive() == "1") {
                    bottomHeight + customHeight
                } else {
                    bottomHeight
                }) + (StaticClass.getHomeActivityContext().resources
                    .getDimension(R.dimen.bufferHeight)).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFragmentTitle(): String {
        return SwordNScale.getCurrentContext().resources.getString(R.string.downloaded_episodes)
    }

    /**
     * Removes only from the shown list, at the first match, and leaves duplicateList unchanged;
     * the empty text then follows the new size.
     */
    fun updateListing(podcastId : String){
        for(i in 0 until downloadedPodcastModel.size){
            if(downloadedPodcastModel[i].getAudioId() == podcastId){
                downloadedPodcastModel.removeAt(i)
                break
            }
        }
        downloadedPodcastListingAdapter.setListing(downloadedPodcastModel)

        if(downloadedPodcastModel.size == 0){
            showEmptyText()
        }else{
            hideEmptyText()
        }
    }

    /**
     * A search keeps the current matches, and edit mode reuses the edit list; only the normal case
     * queries the database.
     */
    private fun fetchDownloadedPodcast(){
        if(searchActive==1){
            downloadedPodcastListingAdapter.setListing(downloadedPodcastModel)
        }else{
            if(editActive==1){
                downloadedPodcastListingAdapter.setListing(fullDownloadedPodcastModel)
            }else {

                //fetch and set
                duplicateList = arrayListOf()
                downloadedPodcastModel = arrayListOf()
                fullDownloadedPodcastModel = arrayListOf()
                objectList = arrayListOf()

                // Each cursor row holds the JSON data in column 0, the media and thumb links in
                // columns 1 and 2, and a flag in column 4.
                val podcastCursor = getDownloadedListing()
                while (podcastCursor.moveToNext()) {
                    val dataJson = JSONObject(podcastCursor.getString(0))
                    // This local shadows the field, so the field is reached through this below.
                    val downloadedPodcastModel = AudioListingModel()
                    val newModel: String

                    val mediaLink: String
                    val thumbLink: String

                    // Flag "1" takes the links from the dedicated columns with newModel "0"; other
                    // rows read them from the JSON with newModel "1".
                    if (podcastCursor.getString(4).toString() == "1") {
                        //get data from the special columns only

                        mediaLink = podcastCursor.getString(1)
                        thumbLink = podcastCursor.getString(2)
                        newModel = "0"

                    } else {

                        // If media_url is empty, regular_link is used instead. org.json getString
                        // throws JSONException when a key is absent.
                        mediaLink = if ((dataJson.getString("media_url") == null || dataJson.getString("media_url")
                                .isEmpty())
                        ) {
                            dataJson.getString("regular_link")
                        } else {
                            dataJson.getString("media_url")
                        }
                        thumbLink = dataJson.getString("thumb_url")
                        newModel = "1"
                    }
                    downloadedPodcastModel.setData(
                        dataJson.toString(),
                        mediaLink,
                        thumbLink,
                        newModel,
                        1,
                        "5",
                        "0"
                    )
                    this.downloadedPodcastModel.add(downloadedPodcastModel)
                }

                if (downloadedPodcastListingAdapter == null) {
                    downloadedPodcastListingAdapter =
                        DownloadedPodcastListingAdapter(requireActivity(),
                            downloadedPodcastModel,
                                this)
                }

                // The snapshot is taken only after every row has been added.
                duplicateList.addAll(downloadedPodcastModel)

                //pass the listing to the adapter
                downloadedPodcastListingAdapter.setListing(downloadedPodcastModel)
                if (downloadedPodcastModel.size == 0) {
                    showEmptyText()
                } else {
                    hideEmptyText()
                }
                podcastCursor.close()
            }
        }

        // Counts rows with the "1" flag in every branch, and use closes that cursor. Option 2 is
        // shown when any exist and option 1 when none do; edit mode then forces option 1.
        if (getFullDownloadedListing().use { it.count } > 0) {
            StaticClass.getHomeActivityContext().showHideMoreOption(2)
        } else {
            StaticClass.getHomeActivityContext().showHideMoreOption(1)
        }

        if(editActive==1){
            StaticClass.getHomeActivityContext().editActive()
            StaticClass.getHomeActivityContext().showHideMoreOption(1)
        }

        //scroll to the top
        if(downloadedPodcastListingAdapter.itemCount>0){
            itemRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * An empty list always hides the more option.
     */
    private fun showEmptyText(){
        emptyTextView.visibility = View.VISIBLE
        StaticClass.getHomeActivityContext().showHideMoreOption(1)
    }
    /**
     * A non-empty list shows the more option only if at least one row has the "1" flag.
     */
    private fun hideEmptyText(){
        emptyTextView.visibility = View.GONE
        if (getFullDownloadedListing().use { it.count } > 0) {
            StaticClass.getHomeActivityContext().showHideMoreOption(2)
        } else {
            StaticClass.getHomeActivityContext().showHideMoreOption(1)
        }
    }

    private fun getDownloadedListing() : Cursor =
        SwordNScale.getBravaLorRoomDatabase().getDownloadedPodcastDao().getDownloadedPodcastData()

    /**
     * Same DAO query as getPartiallyDownloaded below, with "1" here and "0" there.
     */
    private fun getFullDownloadedListing() : Cursor =
        SwordNScale.getBravaLorRoomDatabase().getDownloadedPodcastDao().getFullyDownloadedPodcastData("1")

    private fun getPartiallyDownloaded() : Cursor =
        SwordNScale.getBravaLorRoomDatabase().getDownloadedPodcastDao().getFullyDownloadedPodcastData("0")

    /**
     * If the fragment is detached, activity is null, the cast of null to a non-null type throws,
     * and the catch leaves the call with no effect.
     */
    fun hideKeyboard(){
        try {
            val inputMethodManager: InputMethodManager = activity?.getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        }
        catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Unlike the normal fetch, links always come from columns 1 and 2 with newModel "0". When a
     * search is active, filterListing replaces the shown list with the matches. The empty check
     * after it uses the unfiltered size, so the final edit-option state follows the full list.
     */
    @Throws(JSONException::class)
    private fun fetchFullDownloadedPodcast(){

        //fetch from db and pass the listing to the adapter

        fullDownloadedPodcastModel = arrayListOf()
        fullDownloadedObjectList = arrayListOf()

        val podcastCursor = getFullDownloadedListing()
        while(podcastCursor.moveToNext()){
            val dataJson =  JSONObject(podcastCursor.getString(0))
            val fullDownloadedPodcastModel = AudioListingModel()
            fullDownloadedPodcastModel.setData(
                dataJson.toString(),
                podcastCursor.getString(1),
                podcastCursor.getString(2),
                "0",
                1,
                "5",
                "0"
            )
            this.fullDownloadedPodcastModel.add(fullDownloadedPodcastModel)
        }

        if(downloadedPodcastListingAdapter == null){
            downloadedPodcastListingAdapter =
                DownloadedPodcastListingAdapter(requireActivity(),
                                               fullDownloadedPodcastModel,
                                             this)
        }
        downloadedPodcastListingAdapter.setListing(fullDownloadedPodcastModel)
        //if a search is still active, re-search should be done
        if(searchActive==1){
            filterListing(searchEditText.text.toString())
        }
        if(fullDownloadedPodcastModel.size == 0){
            emptyTextView.visibility = View.VISIBLE
            StaticClass.getHomeActivityContext().showHideEditOption(1)
        }else{
            emptyTextView.visibility = View.GONE
            StaticClass.getHomeActivityContext().showHideEditOption(2)
        }

        podcastCursor.close()
    }

    /**
     * Makes a new short toast with the given text each time it is called.
     */
    fun showToast(newMessage : String){
        Toast.makeText(context,newMessage,Toast.LENGTH_SHORT).show()
    }

    /**
     * Re-sets the list for the current mode to redraw the rows; edit mode with an empty edit list
     * takes the normal branch. Exceptions from setListing are ignored.
     */
    fun refreshListing(){

        if(editActive == 1 && fullDownloadedPodcastModel.size>0){
            for(i in 0 until fullDownloadedPodcastModel.size){
                if(fullDownloadedPodcastModel[i].getAudioId() == SwordNScale.currentPodcastId){
                    break
                }
            }

            try {
                downloadedPodcastListingAdapter.setListing(fullDownloadedPodcastModel)
            }
            catch (e : Exception){

            }
        }else{
            for(i in 0 until downloadedPodcastModel.size){
                if(downloadedPodcastModel[i].getAudioId() == SwordNScale.currentPodcastId){
                    break
                }
            }
            try {
                downloadedPodcastListingAdapter.setListing(downloadedPodcastModel)
            }
            catch (e : Exception){

            }
        }
    }

    /**
     * Forwarded only when the shown list is non-empty; the adapter finds the row by podcastId.
     */
    fun updatePlayingProgress(progress: Int, podcastId: String) {
        if(downloadedPodcastModel.size>0){
            downloadedPodcastListingAdapter.updateViewHolderSeekbar(podcastId,progress)
        }
    }

    fun updateDownloadProgress(progress: Int, podcastId: String) {
        if(downloadedPodcastModel.size>0){
            downloadedPodcastListingAdapter.updateViewHolderProgress(podcastId,progress)
        }
    }

    /**
     * With a search active, the cancel click restores the full listing; otherwise only the text is
     * cleared.
     */
    fun cancelSearch(){
        if(searchActive==1){
            cancelSearch.performClick()
        }else{
            searchActive = 0
            searchEditText.setText("")
        }
    }
    fun showKeyboardOpenLayout(){
        keyboardVisibleLayout.visibility  = View.VISIBLE
    }

    /**
     * The click runs the overlay branch of onClick, which hides the overlay and keyboard only when
     * the home activity context exists; the cursor is hidden here in either case.
     */
    fun hideCursor(){
        keyboardVisibleLayout.performClick()
        searchEditText.isCursorVisible = false
    }
}
