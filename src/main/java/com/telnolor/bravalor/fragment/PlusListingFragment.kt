/*
 * Shows a paged, searchable and sortable list of items from the fetchPlusListing API, with a Room
 * table as a cache for offline display. On first view it parses the cached JSON rows and, when a
 * network is available, throws them away and requests the first live page instead. Each successful
 * response appends to two parallel lists: raw JSON in objectList and adapter rows in
 * plusListingModel. It then rewrites the whole cache and moves offset to the number of items
 * received. Scrolling to or near the end requests the next page while apiCallMade is 0, and a
 * trailing footer row marks a load in progress. Search, cancel, sort and swipe refresh each reset
 * offset and both lists before fetching again, and handleFailedResponse runs after every
 * non-cancelled request to clear loaders and reopen pagination.
 */
package com.telnolor.bravalor.fragment

import android.app.Activity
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
import com.telnolor.bravalor.adapter.PlusListingAdapter
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BasePlusListingResponse
import com.telnolor.bravalor.room.entity.PlusListingEntity
import com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is shared as one stored instance through newInstance and keeps its inflated view,
 * so its lists and paging fields live as long as that instance. It handles clicks for the sort,
 * search, cancel and overlay views itself in onClick.
 */
class PlusListingFragment : Fragment(),View.OnClickListener{
    lateinit var audioRecyclerView : RecyclerView
    lateinit var recyclerSwipeRefreshLayout : SwipeRefreshLayout
    lateinit var scrollDownProgress : ProgressBar
    lateinit var listingLayout : RelativeLayout
    lateinit var emptyTextView : TextView
    private lateinit var searchEditText : EditText
    lateinit var cancelSearch : ImageView
    lateinit var searchIcon : ImageView
    lateinit var searchBoxLayout : RelativeLayout
    private lateinit var keyboardVisibleLayout : RelativeLayout  // to hide cursor if open search
    private lateinit var sortIcon : ImageView
    private lateinit var sortText : TextView
    private lateinit var sortLayout : RelativeLayout
    private lateinit var plusListingEntity: PlusListingEntity
    lateinit var plusListingAdapter: PlusListingAdapter
    lateinit var recyclerViewHelper: RecyclerViewPositionHelper
    lateinit var fragment: PlusListingFragment
    /**
     * Inflated once and then handed back again by onCreateView, so the listeners, the adapter and
     * the scroll listener are attached only on the first call.
     */
    private var fragmentView: View? = null
    /**
     * Rows handed to the adapter: one per received item, plus a trailing footer row added by
     * addFooterLoader while a page loads. Several methods replace this list with a new ArrayList
     * rather than clearing it, then pass the new list to setListing.
     */
    var plusListingModel = ArrayList<AudioListingModel>()
    /**
     * Set to 1 by fetchListing and back to 0 by handleFailedResponse. The scroll listener only
     * starts a page request while it is 0, so one scroll gesture cannot stack several requests.
     */
    var apiCallMade=0 // 1 : yes 0: no
    /**
     * Page size sent as the limit argument. It also sets the prefetch point in the scroll listener
     * at limit/2 rows before the end of objectList.
     */
    var limit = 10
    /**
     * Start index for the next request. After a successful response it equals objectList.size,
     * e.g. 20 after two full pages of 10.
     */
    var offset = 0
    /**
     * Parsed from the count field of the last successful response. It stays 0 until then, and the
     * scroll listener treats 0 as not yet known and keeps fetching.
     */
    var totalCount = 0
    /**
     * Toggled by sortListing and sent as the last, ignore_publish_date, argument. While it is 1,
     * fetchLiveListing clears latestTimestamp before each request.
     */
    var sort_order_asc=0 //0:Desc(Default) 1:Asc
    /**
     * Holds the latest request. fetchListing cancels it before replacing it, so an earlier request
     * does not deliver its data after a newer one has started.
     */
    private lateinit var plusCall: Call<BasePlusListingResponse>
    private lateinit var customToast: Toast
    /**
     * These request arguments are sent unchanged by fetchLiveListing on every page, except q,
     * which holds the search text last submitted through the search icon.
     */
    var poi_id="10056"
    var season_id=""
    var hashtag="#Plus"
    var sort=""
    var q=""
    private var tiers="11"
    var type="3"
    var created=""
    var is_bonus="1"
    /**
     * Raw JSON of every item received since the last reset, in arrival order. It never holds the
     * footer row, so its size drives offset and the end-of-list checks, and it is the content
     * written to the Room cache.
     */
    var objectList = ArrayList<JSONObject>()
    /**
     * Audio date of the first row after the last load, sent as latest_timestamp with later page
     * requests. It is cleared on resets and whenever ascending order is active.
     */
    var latestTimestamp = ""
    val actionIndex = 12
    private var currentMessage: String? = ""



