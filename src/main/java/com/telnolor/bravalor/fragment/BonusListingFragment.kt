/*
 * Shows a paged, searchable, hashtag-filtered list of bonus audio posts and keeps a Room copy of
 * it so that rows can still be shown offline. onCreateView wires the views and then calls
 * fetchInitialData, which shows cached hashtags and starts fetchHashtags. The success callback of
 * fetchHashtags calls fetchLiveListing, which sends the offset, filters, query, sort order and
 * latestTimestamp to fetchListing. Each successful page is appended to objectList (raw JSON) and
 * bonusListingModel (adapter rows), the cache is rewritten from objectList, and
 * handleFailedResponse clears the loaders and api_call_made so that scrolling can request the next
 * page. Search, sort, hashtag choice, filters and pull-to-refresh each reset offset, both lists
 * and latestTimestamp before fetching again, and loaders, error screen and player playlist are
 * driven through the home activity that StaticClass returns.
 */
package com.telnolor.bravalor.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telnolor.bravalor.R
import com.telnolor.bravalor.RecyclerViewPositionHelper
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.BonusListingAdapter
import com.telnolor.bravalor.adapter.HashtagListingAdapter
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.models.HashtagListingModel
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BaseBonusListingResponse
import com.telnolor.bravalor.retrofit.models.BaseHashtagListingResponse
import com.telnolor.bravalor.room.entity.BonusListingEntity
import com.telnolor.bravalor.room.entity.HashtagListingEntity
import com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own click listener: onClick dispatches on the view id for the sort layout,
 * keyboard overlay, search icon, clear icon and search box that onCreateView registers.
 */
class BonusListingFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned only by newInstance, and only when StaticClass holds no fragment yet.
     */
    lateinit var fragment: BonusListingFragment

    lateinit var audioRecyclerView                   : RecyclerView
    lateinit var hashtagRecyclerView                 : RecyclerView
    lateinit var scrollDownProgress                  : ProgressBar
    lateinit var searchBoxLayout                     : RelativeLayout
    lateinit var listingLayout                       : RelativeLayout
    lateinit var searchIcon                          : ImageView
    lateinit var cancelSearch                        : ImageView
    private lateinit var keyboardVisibleLayout       : RelativeLayout
    lateinit var recyclerSwipeRefreshLayout          : SwipeRefreshLayout

    private lateinit var emptyTextView               : TextView
    lateinit var bonusListingAdapter                 : BonusListingAdapter
    lateinit var hashtagListingAdapter               : HashtagListingAdapter

    private var fragmentView : View? = null
    private var customToast: Toast? = null


    lateinit var recyclerViewHelper: RecyclerViewPositionHelper
    private lateinit var bonusCall:Call<BaseBonusListingResponse>

    /**
     * Rows handed to bonusListingAdapter: the fetched posts, plus a footer-loader row while one
     * added by addFooterLoader is present. Resets replace this list with a new one rather than
     * clearing it.
     */
    var bonusListingModel = ArrayList<AudioListingModel>()
    var hashtagListingModel = ArrayList<HashtagListingModel>()

    /**
     * Sent as the request's start value. After each successful page it becomes objectList.size,
     * for example 20 after two pages of 10, and every reset sets it back to 0.
     */
    var offset = 0
    /**
     * Row total parsed from the response's count. It stays 0 before any response, and the scroll
     * listener treats 0 as meaning more rows may exist.
     */
    var totalCount = 0
    /**
     * Page size sent with each request. The scroll listener also uses it to prefetch when the last
     * visible position equals objectList.size - limit/2.
     */
    var limit = 10
    /**
     * These request fields are passed unchanged to fetchBonusListing. setFilterParams replaces
     * sort, created and tiers, the search box sets q, and setChosenHashtag sets hashtag.
     */
    var poi_id  = "10056"
    var season_id  = ""
    var hashtag  = ""
    var sort  = "0"
    var q : String = ""
    var tiers  = "11"
    var type  = "3"
    var is_bonus  = "1"
    var created  = "0"


    /**
     * Set to 1 while a listing request, or the initial hashtag load, is pending. It returns to 0
     * in handleFailedResponse or after a hashtag success, and the scroll listener only starts
     * another page while it is 0.
     */
    var api_call_made = 0

    /**
     * Raw JSON of every post fetched since the last reset, with no footer rows. Its size drives
     * offset and the end-of-list test against totalCount, and its contents are what gets written
     * to the cache.
     */
    var objectList = ArrayList<JSONObject>()
    /**
     * JSON form of the hashtag chips. After each successful hashtag fetch it is written to the
     * hashtag cache in the same order as the chips.
     */
    var hashtagObjectList = ArrayList<JSONObject>()


    private lateinit var searchEditText              : EditText
    private lateinit var bonusListingEntity          : BonusListingEntity
    private lateinit var hashtagListingEntity        : HashtagListingEntity

    val actionIndex = 8

    /**
     * Type value passed to fetchHashtags from onCreateView's initial load and from onResume.
     */
    var hashtagType         = "1"
    /**
     * Holds 0 or 1, is toggled by sortListing and is sent as the last request argument. When it is
     * 1, fetchLiveListing empties latestTimestamp before every request.
     */
    var sort_order_asc      = 0
    /**
     * Audio date of the first row after the latest successful page, sent as the timestamp of the
     * next request. Every reset, and the sort value 1, send it empty.
     */
    var latestTimestamp     = ""

    private lateinit var sortLayout                  : RelativeLayout
    private lateinit var sortIcon                    : ImageView
    private lateinit var sortText                    : TextView
    private var currentMessage: String? = ""


    /**
     * Returns the fragment stored in StaticClass, creating and storing one only when none is
     * stored. Repeated calls therefore return the same fragment, together with its kept view and
     * lists.
     */
    fun newInstance(): BonusListingFragment {
        if (StaticClass.getBonusListingFragment() == null) {
            fragment = BonusListingFragment()
            StaticClass.setBonusListingFragment(fragment)
        }
        return StaticClass.getBonusListingFragment()
    }

    /**
     * Single entry point for loading a page. Online it sends all current query fields to
     * fetchListing. Offline it shows a toast and stops the refresh spinner, and it shows the error
     * screen only when there are no rows to keep on screen.
     */
    fun fetchLiveListing(){
        if (sort_order_asc == 1){
            latestTimestamp = ""
        }
        if (isNetworkAvailable()) {
            fetchListing(poi_id,
                "$offset",
                "" + limit,
                season_id,
                hashtag,
                tiers,
                type,
                sort,
                created,
                q,
                is_bonus,
                latestTimestamp,
                "" + sort_order_asc)
        } else {
            if (bonusListingModel.size == 0) {
                StaticClass.getHomeActivityContext().displayErrorScreen()
            }
            val newMessage : String = resources.getString(R.string.no_internet)
            showToast(newMessage)
            recyclerSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Inflates and wires the view only once. Later calls return the stored view, so listeners and
     * adapters are not attached twice and the loaded rows survive the fragment being attached
     * again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        if (fragmentView != null) {
            return fragmentView
        }
        fragmentView           =  inflater.inflate(R.layout.fragment_bonus_listing, container, false)
        StaticClass.getHomeActivityContext().hideKeyboardFull()
        customToast = Toast.makeText(SwordNScale.getCurrentContext(),"", Toast.LENGTH_SHORT)

        // A call with empty arguments that is not enqueued here. It exists so that bonusCall is
        // initialised before fetchListing calls bonusCall.cancel(), which would otherwise throw on
        // an unset lateinit property.
        bonusCall  = ApiManager.getApiService().fetchBonusListing("","","","","","","","","","","", "", "")




        audioRecyclerView             = fragmentView!!.findViewById(R.id.audioRecyclerView)
        hashtagRecyclerView           = fragmentView!!.findViewById(R.id.hashtagRecyclerView)
        scrollDownProgress            = fragmentView!!.findViewById(R.id.scrollDownProgress)
        searchBoxLayout               = fragmentView!!.findViewById(R.id.searchBoxLayout)
        searchEditText                = fragmentView!!.findViewById(R.id.searchBox)
        searchIcon                    = fragmentView!!.findViewById(R.id.searchIcon)
        cancelSearch                  = fragmentView!!.findViewById(R.id.cancelSearch)
        recyclerSwipeRefreshLayout    = fragmentView!!.findViewById(R.id.recyclerSwipeRefreshLayout)
        emptyTextView                 = fragmentView!!.findViewById(R.id.emptyTextView)
        listingLayout                 = fragmentView!!.findViewById(R.id.listingLayout)
        keyboardVisibleLayout         = fragmentView!!.findViewById(R.id.keyboardVisibleLayout)
        sortIcon                      = fragmentView!!.findViewById(R.id.sortIcon)
        sortText                      = fragmentView!!.findViewById(R.id.sortText)
        sortLayout                    = fragmentView!!.findViewById(R.id.sortLayout)

        sortLayout.setOnClickListener(this)





        keyboardVisibleLayout.setOnClickListener(this)

        searchEditText.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The clear icon stays visible while text is typed, or while a search q is applied. An
            // applied search can therefore still be cancelled after the box has been emptied by
            // hand.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.isNotEmpty()){
                    cancelSearch.visibility = View.VISIBLE
                }else{
                    if (q.isNotEmpty()){
                        cancelSearch.visibility = View.VISIBLE
                    }else {
                        cancelSearch.visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        // Pull-to-refresh drops the footer, all rows and latestTimestamp, then reloads from offset
        // 0. Offline it only stops the spinner and shows the no-internet toast.
        recyclerSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isNetworkAvailable()) {
                    latestTimestamp = ""
                    removeFooterLoader()
                    objectList.clear()
                    offset = 0
                    bonusListingModel.clear()
                    StaticClass.getHomeActivityContext().displayTempLayout()
                    fetchLiveListing()
                    // The spinner is forced on after fetchLiveListing starts the request, and the
                    // home loader is turned off, so the refresh spinner is the only loader shown
                    // during the refresh.
                    recyclerSwipeRefreshLayout.isRefreshing = true
                    StaticClass.getHomeActivityContext().manageLoader(0)
                    emptyTextView.visibility = View.GONE
                }else{
                    recyclerSwipeRefreshLayout.isRefreshing = false
                    val newMessage : String = resources.getString(R.string.no_internet)
                    showToast(newMessage)
                }
            }
        })

        // Any touch on the list hides the keyboard. Returning false lets the list still handle the
        // scroll or tap.
        audioRecyclerView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideKeyboard()
                return false
            }
        })




        searchIcon.setOnClickListener(this)
        cancelSearch.setOnClickListener(this)
        searchEditText.setOnClickListener(this)

        // The keyboard's search key takes the same path as tapping the search icon. Because true
        // is returned for every action, the editor's default handling of all actions is consumed.
        searchEditText.setOnEditorActionListener(object  : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchIcon.performClick()
                }
                return true
            }
        })
        searchBoxLayout.setClipToOutline(true)

        // Each adapter receives this fragment as well as the list it starts with.
        bonusListingAdapter = BonusListingAdapter(requireActivity(),bonusListingModel,this)
        hashtagListingAdapter = HashtagListingAdapter(requireActivity(),hashtagListingModel,this)

        // The hashtag chips scroll horizontally above the vertical post list.
        val hashtagLinearLayoutManager = LinearLayoutManager(this.activity!!.applicationContext,LinearLayoutManager.HORIZONTAL,false)
        hashtagRecyclerView.layoutManager = hashtagLinearLayoutManager
        hashtagRecyclerView.adapter = hashtagListingAdapter

        val linearLayoutManager = LinearLayoutManager(this.activity!!.applicationContext)
        audioRecyclerView.layoutManager = linearLayoutManager
        audioRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        audioRecyclerView.itemAnimator = DefaultItemAnimator()
        audioRecyclerView.adapter = bonusListingAdapter
        // Paging happens only when scrolling comes to rest. The listener adds a footer loader at
        // the end of the list, and it fetches the next page either at the bottom or when a
        // prefetch position is reached.
        audioRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE ->
                    {
                        // The helper is rebuilt from the current recycler view on each idle state,
                        // before any position is read.
                        recyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView)
                        val lastVisibleItemPosition = recyclerViewHelper.findLastVisibleItemPosition()



                        if (isNetworkAvailable()){
                            if (bonusListingModel.size >0){
                                // When the last row is fully visible and is not already a footer
                                // (view type "1"), one footer loader is added. For example, with
                                // 10 rows and position 9 fully visible, the list grows to 11 rows.
                                if (recyclerViewHelper.findLastCompletelyVisibleItemPosition() == bonusListingModel.size - 1 &&
                                    bonusListingModel[bonusListingModel.size - 1].getViewType() != "1") {
                                    addFooterLoader()
                                }
                            }
                            // At the bottom, the next page starting at objectList.size is
                            // requested if the total is unknown (0) or not yet reached and no call
                            // is pending. Once objectList.size equals totalCount, the footer is
                            // removed instead.
                            if (!recyclerView.canScrollVertically(1)) {
                                if ( totalCount == 0 || objectList.size < totalCount) {
                                    if (api_call_made == 0){
                                        offset= objectList.size
                                        fetchLiveListing()
                                    }
                                }else if( objectList.size == totalCount){
                                    removeFooterLoader()
                                }
                            }else{
                                // Prefetch before the end. With limit 10 and 20 loaded rows,
                                // coming to rest exactly at visible position 15 requests start 20,
                                // but only while fewer rows than totalCount are loaded.
                                if (lastVisibleItemPosition == objectList.size - limit/2) {
                                    if (api_call_made == 0){
                                        offset= objectList.size
                                        if ( objectList.size < totalCount) {
                                            fetchLiveListing()
                                        }
                                    }
                                }
                            }
                        } else{
                            recyclerSwipeRefreshLayout.isRefreshing = false
                            // Offline, the no-internet toast appears only when the last loaded row
                            // is the last one visible.
                            if (lastVisibleItemPosition == objectList.size - 1){
                                val newMessage : String = resources.getString(R.string.no_internet)
                                showToast(newMessage)
                            }
                        }



                    }
                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        Log.v(" test "," dragging state ")
                    }
                    RecyclerView.SCROLL_STATE_SETTLING ->{
                        Log.v(" test "," settling state ")
                    }
                }
            }
        })

        // Online, the loader and temporary layout appear before the initial load. fetchInitialData
        // runs in both cases, and offline it is what shows the cached rows.
        if (isNetworkAvailable()){
            StaticClass.getHomeActivityContext().manageLoader(1)
            StaticClass.getHomeActivityContext().displayTempLayout()
        }
        fetchInitialData()
        return fragmentView
    }

    /**
     * Turns the home loader off when the view is detached; the view itself stays in fragmentView
     * for reuse. Any exception from the activity call is printed and ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try{
            StaticClass.getHomeActivityContext().manageLoader(0)
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Shows the current q in the search box with the cursor at its end, scrolls to the top, then
     * reloads from offset 0 with empty lists and timestamp.
     */
    fun updateLiveListing(){
        searchEditText.setText(q)
        searchEditText.setSelection(searchEditText.text.length)
        audioRecyclerView.scrollToPosition(0)
        bonusListingModel = ArrayList<AudioListingModel>()
        offset= 0
        objectList = ArrayList<JSONObject>()
        latestTimestamp = ""
        fetchLiveListing()
    }

    /**
     * Each resume sets the header title, re-binds any loaded rows, records this fragment's index
     * and recomputes the bottom margin.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.getHomeActivityContext().modifyHeader(getFragmentTitle())
        if (bonusListingModel.size >0){
            bonusListingAdapter.setListing(bonusListingModel)
        }
        // Records 8, the value getFragmentIndex returns, as the previous fragment index.
        StaticClass.setPreviousFragmentIndex(getFragmentIndex())

        setBottomMargin()

        if (!isNetworkAvailable() && bonusListingModel.size ==0){
            StaticClass.getHomeActivityContext().displayErrorScreen()
        }

        // With nothing loaded and a connection, loading restarts at fetchHashtags, whose success
        // callback then requests the listing.
        if (isNetworkAvailable() && bonusListingModel.size == 0){
            StaticClass.getHomeActivityContext().displayTempLayout()
            StaticClass.getHomeActivityContext().manageLoader(1)
            fetchHashtags(hashtagType)
        }
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.searchIcon -> {
                // The search only runs when the box differs from the applied q. An emptied box is
                // treated as a cancel, and the keyboard is hidden in every case.
                if (searchEditText.text.toString() != q) {
                    if (searchEditText.text.toString() == "") {
                        cancelSearch.performClick()
                    } else {
                        q = searchEditText.text.toString()
                        // A trailing footer row is removed and pushed to the adapter before the
                        // list is replaced with a new empty one.
                        if (bonusListingModel.size > 0) {
                            if (bonusListingModel[bonusListingModel.size - 1].getViewType() == "1") {
                                bonusListingModel.removeAt(bonusListingModel.size - 1)
                                bonusListingAdapter.setListing(bonusListingModel)
                            }
                        }
                        bonusListingModel = ArrayList<AudioListingModel>()
                        offset= 0
                        objectList = ArrayList<JSONObject>()
                        latestTimestamp = ""
                        StaticClass.getHomeActivityContext().displayTempLayout()
                        StaticClass.getHomeActivityContext().manageLoader(1)
                        fetchLiveListing()
                    }
                }
                hideKeyboard()
                searchEditText.isCursorVisible = false
            }
            // Refetches only when a query was applied. The box, hint, keyboard, clear icon and
            // cursor are reset in every case.
            R.id.cancelSearch ->{
                if (q != "") {
                    q= ""
                    bonusListingModel = ArrayList<AudioListingModel>()
                    offset= 0
                    objectList = ArrayList<JSONObject>()
                    latestTimestamp = ""
                    StaticClass.getHomeActivityContext().displayTempLayout()
                    StaticClass.getHomeActivityContext().manageLoader(1)
                    fetchLiveListing()
                }
                searchEditText.text.clear()
                searchEditText.hint = "Search"
                hideKeyboard()
                cancelSearch.visibility = View.GONE
                searchEditText.isCursorVisible = false
            }
            // Tapping the overlay hides it and the cursor, and asks the home activity to hide the
            // keyboard. hideCursor reaches this branch through performClick.
            R.id.keyboardVisibleLayout  ->{
                if (StaticClass.getHomeActivityContext() != null){
                    keyboardVisibleLayout.visibility = View.GONE
                    searchEditText.isCursorVisible = false
                    StaticClass.getHomeActivityContext().hideKeyboardOnTouch()
                }
            }
            R.id.parentLayout ->{

                hideKeyboard()
            }
            // The cursor is shown only once the box is tapped. Searching, cancelling and the
            // overlay hide it again.
            R.id.searchBox  ->{
                searchEditText.isCursorVisible = true
            }
            R.id.sortLayout -> {
                sortListing()
            }
        }
    }

    /**
     * Bottom margin = bottomLayoutHeight + bufferHeight, plus modifiedAudioLayoutHeight while the
     * player reports "1". For example, with dimensions of 56, 8 and 64 pixels and an active
     * player, the margin is 128. Each dimension is truncated to an int first, and any exception,
     * such as layout params of another type, leaves the margin unchanged.
     */
    fun setBottomMargin(){
        try{
            var audioLayoutHeight  = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bottomLayoutHeight).toInt()
            val modifiedAudioLayoutHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight).toInt()

            val params = listingLayout.layoutParams as ViewGroup.MarginLayoutParams
            if (StaticClass.getHomeActivityContext().getPlayerActive() == "1"){
                audioLayoutHeight += modifiedAudioLayoutHeight
            }
            audioLayoutHeight += StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight).toInt()
            params.bottomMargin = audioLayoutHeight
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Runs the hashtag step before the listing step. fetchHashtagFromNative starts the network
     * hashtag request, and its success later requests the listing, so cached rows are in place
     * first.
     */
    private fun fetchInitialData(){
        fetchHashtagFromNative()
        fetchListingFromNative()
    }

    /**
     * Shows the cached hashtag chips at once, then sets api_call_made to 1 before fetchHashtags.
     * The scroll listener therefore cannot page until the hashtag callback clears it. Cached
     * strings that are not valid JSON are skipped.
     */
    private fun fetchHashtagFromNative(){
        hashtagListingModel = ArrayList<HashtagListingModel>()
        hashtagListingModel.clear()
        hashtagObjectList = ArrayList<JSONObject>()
        val sNSList = getHashtags()
        for ( i in 0 until sNSList.size){
            try{
                val sNSObj = JSONObject(sNSList[i])
                val model = HashtagListingModel()
                model.setData(sNSObj.toString())
                hashtagListingModel.add(model)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        hashtagListingAdapter.setListing(hashtagListingModel)
        hashtagListingModel.clear()

        api_call_made = 1

        fetchHashtags(hashtagType)
    }

    /**
     * On success, rebuilds the chips from the response, writes them to the cache and then requests
     * the listing. A non-success or 401 response, or a failure, ends in handleFailedResponse
     * instead.
     */
    fun fetchHashtags(type: String){
        SwordNScale.getApiManagerInstance(1).fetchHashtags(type, object : Callback<BaseHashtagListingResponse>{
            override fun onResponse(call: Call<BaseHashtagListingResponse>,
                                    response: Response<BaseHashtagListingResponse>) {
                try{
                    if (response.code()==200 && response.isSuccessful){
                        if (response.body()!!.success) {
                            hashtagObjectList.clear()
                            hashtagListingModel.clear()
                            for (i in 0 until response.body()!!.data.size) {
                                try {
                                    val obj = JSONObject()
                                    try {
                                        // A tag named "#Plus" is never added as a chip. Every
                                        // other tag is marked "1" when its name equals the chosen
                                        // hashtag and "0" otherwise.
                                        if (response.body()!!.data[i].sub_category_name != "#Plus") {
                                            val selected = if (response.body()!!.data[i].sub_category_name == hashtag) {
                                                "1"
                                            } else {
                                                "0"
                                            }
                                            obj.put("sub_category_name", response.body()!!.data[i].sub_category_name)
                                            obj.put("parent_id", response.body()!!.data[i].parent_id)
                                            obj.put("id", response.body()!!.data[i].id)
                                            obj.put("selected", selected)

                                            hashtagObjectList.add(obj)
                                            val model = HashtagListingModel()
                                            model.setData(obj.toString())
                                            hashtagListingModel.add(model)

                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }


                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Prepends a chip with empty name, id and parent_id, selected when no
                            // hashtag is chosen. With hashtag "" and two server tags, the order is
                            // [empty "1", tag1 "0", tag2 "0"].
                            val obj = JSONObject()
                            try {
                                val selected = if (hashtag == "" ) {
                                    "1"
                                }else{
                                    "0"
                                }
                                obj.put("sub_category_name", "")
                                obj.put("parent_id", "")
                                obj.put("id", "")
                                obj.put("selected", selected)

                                // The same index 0 is used in both lists, so the cached order
                                // matches the chip order.
                                hashtagObjectList.add(0,obj)
                                val model = HashtagListingModel()
                                model.setData(obj.toString())
                                hashtagListingModel.add(0,model)

                            }catch (e: Exception){
                                e.printStackTrace()
                            }

                            // The hashtag cache is replaced as a whole: it is cleared, then every
                            // chip, including the empty one, is inserted in order.
                            deleteHashtags()
                            for ( i in 0 until hashtagObjectList.size){
                                try{
                                    val sNSStr = hashtagObjectList[i].toString()
                                    saveHashtags(sNSStr)
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }

                            hashtagListingAdapter.setListing(hashtagListingModel)
                            // Clears the pending flag before requesting the listing, because
                            // fetchListing sets it again. The return then skips the failure
                            // handling below.
                            api_call_made= 0

                            fetchLiveListing()

                            return
                        }
                    }
                    // The unauthorized popup is shown at most once, guarded by a flag on
                    // SwordNScale's instance. For other errors, a toast appears only when there is
                    // no connection.
                    if(response.code() == 401){
                        if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            StaticClass.getHomeActivityContext().unauthorizedPopUp()
                        }
                    }else{
                        if(!isNetworkAvailable()) {
                            val newMessage : String = resources.getString(R.string.no_internet)
                            showToast(newMessage)
                        }
                    }
                    handleFailedResponse()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            // A failed hashtag request shows the error screen only if no rows are listed, and it
            // resets loaders and the pending flag.
            override fun onFailure(call: Call<BaseHashtagListingResponse>, t: Throwable) {
                if (bonusListingModel.size == 0 ) {
                    StaticClass.getHomeActivityContext().displayErrorScreen()
                }
                if (!isNetworkAvailable()) {
                    val newMessage: String = SwordNScale.getCurrentContext().resources.getString(R.string.no_internet)
                    showToast(newMessage)
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * The parameters shadow the fields of the same names. Inside the callback, hashtag and
     * season_id therefore keep the values they had when the request was sent.
     */
    private fun fetchListing(poi_id : String,
                             start : String,
                             limit  : String,
                             season_id: String,
                             hashtag: String,
                             tiers:String,
                             type:String,
                             sort:String,
                             created:String,
                             q: String,
                             is_bonus: String,
                             timestamp: String,
                             sort_order_asc: String){
        // Marks a call as pending and cancels any earlier listing call. That call's onFailure sees
        // isCanceled and does nothing, so only the latest request updates the lists.
        api_call_made = 1
        bonusCall.cancel()
        // ApiManager.getInstanceWithHeaders() runs only when the stored user data is neither null
        // nor empty. It always runs before the new call is taken from ApiManager.getApiService().
        if(SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData()!= null) {
            if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != ""){
                ApiManager.getInstanceWithHeaders()
            }
        }

        bonusCall = ApiManager.getApiService().fetchBonusListing(poi_id,start,limit,season_id,hashtag,tiers,type,sort,created,q,is_bonus, timestamp, sort_order_asc)

        bonusCall.enqueue(object: Callback<BaseBonusListingResponse> {
            override fun onResponse(call: Call<BaseBonusListingResponse>,
                                    response: Response<BaseBonusListingResponse>) {
                try{
                    // Only a 200 with success true appends rows. parseInt throws on a count that
                    // is not numeric, and the outer catch prints that before handleFailedResponse.
                    if(response.code() == 200 && response.isSuccessful && response.body()!!.success){
                        totalCount = Integer.parseInt(response.body()!!.count)
                        // The footer is removed before new rows are appended, so it cannot end up
                        // in the middle of the list.
                        removeFooterLoader()
                        // Each post is copied into JSON under the response's field names. A null
                        // regular_link or media_url is stored as "". A row whose copy throws is
                        // skipped and the loop continues.
                        for (i in 0 until response.body()!!.data.size) {
                            try {
                                val obj = JSONObject()
                                try {
                                    obj.put("id",response.body()!!.data[i].id)
                                    obj.put("is_subscription_active",response.body()!!.data[i].is_subscription_active)
                                    obj.put("post_url",response.body()!!.data[i].post_url)
                                    if(response.body()!!.data[i].regular_link == null) {
                                        obj.put("regular_link","")
                                    } else{
                                        obj.put("regular_link",response.body()!!.data[i].regular_link)
                                    }
                                    obj.put("has_regular_link",response.body()!!.data[i].has_regular_link)
                                    obj.put("is_regular_link_hidden",response.body()!!.data[i].is_regular_link_hidden)
                                    obj.put("is_regular_episode_public_release",response.body()!!.data[i].is_regular_episode_public_release)
                                    obj.put("regular_episode_public_release_date",response.body()!!.data[i].regular_episode_public_release_date)
                                    obj.put("regular_episode_release_after",response.body()!!.data[i].regular_episode_release_after)
                                    obj.put("podcast_iframe",response.body()!!.data[i].podcast_iframe)
                                    obj.put("watermark_image",response.body()!!.data[i].watermark_image)
                                    obj.put("is_pinned",response.body()!!.data[i].is_pinned)
                                    obj.put("user_id",response.body()!!.data[i].user_id)
                                    obj.put("description",response.body()!!.data[i].description)
                                    obj.put("forum_post_visibility",response.body()!!.data[i].forum_post_visibility)
                                    obj.put("channel_id",response.body()!!.data[i].channel_id)
                                    obj.put("season_id",response.body()!!.data[i].season_id)
                                    obj.put("is_forum_post",response.body()!!.data[i].is_forum_post)
                                    obj.put("is_draft_post",response.body()!!.data[i].is_draft_post)
                                    obj.put("title",response.body()!!.data[i].title)
                                    obj.put("is_public_release",response.body()!!.data[i].is_public_release)
                                    obj.put("is_bonus",response.body()!!.data[i].is_bonus)
                                    obj.put("public_release_date",response.body()!!.data[i].public_release_date)
                                    obj.put("release_after",response.body()!!.data[i].release_after)
                                    obj.put("hash_tag1",response.body()!!.data[i].hash_tag1)
                                    obj.put("hash_tag2",response.body()!!.data[i].hash_tag2)
                                    obj.put("hash_tag1_category_id",response.body()!!.data[i].hash_tag1_category_id)
                                    obj.put("hash_tag2_category_id",response.body()!!.data[i].hash_tag2_category_id)
                                    obj.put("type",response.body()!!.data[i].type)
                                    if(response.body()!!.data[i].media_url == null) {
                                        obj.put("media_url","")
                                    } else{
                                        obj.put("media_url",response.body()!!.data[i].media_url)
                                    }
                                    obj.put("thumb_url",response.body()!!.data[i].thumb_url)
                                    obj.put("is_patron_hidden",response.body()!!.data[i].is_patron_hidden)
                                    obj.put("is_one_time_unlock",response.body()!!.data[i].is_one_time_unlock)
                                    obj.put("amount",response.body()!!.data[i].amount)
                                    obj.put("date",response.body()!!.data[i].date)
                                    obj.put("is_own_post",response.body()!!.data[i].is_own_post)
                                    obj.put("comments_count",response.body()!!.data[i].comments_count)
                                    obj.put("likes_count",response.body()!!.data[i].likes_count)
                                    obj.put("views_count",response.body()!!.data[i].views_count)
                                    obj.put("is_liked",response.body()!!.data[i].is_liked)
                                    obj.put("caller_id",response.body()!!.data[i].caller_id)
                                    obj.put("is_full_broadcast",response.body()!!.data[i].is_full_broadcast)
                                    obj.put("archive_video_id",response.body()!!.data[i].archive_video_id)
                                    obj.put("subscription_package_id",response.body()!!.data[i].subscription_package_id)
                                    obj.put("tier",response.body()!!.data[i].tier)
                                    obj.put("user_type",response.body()!!.data[i].user_type)
                                    obj.put("max_active_tier",response.body()!!.data[i].max_active_tier)
                                    obj.put("is_subscribed",response.body()!!.data[i].is_subscribed)
                                    obj.put("username",response.body()!!.data[i].username)
                                    obj.put("profile_photo",response.body()!!.data[i].profile_photo)
                                    obj.put("profile_photo_thumb",response.body()!!.data[i].profile_photo_thumb)
                                    obj.put("is_viewed",response.body()!!.data[i].is_viewed)
                                    obj.put("watched_percentage",response.body()!!.data[i].watched_percentage)
                                    obj.put("media_duration",response.body()!!.data[i].media_duration)

                                    // History is seeded only for a viewed post whose duration
                                    // parses as an int, and only when no non-empty viewed
                                    // percentage is stored for its id yet.
                                    if (response.body()!!.data[i].is_viewed == "1" && response.body()!!.data[i].media_duration?.toIntOrNull() != null){

                                        if (SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao()
                                                .getViewedPercentage(response.body()!!.data[i].id) == null ||
                                            SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao()
                                                .getViewedPercentage(response.body()!!.data[i].id) == ""){
                                            // A non-numeric duration seeds no history; the row is
                                            // still listed.
                                            val mPlayIntForPercentage = Integer.parseInt(response.body()!!.data[i].media_duration) *1000

                                            // The duration is stored in milliseconds, so "120"
                                            // gives "120000". The server's watched_percentage is
                                            // stored with it.
                                            SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().insertPodcastHistory(PodcastPlayingHistoryEntity(response.body()!!.data[i].id,"" + mPlayIntForPercentage,"0","0",response.body()!!.data[i].watched_percentage))
                                        }
                                    }
                                    // objectList and bonusListingModel grow together. A row that
                                    // failed earlier in the try block is added to neither.
                                    objectList.add(obj)
                                    val model = AudioListingModel()
                                    model.setData(obj.toString(),"","","1",1,"8","0")
                                    bonusListingModel.add(model)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Cached rows are deleted for the whole listing, or only for the chosen
                        // hashtag, and then re-inserted from objectList, which holds every page
                        // since the last reset. After a second page of 10, all 20 rows are written
                        // again.
                        if (hashtag.isEmpty()){
                            deleteData()
                        }else{
                            deleteDataFromHashtags(hashtag)
                        }

                        for ( i in 0 until objectList.size){
                            // With no season filter, every row is saved under its hash_tag1. With
                            // a season filter, only rows whose hash_tag1 equals the request's
                            // hashtag are saved.
                            if (season_id.isEmpty()){
                                val bonusListingStr = objectList[i].toString()
                                val hashtagStr = objectList[i].getString("hash_tag1")
                                saveData(bonusListingStr,"",hashtagStr,"")
                            }else{
                                if (objectList[i].getString("hash_tag1") == hashtag){
                                    val bonusListingStr = objectList[i].toString()
                                    val hashtagStr = objectList[i].getString("hash_tag1")
                                    saveData(bonusListingStr,"",hashtagStr,"")
                                }
                            }

                        }

                        // A reported total of 0 empties both lists even if rows came back, so the
                        // empty text is shown below.
                        if (totalCount == 0 ) {
                            bonusListingModel.clear()
                            objectList.clear()
                            latestTimestamp = ""
                        }

                        StaticClass.getHomeActivityContext().hideTempLayout()
                        bonusListingAdapter.setListing(bonusListingModel)
                        if(bonusListingModel.size >0){
                            // The first row's date becomes the timestamp for the next request.
                            // With an empty list, the value set earlier stays.
                            latestTimestamp = bonusListingModel[0].getAudioDate()!!
                        }

                        // Every loaded row is offered to the home activity's playlist, not only
                        // the rows from this page.
                        for (i in 0 until bonusListingModel.size) {
                            StaticClass.getHomeActivityContext().updatePlaylistContents(bonusListingModel[i])
                        }

                        // When the home activity's current podcast type is "8", the same literal
                        // passed to each row's setData, its listing is cleared and rebuilt from
                        // all loaded rows.
                        if(StaticClass.getHomeActivityContext().currentPodcastType() == "8"){
                            StaticClass.getHomeActivityContext().clearListing()
                            for (i in 0 until bonusListingModel.size) {
                                StaticClass.getHomeActivityContext().addToListing(bonusListingModel[i])
                            }
                            StaticClass.getHomeActivityContext().updateListing()
                        }

                        // The next page starts after every row loaded so far.
                        offset = objectList.size
                        if (bonusListingModel.size == 0){
                            emptyTextView.visibility = View.VISIBLE
                        }else{
                            emptyTextView.visibility = View.GONE
                        }
                    } else if(response.code() == 401){
                        if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            StaticClass.getHomeActivityContext().unauthorizedPopUp()
                        }
                    }else {
                        // Other responses show the body's message as a toast. A message wrapped in
                        // <p> is cut to its inner text, so "<p>Not found</p>" becomes "Not found".
                        // A null body or message throws at !!, and the outer catch prints it.
                        var message = response.body()?.msg
                        if (message!!.contains("<p>", true)) {
                            message = message.substring(3, message.indexOf("</p>"))
                        }
                        showToast(message)
                    }

                }catch (e: Exception){
                    e.printStackTrace()
                }
                // loaders are reset after every handled response, successful or not
                handleFailedResponse()
            }

            // A call cancelled by a newer fetchListing is ignored here. It leaves api_call_made
            // and the loaders to the request that replaced it.
            override fun onFailure(call: Call<BaseBonusListingResponse>, t: Throwable) {
                if(!call.isCanceled){
                    if (bonusListingModel.size == 0 ) {
                        StaticClass.getHomeActivityContext().displayErrorScreen()
                    }
                    if(!isNetworkAvailable()) {
                        val newMessage : String = SwordNScale.getCurrentContext().resources.getString(R.string.no_internet)
                        showToast(newMessage)
                    }
                    handleFailedResponse()
                }

            }
        })
    }

    /**
     * Returns the screen to idle: no footer, no spinner, home loader and temporary layout hidden,
     * and api_call_made set to 0 so the scroll listener may fetch again.
     */
    fun handleFailedResponse(){
        removeFooterLoader()
        recyclerSwipeRefreshLayout.isRefreshing = false
        StaticClass.getHomeActivityContext().manageLoader(0)
        StaticClass.getHomeActivityContext().hideTempLayout()
        // Passes 8, the same value as getFragmentIndex, to the home activity's refreshing loader.
        StaticClass.getHomeActivityContext().hideRefreshingLoader(8)
        api_call_made= 0
    }

    /**
     * Title shown in the header by onResume, read from the current context's resources.
     */
    fun getFragmentTitle() : String {
        val newMessage : String = SwordNScale.getCurrentContext().resources.getString(R.string.bonus)
        return newMessage
    }
    /**
     * Fixed index of this screen, recorded by onResume as the previous fragment index.
     */
    fun getFragmentIndex() : Int {
        return 8
    }

    /**
     * Fills both lists from the Room cache, filtered by hashtag when one is chosen. Online it
     * clears them and latestTimestamp straight away, so cached rows are only shown offline.
     * Offline with an empty cache, the error screen appears instead.
     */
    private fun fetchListingFromNative(){
        bonusListingModel = ArrayList<AudioListingModel>()
        offset= 0
        objectList = ArrayList<JSONObject>()

        val sNSList = if (hashtag == ""){
            getListingFromNative()
        }else{
            getListingFromNativeFromHashtags(hashtag)
        }
        for ( i in 0 until sNSList.size){
            try{
                val sNSObj = JSONObject(sNSList[i])
                val model = AudioListingModel()
                model.setData(sNSObj.toString(),"","","1",1,"8","0")
                bonusListingModel.add(model)
                objectList.add(sNSObj)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        if(bonusListingModel.size >0){
            latestTimestamp = bonusListingModel[0].getAudioDate()!!
        }

        if (isNetworkAvailable()){
            bonusListingModel.clear()
            objectList.clear()
            latestTimestamp = ""
        }

        if (!isNetworkAvailable()){
            if (bonusListingModel.size == 0 ) {
                StaticClass.getHomeActivityContext().displayErrorScreen()
            }else{
                bonusListingAdapter.setListing(bonusListingModel)
            }
        }
    }

    /**
     * Each call makes and shows a new short toast on the current context.
     */
    private fun showToast(newMessage: String){
        Toast.makeText(SwordNScale.getCurrentContext(),newMessage,Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns each cached post as a JSON string. fetchListingFromNative parses these strings back
     * into rows.
     */
    private fun getListingFromNative():List<String> {
        return SwordNScale.getBravaLorRoomDatabase().getBonusListingDao().getBonusListing()
    }

    /**
     * Cached posts stored under the given hashtag, in the same JSON string form.
     */
    private fun getListingFromNativeFromHashtags(hashtag:String):List<String> {
        return SwordNScale.getBravaLorRoomDatabase().getBonusListingDao().getBonusFromHashtag(hashtag)
    }

    /**
     * Clears the whole post cache before an unfiltered page is written again.
     */
    fun deleteData(){
        SwordNScale.getBravaLorRoomDatabase().getBonusListingDao().deleteBonusListing()
    }

    /**
     * Clears only the cached posts for one hashtag, so the cache for other hashtags is kept.
     */
    fun deleteDataFromHashtags(hashtag:String){
        SwordNScale.getBravaLorRoomDatabase().getBonusListingDao().deleteSNSForHashtag(hashtag)
    }

    /**
     * Each call builds a new entity, kept in bonusListingEntity, and inserts it. fetchListing
     * passes "" for dataId and userId.
     */
    fun saveData(data:String,dataId:String, hashtag: String, userId: String){
        bonusListingEntity = BonusListingEntity(data,dataId,hashtag,userId)
        SwordNScale.getBravaLorRoomDatabase().getBonusListingDao().insertBonusListing(bonusListingEntity)
    }

    /**
     * Cached hashtag chips as JSON strings, in the order saveHashtags inserted them.
     */
    private fun getHashtags():List<String> {
        return SwordNScale.getBravaLorRoomDatabase().getHashtagListingDao().getHashtags()
    }

    fun deleteHashtags(){
        SwordNScale.getBravaLorRoomDatabase().getHashtagListingDao().deleteHashtags()
    }

    /**
     * Inserts one chip's JSON. fetchHashtags calls it once per chip, after deleteHashtags has
     * cleared the cache.
     */
    fun saveHashtags(data:String){
        hashtagListingEntity = HashtagListingEntity(data)
        SwordNScale.getBravaLorRoomDatabase().getHashtagListingDao().insertHashtags(hashtagListingEntity)
    }

    /**
     * Switches to another hashtag and reloads from offset 0 with an empty timestamp. The loader is
     * turned on after the request has been started.
     */
    fun setChosenHashtag(chosenHashtag: String){
        hideKeyboard()
        emptyTextView.visibility = View.GONE
        latestTimestamp = ""
        hashtag = chosenHashtag
        bonusListingModel = ArrayList<AudioListingModel>()
        offset= 0
        objectList = ArrayList<JSONObject>()
        removeFooterLoader()
        // An empty list is pushed to the adapter at once, so the old rows disappear while the
        // request runs.
        bonusListingAdapter.setListing(bonusListingModel)
        fetchLiveListing()
        StaticClass.getHomeActivityContext().manageLoader(1)
    }

    /**
     * Returns the hashtag sent with listing requests; "" means no hashtag filter.
     */
    fun currentHashtag():String{
        return hashtag
    }

    /**
     * Stores the new sort, created and tiers values, then reloads from the start with them.
     */
    fun setFilterParams(sortId: String,createdId:String,tiersId:String){
        sort    = sortId
        created = createdId
        tiers   = tiersId
        filterListing()
    }

    /**
     * Reset shared by filter changes: empty lists, offset 0, empty text and footer hidden, and an
     * empty timestamp before fetching.
     */
    private fun filterListing(){
        objectList = ArrayList<JSONObject>()
        bonusListingModel = ArrayList<AudioListingModel>()
        objectList = ArrayList<JSONObject>()
        offset= 0
        emptyTextView.visibility = View.GONE

        latestTimestamp = ""
        removeFooterLoader()

        StaticClass.getHomeActivityContext().manageLoader(1)

        fetchLiveListing()
    }

    /**
     * When the fragment has no activity, casting null to InputMethodManager throws, and that is
     * caught and printed.
     */
    fun hideKeyboard(){
        try{
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(searchEditText.windowToken,0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts fresh empty lists into both adapters and resets offset. The query fields and
     * latestTimestamp are left as they are.
     */
    fun resetLists(){
        hashtagListingModel = ArrayList<HashtagListingModel>()
        hashtagListingModel.clear()
        hashtagObjectList = ArrayList<JSONObject>()

        bonusListingModel = ArrayList<AudioListingModel>()
        offset= 0
        objectList = ArrayList<JSONObject>()

        hashtagListingAdapter.setListing(hashtagListingModel)
        bonusListingAdapter.setListing(bonusListingModel)
    }

    /**
     * Binds the adapter to the current rows again. Any exception from setListing ends the method
     * without further effect.
     */
    fun refreshListing(){
        var i :Int = 0
        while (i < bonusListingModel.size &&
            bonusListingModel[i].getAudioId() != SwordNScale.currentPodcastId){
            i++
        }
        try {
            bonusListingAdapter.setListing(bonusListingModel)
        }catch (e :Exception){
            return
        }
    }

    /**
     * Passes play progress for podcastId to the adapter only while rows exist.
     */
    fun updatePlayingProgress(progress:Int,podcastId: String){
        if (bonusListingModel.size > 0){
            if(bonusListingAdapter != null){
                bonusListingAdapter.updateViewHolderSeekbar(podcastId, progress)
            }
        }
    }

    /**
     * Passes download progress for podcastId to the adapter under the same rule of rows existing.
     */
    fun updateDownloadProgress(progress:Int,podcastId: String){
        if (bonusListingModel.size > 0){
            if(bonusListingAdapter != null){
                bonusListingAdapter.updateViewHolderProgress(podcastId, progress)
            }
        }
    }

    /**
     * Returns true only when the current context reports an active network that is connected. A
     * null ConnectivityManager throws at !!.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Binds the adapter to the current rows without changing them.
     */
    fun reloadlisting(){
        bonusListingAdapter.setListing(bonusListingModel)
    }

    /**
     * Appends a row built from empty data with "1" as its last argument, pushes the list and
     * scrolls to that row so the loader is visible.
     */
    fun addFooterLoader(){
        val model = AudioListingModel()
        model.setData("","","","",1,"","1")
        bonusListingModel.add(model)
        bonusListingAdapter.setListing(bonusListingModel)
        audioRecyclerView.scrollToPosition(bonusListingModel.size-1)
    }

    /**
     * Rebuilds bonusListingModel in place, keeping only rows whose view type is "0". Any number of
     * footer rows is dropped, and the list object itself is kept.
     */
    fun removeFooterLoader(){
        val tempModel = ArrayList<AudioListingModel>()
        tempModel.addAll(bonusListingModel)
        bonusListingModel.clear()
        for (i in 0 until tempModel.size) {
            if (tempModel[i].getViewType() == "0") {
                bonusListingModel.add(tempModel[i])
            }
        }
        tempModel.clear()
        bonusListingAdapter.setListing(bonusListingModel)
    }

    /**
     * Toggles sort_order_asc between 0 and 1, updates the sort icon and label, and then reloads
     * from offset 0.
     */
    private fun sortListing(){
        if (sort_order_asc == 0){
            sort_order_asc = 1
            sortIcon.setImageResource(R.drawable.sort_oldest)
            sortText.text = resources.getString(R.string.sort_oldest_first)
        }else if (sort_order_asc == 1){
            sort_order_asc = 0
            sortIcon.setImageResource(R.drawable.sort_newest)
            sortText.text = resources.getString(R.string.sort_newest_first)
        }
        // Scrolls to the top first, but only when there are rows to scroll.
        if(bonusListingModel.size > 0){
            audioRecyclerView.scrollToPosition(0)
        }
        removeFooterLoader()
        bonusListingModel = ArrayList<AudioListingModel>()
        offset= 0
        objectList = ArrayList<JSONObject>()
        latestTimestamp = ""
        StaticClass.getHomeActivityContext().displayTempLayout()
        StaticClass.getHomeActivityContext().manageLoader(1)
        fetchLiveListing()
    }

    /**
     * Shows the overlay. Tapping it runs the keyboardVisibleLayout branch of onClick, which hides
     * it again.
     */
    fun showKeyboardOpenLayout(){
        keyboardVisibleLayout.visibility = View.VISIBLE
    }

    /**
     * Runs the overlay's click handling through performClick, so the overlay and keyboard are
     * hidden, and then hides the cursor.
     */
    fun hideCursor(){
        keyboardVisibleLayout.performClick()

        searchEditText.isCursorVisible = false
    }
}