    /**
     * Clicks from the views registered in onCreateView arrive here. searchIcon is also clicked by
     * the keyboard search action, and cancelSearch is clicked by the searchIcon branch when the
     * box is empty.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sortLayout ->{
                sortListing()
            }
            R.id.searchBox ->{
                searchEditText.isCursorVisible = true
            }
            R.id.keyboardVisibleLayout ->{
                // The overlay is hidden only when the home activity is available, since
                // hideKeyboardOnTouch is called on it.
                if(StaticClass.getHomeActivityContext()!=null) {
                    keyboardVisibleLayout.visibility = View.GONE
                    searchEditText.isCursorVisible = false
                    StaticClass.getHomeActivityContext().hideKeyboardOnTouch()
                }
            }
            R.id.searchIcon ->{
                // Nothing is fetched while the box still holds the applied query q; the keyboard
                // and cursor are hidden in either case.
                if(searchEditText.text.toString()!=q){
                    // Submitting an empty box acts as cancel, which refetches only if a query had
                    // been applied.
                    if(searchEditText.text.toString()==""){
                        cancelSearch.performClick()
                    }
                    else{
                        q = searchEditText.text.toString()
                        // The trailing footer row, if any, is removed from the current list and
                        // the adapter updated before the lists are replaced.
                        if(plusListingModel.size>0
                            && plusListingModel[plusListingModel.size-1].getViewType()=="1"){
                            plusListingModel.removeAt(plusListingModel.size-1)
                            plusListingAdapter.setListing(plusListingModel)
                        }
                        // Resets paging: both lists empty, offset 0 and no latest timestamp, so
                        // the new query starts from its first page.
                        plusListingModel = ArrayList()
                        offset = 0
                        objectList = ArrayList()
                        latestTimestamp=""
                        StaticClass.getHomeActivityContext().displayTempLayout()
                        StaticClass.getHomeActivityContext().manageLoader(1)
                        fetchLiveListing()
                    }
                }
                hideKeyboard()
                searchEditText.isCursorVisible = false
            }
            R.id.cancelSearch ->{
                // Only a previously applied query causes a refetch; clearing text that was never
                // submitted just empties the box.
                if(q!=""){
                    q=""
                    plusListingModel = ArrayList()
                    offset = 0
                    objectList = ArrayList()
                    latestTimestamp=""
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
            R.id.parentLayout ->{
                hideKeyboard()
            }
        }
    }


    /**
     * Returns the instance stored in StaticClass, creating and storing a new one only when none is
     * stored, so repeated calls give the same fragment. Being a member function, it needs an
     * existing instance to be called on.
     */
    fun newInstance(): PlusListingFragment{
        if(StaticClass.getPlusListingFragment()==null){
            fragment = PlusListingFragment()
            StaticClass.setPlusListingFragment(fragment)
        }
        return StaticClass.getPlusListingFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the cached view skips all setup below, so the listeners and the initial fetch
        // happen only on the first creation.
        if (fragmentView != null) {
            return fragmentView
        }
        fragmentView = inflater.inflate(R.layout.fragment_plus_listing, container, false)
        StaticClass.getHomeActivityContext().hideKeyboardFull()
        customToast = Toast.makeText(SwordNScale.getCurrentContext(), "", Toast.LENGTH_SHORT)
        // An unsent call built with empty arguments, so the first fetchListing can call cancel()
        // on plusCall without reading an uninitialized lateinit property.
        plusCall = ApiManager.getApiService().fetchPlusListing("","",
           "", "","","","",
            "","","","","","")

        audioRecyclerView = fragmentView!!.findViewById(R.id.audioRecyclerView)
        recyclerSwipeRefreshLayout = fragmentView!!.findViewById(R.id.recyclerSwipeRefreshLayout)
        scrollDownProgress = fragmentView!!.findViewById(R.id.scrollDownProgress)
        listingLayout = fragmentView!!.findViewById(R.id.listingLayout)
        emptyTextView = fragmentView!!.findViewById(R.id.emptyTextView)
        searchEditText = fragmentView!!.findViewById(R.id.searchBox)
        cancelSearch = fragmentView!!.findViewById(R.id.cancelSearch)
        searchIcon = fragmentView!!.findViewById(R.id.searchIcon)
        searchBoxLayout = fragmentView!!.findViewById(R.id.searchBoxLayout)
        keyboardVisibleLayout = fragmentView!!.findViewById(R.id.keyboardVisibleLayout)
        sortIcon = fragmentView!!.findViewById(R.id.sortIcon)
        sortText = fragmentView!!.findViewById(R.id.sortText)
        sortLayout = fragmentView!!.findViewById(R.id.sortLayout)
        sortLayout.setOnClickListener(this)
        searchIcon.setOnClickListener(this)
        cancelSearch.setOnClickListener(this)
        searchEditText.setOnClickListener(this)
        keyboardVisibleLayout.setOnClickListener(this)

        // The search key takes the same path as tapping the search icon. Returning true marks
        // every editor action as handled, not only the search action.
        searchEditText.setOnEditorActionListener(object :TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    searchIcon.performClick()
                }

                return true
            }
        })
        searchBoxLayout.setClipToOutline(true)

        searchEditText.addTextChangedListener(object : TextWatcher {
            // The cancel icon stays visible while the box has text or a query is still applied, so
            // an applied search can be cleared even after its text is deleted.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 0 ){
                    cancelSearch.visibility = View.VISIBLE
                }
                else{
                    if(q.length > 0){
                        cancelSearch.visibility = View.VISIBLE
                    }
                    else{
                        cancelSearch.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        recyclerSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // A refresh clears the footer, both lists, offset and timestamp, then refetches page
            // one. Offline, it only stops the spinner and shows a toast, leaving the current rows
            // in place.
            override fun onRefresh() {
                if (isNetworkAvailable()) {
                    latestTimestamp = ""
                    removeFooterLoader()
                    objectList.clear()
                    offset = 0
                    plusListingModel.clear()
                    StaticClass.getHomeActivityContext().displayTempLayout()
                    fetchLiveListing()
                    // The spinner is turned off again by handleFailedResponse once the response or
                    // failure arrives.
                    recyclerSwipeRefreshLayout.isRefreshing = true
                    StaticClass.getHomeActivityContext().manageLoader(0)
                    emptyTextView.visibility = View.GONE
                } else {
                    recyclerSwipeRefreshLayout.isRefreshing = false
                    val noInternet = resources.getString(R.string.no_internet)
                    showToast(noInternet)
                }
            }
        })
        audioRecyclerView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Returning false lets the RecyclerView keep handling the touch, so scrolling
                // still works while the keyboard is dismissed.
                hideKeyboard()
                return false
            }
        })
        // The adapter gets the fragment itself as its third argument. Later row changes reach it
        // through setListing.
        plusListingAdapter = PlusListingAdapter(requireActivity(),plusListingModel,this)
        val layoutManager = LinearLayoutManager(activity!!.applicationContext)
        audioRecyclerView.layoutManager = layoutManager
        audioRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        audioRecyclerView.itemAnimator = DefaultItemAnimator()
        audioRecyclerView.adapter = plusListingAdapter

        audioRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        Log.v(" test "," dragging state ")
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        Log.v(" test "," settling state ")

                    }
                    // Paging decisions are made only when scrolling stops, using the visible
                    // positions from a fresh helper.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        recyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView)
                        val lastVisibleItemPosition: Int =
                            recyclerViewHelper.findLastVisibleItemPosition()
                        if(isNetworkAvailable()){
                            // When the last row is fully visible and is not already the footer, a
                            // footer row is appended to show loading.
                            if(plusListingModel.size>0
                                && recyclerViewHelper.findLastCompletelyVisibleItemPosition() == plusListingModel.size-1
                                && plusListingModel[plusListingModel.size-1].getViewType() != "1"){
                                addFooterLoader()
                            }
                            // At the bottom, if the known total is reached, the footer is removed,
                            // but only on an exact match. Otherwise the next page starts at
                            // objectList.size, e.g. offset 20 after 20 of 35 items.
                            if (!recyclerView.canScrollVertically(1)) {
                                if(totalCount!=0 && objectList.size>=totalCount){
                                    if(objectList.size==totalCount) {
                                        removeFooterLoader()
                                    }
                                }
                                else{
                                    if(apiCallMade==0){
                                        offset = objectList.size
                                        fetchLiveListing()
                                    }
                                }
                            }
                            else if (lastVisibleItemPosition == objectList.size- (limit/2)) {

                                if(apiCallMade == 0){
                                    offset = objectList.size

                                    if(objectList.size<totalCount){

                                        fetchLiveListing()
                                    }
                                }
                            }

                        }
                        else{
                            // Offline, the refresh spinner is stopped. The no internet toast
                            // appears only when the last received item is in view.
                            recyclerSwipeRefreshLayout.isRefreshing = false
                            if (lastVisibleItemPosition ==objectList.size-1)
                            {
                                val noInternet = resources.getString(R.string.no_internet)
                                showToast(noInternet)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        if(isNetworkAvailable()){
            StaticClass.getHomeActivityContext().manageLoader(1)
            StaticClass.getHomeActivityContext().displayTempLayout()
        }
        // Runs on first creation whether or not a network is available. Online it ends in a live
        // fetch; offline it falls back to the cached rows.
        fetchInitialData()

        return fragmentView
    }

    /**
     * Asks the app context's ConnectivityManager for the active network. The !! throws if the
     * service is not returned, and true needs a network that reports connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A failure here is printed and ignored, so tearing down the view does not throw from the
        // loader call.
        try {
            StaticClass.getHomeActivityContext().manageLoader(0)
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each time the fragment is shown, the header and bottom margin are updated and the fragment
     * index recorded. An empty list leads to the error screen when offline, or to a first-page
     * fetch when online.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.getHomeActivityContext().modifyHeader(getFragmentTitle())
        if(plusListingModel.size>0) {
            plusListingAdapter.setListing(plusListingModel)
        }
        StaticClass.setPreviousFragmentIndex(getFragmentIndex())
        setBottomMargin()
        if(!isNetworkAvailable() && plusListingModel.size==0){
            StaticClass.getHomeActivityContext().displayErrorScreen()
        }
        // If the list is still empty because an earlier request has not returned, this fetch
        // cancels that request inside fetchListing and takes its place.
        if(isNetworkAvailable() && plusListingModel.size==0){
            StaticClass.getHomeActivityContext().displayTempLayout()
            StaticClass.getHomeActivityContext().manageLoader(1)
            fetchLiveListing()
        }
    }

    /**
     * Puts the applied query q back in the search box with the cursor at its end, scrolls to the
     * top and reloads from the first page.
     */
    fun updateLiveListing(){
        searchEditText.setText(q)
        searchEditText.setSelection(searchEditText.text.length)
        audioRecyclerView.scrollToPosition(0)
        plusListingModel = ArrayList()
        offset = 0
        objectList = ArrayList()
        fetchLiveListing()
    }

    /**
     * The list's bottom margin is the navigation height plus a buffer, plus the audio layout
     * height when getPlayerActive() returns "1". Any failure, such as layout params that are not
     * MarginLayoutParams, is printed and the margin left unchanged.
     */
    fun setBottomMargin(){
        try {
            val navigationMenuHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bottomLayoutHeight).toInt()
            val audioLayoutHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight).toInt()
            (listingLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = if (StaticClass.getHomeActivityContext().getPlayerActive() == "1") {
                    navigationMenuHeight + audioLayoutHeight + StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight).toInt()
                }
                else {
                    navigationMenuHeight + StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight).toInt()
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }

    }

    // Fetching listing from native initially
    private fun fetchInitialData(){
        fetchListingFromNative()
    }

    /**
     * Starts one page request with all arguments as strings. Its response fills both lists,
     * rewrites the Room cache and updates the adapter and the playlists, and handleFailedResponse
     * then resets the loaders and apiCallMade.
     */
    private fun fetchListing(poi_id: String, start: String, limit: String, season_id: String, hashtag: String,
                              tiers: String, type: String, sort: String, created: String, q: String, is_bonus: String, latest_timestamp: String, ignore_publish_date: String){
        apiCallMade = 1
        plusCall.cancel()

        // getInstanceWithHeaders is called before the call is built, and only when the user DAO
        // returns non-null, non-empty data.
        if(SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData()!=null &&
            SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData()!="") {
            ApiManager.getInstanceWithHeaders()
        }
        plusCall = ApiManager.getApiService().fetchPlusListing(poi_id,start,limit,season_id,
            hashtag,tiers,type,sort, created,  q, is_bonus, latest_timestamp, ignore_publish_date)
        plusCall.enqueue(object : Callback<BasePlusListingResponse> {
            override fun onResponse(call: Call<BasePlusListingResponse>, response: Response<BasePlusListingResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        // A null body makes the !! throw. The outer catch prints it, and
                        // handleFailedResponse still runs afterwards.
                        if (response.body()!!.success) {
                            // A count that is not a whole number makes parseInt throw, so the
                            // whole page is dropped through the outer catch.
                            totalCount = Integer.parseInt(response.body()?.count!!)
                            for (i in 0 until response.body()!!.data.size) {
                                // Each item is mapped inside its own try, so one bad item is
                                // skipped while the rest of the page is still added.
                                try {
                                    val fetchItem = JSONObject()
                                    fetchItem.put("id", response.body()!!.data[i].id)
                                    fetchItem.put("is_subscription_active", response.body()!!.data[i].is_subscription_active)
                                    fetchItem.put("post_url", response.body()!!.data[i].post_url)
                                    when {
                                        // JSONObject.put with a null value leaves the key out, so
                                        // a null regular_link or media_url is stored as an empty
                                        // string to keep the key present.
                                        response.body()?.data!![i].regular_link == null -> fetchItem.put("regular_link", "")
                                        else -> fetchItem.put("regular_link", response.body()!!.data[i].regular_link)
                                    }
                                    fetchItem.put("has_regular_link", response.body()!!.data[i].has_regular_link)
                                    fetchItem.put("is_regular_link_hidden", response.body()!!.data[i].is_regular_link_hidden)
                                    fetchItem.put("is_regular_episode_public_release", response.body()!!.data[i].is_regular_episode_public_release)
                                    fetchItem.put("regular_episode_public_release_date", response.body()!!.data[i].regular_episode_public_release_date)
                                    fetchItem.put("regular_episode_release_after", response.body()!!.data[i].regular_episode_release_after)
                                    fetchItem.put("podcast_iframe", response.body()!!.data[i].podcast_iframe)
                                    fetchItem.put("watermark_image", response.body()!!.data[i].watermark_image)
                                    fetchItem.put("is_pinned", response.body()!!.data[i].is_pinned)
                                    fetchItem.put("user_id", response.body()!!.data[i].user_id)
                                    fetchItem.put("description", response.body()!!.data[i].description)
                                    fetchItem.put("forum_post_visibility", response.body()!!.data[i].forum_post_visibility)
                                    fetchItem.put("channel_id", response.body()!!.data[i].channel_id)
                                    fetchItem.put("season_id", response.body()!!.data[i].season_id)
                                    fetchItem.put("is_forum_post", response.body()!!.data[i].is_forum_post)
                                    fetchItem.put("is_draft_post", response.body()!!.data[i].is_draft_post)
                                    fetchItem.put("title", response.body()!!.data[i].title)
                                    fetchItem.put("is_public_release", response.body()!!.data[i].is_public_release)
                                    fetchItem.put("is_bonus", response.body()!!.data[i].is_bonus)
                                    fetchItem.put("public_release_date", response.body()!!.data[i].public_release_date)
                                    fetchItem.put("release_after", response.body()!!.data[i].release_after)
                                    fetchItem.put("hash_tag1", response.body()!!.data[i].hash_tag1)
                                    fetchItem.put("hash_tag2", response.body()!!.data[i].hash_tag2)
                                    fetchItem.put("hash_tag1_category_id", response.body()!!.data[i].hash_tag1_category_id)
                                    fetchItem.put("hash_tag2_category_id", response.body()!!.data[i].hash_tag2_category_id)
                                    fetchItem.put("type", response.body()!!.data[i].type)
                                    when {
                                        response.body()?.data!![i].media_url == null -> fetchItem.put("media_url", "")
                                        else -> fetchItem.put("media_url", response.body()!!.data[i].media_url)
                                    }
                                    fetchItem.put("thumb_url", response.body()!!.data[i].thumb_url)
                                    fetchItem.put("is_patron_hidden", response.body()!!.data[i].is_patron_hidden)
                                    fetchItem.put("is_one_time_unlock", response.body()!!.data[i].is_one_time_unlock)
                                    fetchItem.put("amount", response.body()!!.data[i].amount)
                                    fetchItem.put("date", response.body()!!.data[i].date)
                                    fetchItem.put("is_own_post", response.body()!!.data[i].is_own_post)
                                    fetchItem.put("comments_count", response.body()!!.data[i].comments_count)
                                    fetchItem.put("likes_count", response.body()!!.data[i].likes_count)
                                    fetchItem.put("views_count", response.body()!!.data[i].views_count)
                                    fetchItem.put("is_liked", response.body()!!.data[i].is_liked)
                                    fetchItem.put("caller_id", response.body()!!.data[i].caller_id)
                                    fetchItem.put("is_full_broadcast", response.body()!!.data[i].is_full_broadcast)
                                    fetchItem.put("archive_video_id", response.body()!!.data[i].archive_video_id)
                                    fetchItem.put("subscription_package_id", response.body()!!.data[i].subscription_package_id)
                                    fetchItem.put("tier", response.body()!!.data[i].tier)
                                    fetchItem.put("user_type", response.body()!!.data[i].user_type)
                                    fetchItem.put("max_active_tier", response.body()?.data!![i].max_active_tier)
                                    fetchItem.put("is_subscribed", response.body()?.data!![i].is_subscribed)
                                    fetchItem.put("username", response.body()?.data!![i].username)
                                    fetchItem.put("profile_photo", response.body()?.data!![i].profile_photo)
                                    fetchItem.put("profile_photo_thumb", response.body()?.data!![i].profile_photo_thumb)
                                    fetchItem.put("is_viewed", response.body()?.data!![i].is_viewed)
                                    fetchItem.put("watched_percentage", response.body()?.data!![i].watched_percentage)
                                    fetchItem.put("media_duration", response.body()?.data!![i].media_duration)

                                    when {
                                        // Applies to an item marked viewed with a whole-number
                                        // media_duration and no stored viewed percentage. A
                                        // history row is inserted with the duration times 1000,
                                        // e.g. "90" becomes "90000", together with the server's
                                        // watched_percentage.
                                        response.body()!!.data[i].is_viewed == "1" && response.body()!!.data[i].media_duration?.toIntOrNull() != null && (SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(response.body()!!.data[i].id)==null || SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().getViewedPercentage(response.body()!!.data[i].id)=="") -> {
                                            SwordNScale.getBravaLorRoomDatabase().getPodcastPlayingHistoryDao().insertPodcastHistory(PodcastPlayingHistoryEntity(response.body()!!.data[i].id, (Integer.parseInt(response.body()!!.data[i].media_duration) *1000).toString(), "0","0",response.body()!!.data[i].watched_percentage))
                                        }
                                    }
                                    objectList.add(fetchItem)

                                    val item = AudioListingModel()
                                    // Each item becomes a row carrying its JSON text. The last
                                    // argument "0" is the value removeFooterLoader keeps, unlike
                                    // the "1" passed for the footer.
                                    item.setData(fetchItem.toString(), "", "", "1", 1,"7","0")
                                    plusListingModel.add(item)

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }



                            // The cache is rewritten from all of objectList, not only this page,
                            // so after page two the table holds both pages. dataId and userId are
                            // stored as empty strings.
                            deleteData()
                            for(obj in objectList){
                                try{
                                    saveData(obj.toString(),"","")
                                }
                                catch (e:Exception){
                                    e.printStackTrace()
                                }
                            }


                            // A total of zero means no results, so both lists and the timestamp
                            // are cleared.
                            if(totalCount==0)
                            {
                                // reset the listing and latest timestamp to start a fresh pagination
                                plusListingModel.clear()
                                objectList.clear()
                                latestTimestamp = ""
                            }

                            if(plusListingModel.size==0){
                                emptyTextView.visibility = View.VISIBLE
                            }
                            else{
                                emptyTextView.visibility = View.GONE
                            }
                            StaticClass.getHomeActivityContext().hideTempLayout()
                            plusListingAdapter.setListing(plusListingModel)



                            if(plusListingModel.size>0){
                                // The first row's audio date becomes the timestamp for later page
                                // requests. A null date makes the !! throw into the outer catch,
                                // which skips the playlist updates and the offset update below.
                                latestTimestamp = plusListingModel[0].getAudioDate()!!  //get the timestamp of the latest added one

                            }


                            for(i in 0 until plusListingModel.size){
                                StaticClass.getHomeActivityContext().updatePlaylistContents(plusListingModel[i])
                            }
                            // When currentPodcastType() returns "7", the same value this fragment
                            // passes to setData, the home activity's listing is rebuilt from these
                            // rows.
                            if(StaticClass.getHomeActivityContext().currentPodcastType()=="7"){
                                StaticClass.getHomeActivityContext().clearListing()
                                for(i in 0 until plusListingModel.size){
                                    StaticClass.getHomeActivityContext().addToListing(plusListingModel[i])
                                }
                                StaticClass.getHomeActivityContext().updateListing()
                            }


                            // The next page starts after all received items, e.g. 10 after the
                            // first full page.
                            offset = objectList.size
                        }

                        else{
                            // Reached when a 200 response has a body whose success flag is false.
                            if(response.code()==401){
                                if(SwordNScale.getInstance().unauthorizedPopUpDisplayed==0){
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    StaticClass.getHomeActivityContext().unauthorizedPopUp()
                                }
                            }
                            else {
                                // The server's msg is preferred over the HTTP reason phrase, and
                                // text inside a <p> tag is shown on its own.
                                var message: String = response.body()?.msg ?: response.message()
                                if (message.contains("<p>", ignoreCase = true)) {
                                    message = stripParagraph(message)
                                }
                                showToast(message)
                            }
                        }
                    } else {
                        // A 401 opens the unauthorized pop-up only once, guarded by the shared
                        // unauthorizedPopUpDisplayed flag. Any other error shows its message as a
                        // toast.
                        if(response.code()==401){
                            if(SwordNScale.getInstance().unauthorizedPopUpDisplayed==0){
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                StaticClass.getHomeActivityContext().unauthorizedPopUp()
                            }
                        }
                        else {
                            var message: String = response.body()?.msg ?: response.message()
                            if (message.contains("<p>", ignoreCase = true)) {
                                message = stripParagraph(message)
                            }
                            showToast(message)
                        }
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
                // Runs after every response, successful or not, to clear the footer, the spinner
                // and the loaders and to set apiCallMade back to 0.
                handleFailedResponse()
            }

            override fun onFailure(call: Call<BasePlusListingResponse>, t: Throwable) {
                try{
                    // A call cancelled by a newer fetchListing also ends here. It is skipped, so
                    // no error screen appears, and the newer call resets apiCallMade when it
                    // finishes.
                    if(!call.isCanceled){
                        if(plusListingModel.size==0) {
                            StaticClass.getHomeActivityContext().displayErrorScreen()
                        }
                        if(!isNetworkAvailable())
                        {
                            val noInternet = resources.getString(R.string.no_internet)
                            showToast(noInternet)
                        }

                        handleFailedResponse()
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }

        })
    }

    /**
     * Runs after successful and failed responses alike. It removes the footer, stops the refresh
     * and loader views and reopens pagination by setting apiCallMade to 0.
     */
    fun handleFailedResponse(){
        removeFooterLoader()
        recyclerSwipeRefreshLayout.isRefreshing = false
        StaticClass.getHomeActivityContext().manageLoader(0)
        StaticClass.getHomeActivityContext().hideTempLayout()
        StaticClass.getHomeActivityContext().hideRefreshingLoader(getFragmentIndex())
        apiCallMade = 0
    }

    fun getFragmentTitle():String{
        return SwordNScale.getCurrentContext().resources.getString(R.string.plus)
    }

    /**
     * The cached rows are parsed into both lists. When a network is available they are discarded
     * and a live first page is requested. Offline, the cached rows go to the adapter, or the error
     * screen is shown if none could be parsed.
     */
    private fun fetchListingFromNative(){
        plusListingModel = ArrayList()
        offset = 0
        objectList = ArrayList()
        var nativeListing = getListingFromNative()
        for(i in 0 until nativeListing.size){
            try {
                // A cached row that is not valid JSON is skipped.
                val obj = JSONObject(nativeListing[i])

                val item = AudioListingModel()
                item.setData(obj.toString(), "", "", "1", 1,"7","0")
                plusListingModel.add(item)
                objectList.add(obj)
            }
            catch(e:Exception){
                e.printStackTrace()
            }
        }
        if(plusListingModel.size>0){
            latestTimestamp = plusListingModel[0].getAudioDate()!!  //get the timestamp of the latest added one
        }
        if(isNetworkAvailable())
        {
            plusListingModel.clear()
            objectList.clear()
            latestTimestamp = ""
            fetchLiveListing()
        }

        if(!isNetworkAvailable()) {
            if (plusListingModel.size == 0) {
                StaticClass.getHomeActivityContext().displayErrorScreen()
            }
            else{
                plusListingAdapter.setListing(plusListingModel)
            }
        }

    }

    fun fetchLiveListing(){
        // Ascending order always requests without a timestamp, so latest_timestamp is sent empty.
        if(sort_order_asc ==1){
            latestTimestamp = ""
        }

        if(isNetworkAvailable()){
            // offset, limit and sort_order_asc are sent as strings, and sort_order_asc fills the
            // ignore_publish_date argument.
            fetchListing(poi_id, ""+offset, ""+limit, season_id, hashtag,
                tiers, type, sort, created, q, is_bonus,
                latestTimestamp, ""+sort_order_asc)
        }
        else {
            // Offline, the error screen appears only when nothing is listed. apiCallMade is left
            // unchanged, since no request starts.
            if (plusListingModel.size == 0) {
                StaticClass.getHomeActivityContext().displayErrorScreen()
            }
            val noInternet = resources.getString(R.string.no_internet)
            showToast(noInternet)
            recyclerSwipeRefreshLayout.isRefreshing = false
        }
    }

    private fun getListingFromNative(): List<String> {
        return SwordNScale.getBravaLorRoomDatabase().plusListingDao.getPlusListing()
    }

    /**
     * Empties the cached listing table before fetchListing writes the full objectList back.
     */
    fun deleteData(){
        SwordNScale.getBravaLorRoomDatabase().plusListingDao.deletePlusListing()
    }

    /**
     * Stores one JSON string as a cache row; plusListingEntity keeps the last entity written.
     */
    fun saveData(data:String, dataId:String, userId:String){
        plusListingEntity = PlusListingEntity(data,dataId,userId)
        SwordNScale.getBravaLorRoomDatabase().plusListingDao
            .insertPlusListing(plusListingEntity)
    }

    /**
     * Empties both lists, resets offset and shows the empty list. latestTimestamp and totalCount
     * keep their values.
     */
    fun resetLists(){
        plusListingModel = ArrayList()
        offset = 0
        objectList = ArrayList()

        //  reset adapterList
        plusListingAdapter.setListing(plusListingModel)

    }

    /**
     * Sends the current rows to the adapter again. Any exception, such as one from reading
     * plusListingAdapter before it is set, is ignored.
     */
    fun refreshListing(){
        for(i in 0 until plusListingModel.size) {
            if (plusListingModel[i].getAudioId() == SwordNScale.currentPodcastId) {
                break
            }
        }

        // reset adapterList
        try{
            plusListingAdapter.setListing(plusListingModel)
        }
        catch(e:Exception){

        }

    }

    /**
     * Forwards playback progress for podcastId to the adapter, but only while rows exist.
     */
    fun updatePlayingProgress(progress: Int, podcastId: String){

        if(plusListingModel.size > 0){
            if(plusListingAdapter!=null)
            {
                plusListingAdapter.updateViewHolderSeekbar(podcastId,progress)
            }
        }
    }

    /**
     * Forwards download progress for podcastId to the adapter, but only while rows exist.
     */
    fun updateDownloadProgress(progress: Int, podcastId: String){

        if(plusListingModel.size > 0){
            if(plusListingAdapter!=null)
            {
                plusListingAdapter.updateViewHolderProgress(podcastId, progress)
            }
        }
    }

    /**
     * A new toast is built for each message from the current app context.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(SwordNScale.getCurrentContext(), newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the text between the first <p> and the next </p>, or everything after <p> when no
     * closing tag follows; 3 is the length of "<p>". For example, "<p>Saved</p> ok" gives "Saved",
     * and text without <p> comes back unchanged.
     */
    private fun stripParagraph(message: String): String {
        val start = message.indexOf("<p>", ignoreCase = true)
        if (start < 0) return message
        val end = message.indexOf("</p>", start + 3, ignoreCase = true)
        return if (end >= 0) message.substring(start + 3, end) else message.substring(start + 3)
    }

    fun reloadlisting(){
        plusListingAdapter.setListing(plusListingModel)
    }

    /**
     * Appends a footer row and scrolls to it so the loading row is visible. The scroll listener
     * calls this only when the last row is not already a footer.
     */
    fun addFooterLoader(){
        val item = AudioListingModel()
        item.setData("", "", "", "", 1,"","1")  // View type set to 1 means the item is footer
        plusListingModel.add(item)
        plusListingAdapter.setListing(plusListingModel)
        audioRecyclerView.scrollToPosition(plusListingModel.size-1)
    }

    /**
     * Rebuilds plusListingModel in place from a copy, keeping only rows whose view type is "0", so
     * footer rows and any other view type are dropped while the same list object is kept.
     */
    fun removeFooterLoader(){
        val cloneList = ArrayList<AudioListingModel>()
        cloneList.addAll(plusListingModel)
        plusListingModel.clear()
        for(i in 0 until cloneList.size){
            if(cloneList[i].getViewType()=="0"){
                plusListingModel.add(cloneList[i])
            }
        }
        cloneList.clear()
        plusListingAdapter.setListing(plusListingModel)
    }

    fun hideKeyboard(){
        try {
            // Without an attached activity the cast of null throws, and the catch prints it.
            val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Flips sort_order_asc between 0 and 1 and sets the matching icon and label. It then scrolls
     * to the top if rows exist, drops the footer, clears the paging state and reloads from the
     * first page.
     */
    private fun sortListing(){
        if(sort_order_asc ==0){
            sort_order_asc = 1
            sortIcon.setImageResource(R.drawable.sort_oldest)
            sortText.setText(resources.getString(R.string.sort_oldest_first))
        }
        else if(sort_order_asc ==1){
            sort_order_asc = 0
            sortIcon.setImageResource(R.drawable.sort_newest)
            sortText.setText(resources.getString(R.string.sort_newest_first))
        }

        if(plusListingModel.size>0){
            audioRecyclerView.scrollToPosition(0)
        }
        removeFooterLoader()
        plusListingModel = ArrayList()
        offset = 0
        objectList = ArrayList()
        latestTimestamp=""
        StaticClass.getHomeActivityContext().displayTempLayout()
        StaticClass.getHomeActivityContext().manageLoader(1)
        fetchLiveListing()
    }

    /**
     * Shows the overlay. Tapping it, or calling hideCursor, hides it together with the keyboard
     * and cursor.
     */
    fun showKeyboardOpenLayout(){
        keyboardVisibleLayout.visibility = View.VISIBLE
    }

    fun hideCursor(){
        keyboardVisibleLayout.performClick()
        searchEditText.isCursorVisible = false
    }

    /**
     * onResume records this index as the previous fragment index, and handleFailedResponse passes
     * it to hideRefreshingLoader.
     */
    fun getFragmentIndex():Int{
        return 7
    }



}
