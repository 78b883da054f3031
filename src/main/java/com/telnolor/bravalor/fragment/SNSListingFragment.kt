/*
 * Shows a paged, searchable, sortable list of episodes, filtered by season, backed by a Retrofit
 * API and a Room cache. On creation it shows cached seasons and episodes. fetchSeasons then
 * reloads the season strip from the server and passes control to fetchLiveListing, which reads the
 * filter fields and calls fetchListing. Each listing response adds rows to two parallel lists,
 * objectList holding raw JSON and snsListingModel holding adapter rows. It then rewrites the Room
 * cache, hands the list to the adapter and the host activity's playlist, and moves offset forward.
 * Search, sort, season choice and swipe refresh clear offset, latestTimestamp and both lists
 * before fetching page one again, while the scroll listener loads later pages.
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
import com.telnolor.bravalor.adapter.SNSListingAdapter
import com.telnolor.bravalor.adapter.SeasonsListingAdapter
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.models.SeasonsListingModel
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BaseSNSListingResponse
import com.telnolor.bravalor.retrofit.models.BaseSeasonListingResponse
import com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity
import com.telnolor.bravalor.room.entity.SNSListingEntity
import com.telnolor.bravalor.room.entity.SeasonListingEntity
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own View.OnClickListener, so the search icon, cancel button, sort layout,
 * keyboard overlay and search box all send their clicks to onClick, which branches on the view id.
 */
class SNSListingFragment : Fragment(), View.OnClickListener {

    lateinit var audioRecyclerView: RecyclerView
    lateinit var listingLayout: RelativeLayout
    lateinit var cancelSearch: ImageView
    lateinit var searchIcon: ImageView
    lateinit var searchBoxLayout: RelativeLayout
    private lateinit var searchEditText: EditText
    private lateinit var emptyTextView: TextView
    private lateinit var seasonRecyclerView: RecyclerView
    private lateinit var keyboardVisibleLayout: RelativeLayout
    private lateinit var sortIcon: ImageView
    private lateinit var sortText: TextView
    private lateinit var sortLayout: RelativeLayout
    private lateinit var customToast: Toast
    /**
     * Holds the inflated root after the first onCreateView. Later calls return this same view, so
     * listeners, adapters and layout managers are attached only once per fragment instance.
     */
    private var fragmentView: View? = null
    private var seasonListingEntity: SeasonListingEntity? = null
    private var snsListingEntity: SNSListingEntity? = null
    /**
     * Always holds the most recent listing request, so fetchListing can cancel the previous call
     * before starting a new one.
     */
    private lateinit var snsCall: Call<BaseSNSListingResponse>

    lateinit var scrollDownProgress: ProgressBar
    lateinit var recyclerSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var snsListingAdapter: SNSListingAdapter
    lateinit var seasonsListingAdapter: SeasonsListingAdapter
    /**
     * Rows given to snsListingAdapter: one per episode, plus at most one footer loader row at the
     * end while a page is loading.
     */
    var snsListingModel = ArrayList<AudioListingModel>()
    var seasonsListingModel = ArrayList<SeasonsListingModel>()
    /**
     * Page size sent with every listing request. Half of it, 5, sets how early the scroll listener
     * fetches the next page.
     */
    var limit = 10
    /**
     * Start index for the next page. It is set from objectList.size, so footer rows never count
     * toward it.
     */
    var offset = 0
    var poi_id = "10056"
    /**
     * Season filter. An empty string means no season filter: the whole cache is read and replaced,
     * and the blank first entry of the season strip is marked selected.
     */
    var season_id = ""
    var hashtag = ""
    var sort = ""
    /**
     * The search query last applied to a request. It is kept apart from the search box text, so
     * typing alone triggers nothing until the search icon or the keyboard action is used.
     */
    var q = ""
    private var tiers = "11"
    var type = "3"
    var created = ""
    var isBonus = "0"
    /**
     * Date of the first row after a load, sent as the timestamp parameter on later page requests.
     * Every full reload clears it, and fetchLiveListing clears it while ascending sort is on.
     */
    var latestTimestamp = ""
    /**
     * Set to 1 by fetchListing and back to 0 by handleFailedResponse. The scroll listener starts a
     * new page only while it is 0.
     */
    var api_call_made = 0
    var actionIndex = 0
        private set
    /**
     * Total number of results from the server's count field. Zero means nothing is known yet, or
     * the query matched nothing.
     */
    var totalCount = 0
    /**
     * Raw JSON for each loaded episode, in the same order as the non-footer rows of
     * snsListingModel. Its size is the paging offset, and its contents are what gets written to
     * Room.
     */
    var objectList = ArrayList<JSONObject>()
    /**
     * Raw JSON for the seasons shown in the strip, including the blank "all seasons" entry at
     * index 0. Only fetchSeasons fills it before saving it to Room.
     */
    var seasonObjectList = ArrayList<JSONObject>()
    private var currentMessage: String = ""
    lateinit var fragment: SNSListingFragment
    lateinit var recyclerViewHelper: RecyclerViewPositionHelper
    /**
     * Sort direction flag toggled by sortListing between 0 and 1. It is sent as a string, and
     * while it is 1 the timestamp parameter is always empty.
     */
    var sort_order_asc = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Return the fragmentview if it is available
        if (fragmentView != null) {
            // A fragment instance reused through newInstance keeps its view, so returning it skips
            // all setup below, including the initial data fetch.
            return fragmentView
        }

        fragmentView = inflater.inflate(R.layout.fragment_sns_listing, container, false)

        // Hide the keyboard
        StaticClass.getHomeActivityContext().hideKeyboardFull()

        customToast = Toast.makeText(SwordNScale.getCurrentContext(), "", Toast.LENGTH_SHORT)

        // Initialise api call
        snsCall = ApiManager.getApiService().fetchSNSListing(
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        )

        // Initialize the variables
        audioRecyclerView = fragmentView!!.findViewById(R.id.audioRecyclerView)
        seasonRecyclerView = fragmentView!!.findViewById(R.id.seasonsRecyclerView)
        scrollDownProgress = fragmentView!!.findViewById(R.id.scrollDownProgress)
        recyclerSwipeRefreshLayout = fragmentView!!.findViewById(R.id.recyclerSwipeRefreshLayout)
        emptyTextView = fragmentView!!.findViewById(R.id.emptyTextView)
        listingLayout = fragmentView!!.findViewById(R.id.listingLayout)
        searchEditText = fragmentView!!.findViewById(R.id.searchBox)
        cancelSearch = fragmentView!!.findViewById(R.id.cancelSearch)
        searchIcon = fragmentView!!.findViewById(R.id.searchIcon)
        searchBoxLayout = fragmentView!!.findViewById(R.id.searchBoxLayout)
        keyboardVisibleLayout = fragmentView!!.findViewById(R.id.keyboardVisibleLayout)
        sortIcon = fragmentView!!.findViewById(R.id.sortIcon)
        sortText = fragmentView!!.findViewById(R.id.sortText)
        sortLayout = fragmentView!!.findViewById(R.id.sortLayout)

        // Add Click Listeners
        searchIcon.setOnClickListener(this)
        cancelSearch.setOnClickListener(this)
        keyboardVisibleLayout.setOnClickListener(this)
        sortLayout.setOnClickListener(this)

        // Add Editor Action Listener for Search Keyboard Enter Button
        searchEditText.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Editor action id 3 is passed to the search icon's click handler, so the keyboard
                // action and the icon share one search path. Returning true marks every editor
                // action as handled.
                if (actionId == 3) {
                    searchIcon.performClick()
                }
                return true
            }
        })

        // Add Click Listener to the search box
        searchEditText.setOnClickListener(this)

        // Clip the search box to its outline
        searchBoxLayout.clipToOutline = true

        // Add Swipe Refresh Listener
        recyclerSwipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull-to-refresh clears paging state and both lists before fetching page one.
                // Offline, it only stops the spinner and shows a toast, so the existing rows stay.
                if (isNetworkAvailable()) {
                    latestTimestamp = ""
                    // The footer row is removed before the lists are cleared, so no loader row
                    // survives into the reloaded list.
                    removeFooterLoader()
                    objectList.clear()
                    offset = 0
                    snsListingModel.clear()
                    StaticClass.getHomeActivityContext().displayTempLayout()

                    // Fetch the listing
                    fetchLiveListing()
                    // The spinner is turned on here and turned off by handleFailedResponse when
                    // the response arrives.
                    recyclerSwipeRefreshLayout.isRefreshing = true
                    StaticClass.getHomeActivityContext().manageLoader(0)
                    emptyTextView.visibility = View.GONE
                } else {
                    recyclerSwipeRefreshLayout.isRefreshing = false
                    showToast(resources.getString(R.string.no_internet))
                }
            }
        })


        // Add touch listener to the player recyclerView
        audioRecyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                // Any touch on the episode list hides the soft keyboard. Returning false leaves
                // the touch free for normal scrolling and item clicks.
                hideKeyboard()
                return false
            }
        })

        // Add text change listener for search box
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button stays visible while the box has text, and also while a query is
                // applied but the box is empty. That way an applied search can still be cleared
                // after its text has been erased.
                if (s.isNotEmpty()) {
                    cancelSearch.visibility = View.VISIBLE
                } else if (q.isNotEmpty()) {
                    cancelSearch.visibility = View.VISIBLE
                } else {
                    cancelSearch.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Initialize the sns listing adapter
        snsListingAdapter = SNSListingAdapter(requireActivity(), snsListingModel, this)

        // Initialize the seasons listing adapter
        seasonsListingAdapter = SeasonsListingAdapter(requireActivity(), seasonsListingModel, this)

        // Set the layout managers for both the recycler views
        val layoutManager1 =
            LinearLayoutManager(SwordNScale.getCurrentContext(), RecyclerView.HORIZONTAL, false)
        // Seasons scroll in a horizontal strip above the vertical episode list.
        seasonRecyclerView.layoutManager = layoutManager1
        seasonRecyclerView.adapter = seasonsListingAdapter

        val layoutManager = LinearLayoutManager(
            SwordNScale.getCurrentContext()
        )
        audioRecyclerView.layoutManager = layoutManager
        audioRecyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL
            )
        )
        audioRecyclerView.itemAnimator = DefaultItemAnimator()
        audioRecyclerView.adapter = snsListingAdapter


        // Paging works only when scrolling comes to rest (SCROLL_STATE_IDLE). The dragging and
        // settling states just log.
        audioRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {

                    RecyclerView.SCROLL_STATE_DRAGGING -> Log.v(" test ", " dragging state ")
                    RecyclerView.SCROLL_STATE_SETTLING -> Log.v(" test ", " settling state ")
                    RecyclerView.SCROLL_STATE_IDLE -> {

                        // Get the position at which user has scrolled
                        recyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView)
                        // Last visible row position, used below for the half-page prefetch and the
                        // offline toast.
                        val positionHelper = recyclerViewHelper.findLastVisibleItemPosition()
                        if (isNetworkAvailable()) {

                            // Adds a footer loader only when the last real row is fully visible
                            // and the last row is not already a footer, so at most one footer is
                            // appended per idle event.
                            if (snsListingModel.size > 0 && recyclerViewHelper.findLastCompletelyVisibleItemPosition() == snsListingModel.size - 1 && snsListingModel[snsListingModel.size - 1].viewType != "1") {
                                addFooterLoader()
                            }

                            // User has scrolled to the bottom of the list
                            if (!recyclerView.canScrollVertically(1)) {

                                // The list cannot scroll further down. If the server count is
                                // known and every result is loaded, no request is made, and the
                                // footer just added is removed when the sizes match exactly.
                                if (totalCount != 0 && objectList.size >= totalCount) {
                                    if (objectList.size == totalCount) {
                                        removeFooterLoader()
                                    }
                                    return
                                }

                                // Check if api is already been called
                                if (api_call_made == 0) {
                                    // For example, with 20 episodes loaded, the next request asks
                                    // for rows starting at 20.
                                    offset = objectList.size

                                    // Call to fetch the next listing page
                                    fetchLiveListing()
                                }
                            } else {

                                // Check if the user has reached half a page before the end of the list
                                if (positionHelper == objectList.size - (limit / 2) && api_call_made == 0) {

                                    // Get the total list size to provide as offset
                                    offset = objectList.size

                                    // Fetch only if more results remain on the server
                                    if (objectList.size < totalCount) {
                                        // Reached when the last visible position equals
                                        // objectList.size minus limit/2 and no request is in
                                        // flight. With 20 rows and limit 10, that happens at
                                        // position 15, so the next page loads before the user
                                        // reaches the end.
                                        fetchLiveListing()
                                    }
                                }
                            }
                        } else {

                            // Stop the refresh indicator
                            recyclerSwipeRefreshLayout.isRefreshing = false
                            // Offline, the no-internet toast appears only when the user has
                            // scrolled to the last loaded row.
                            if (positionHelper == objectList.size - 1
                            ) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                        }
                    }
                }

            }
        })

        // The full-screen loader and shimmer layout are shown only when a request can actually
        // follow. Offline, fetchListingFromNative decides between cached rows and the error
        // screen.
        if (isNetworkAvailable()) {
            StaticClass.getHomeActivityContext().manageLoader(1)
            StaticClass.getHomeActivityContext().displayTempLayout()
        }


        // Runs last, after the adapters exist, because the native loaders call setListing on them.
        fetchInitialData()

        return fragmentView
    }

    /**
     * Makes a new Toast for every message instead of reusing one instance.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(
            SwordNScale.getCurrentContext(), newMessage, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Seasons load first. When the device is online, that step also starts fetchSeasons, which
     * later leads to fetchLiveListing, so the live episode list arrives after the season response.
     */
    private fun fetchInitialData() {
        // Load the seasons saved locally
        fetchSeasonFromNative()


        // Load the listing saved locally
        fetchListingFromNative()

    }

    override fun onResume() {
        super.onResume()

        // Sets the host header title again each time this fragment comes to the front.
        StaticClass.getHomeActivityContext().modifyHeader(getFragmentTitle())

        // Refresh the adapter with the existing listing
        if (snsListingModel.size > 0) {
            // Hands the kept list back to the adapter, so progress or state changes made while the
            // fragment was hidden are redrawn.
            snsListingAdapter.setListing(snsListingModel)
        }

        // Save the current fragment index
        StaticClass.setPreviousFragmentIndex(fragmentIndex)

        // Set the bottom layout margin
        setBottomMargin()

        // Check if network is not available and the listing is empty
        if (!isNetworkAvailable() && snsListingModel.size == 0) {
            // No rows and no network means nothing can be shown, so the host shows its error
            // screen.
            StaticClass.getHomeActivityContext().displayErrorScreen()
        }

        // Display shimmer layout if there is no data and only if network is available
        if (isNetworkAvailable() && snsListingModel.size == 0) {
            StaticClass.getHomeActivityContext().displayTempLayout()
            StaticClass.getHomeActivityContext().manageLoader(1)

            // With no rows and a connection, fetchSeasons reloads the seasons and then the
            // listing.
            fetchSeasons()
        }
    }

    /**
     * Sets the listing's bottom margin so it clears the host's bottom bar, plus the player layout
     * when it is active. For example, a 56 bar, a 64 player and an 8 buffer give 128 while
     * playerActive is "1", and 64 otherwise.
     */
    fun setBottomMargin() {
        // Get the bottomLayoutLength
        try {
            val bottomLayoutLength =
                StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bottomLayoutHeight)
                    .toInt()

            // Get the modifiedAudioLayoutLength
            val modifiedAudioLayoutLength =
                StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight)
                    .toInt()

            // Set the layout params of the listingLayout
            val layoutParams =
                listingLayout.layoutParams as ViewGroup.MarginLayoutParams
            // The host marks an active player with the string "1". Any other value uses the margin
            // without the player height.
            if (StaticClass.getHomeActivityContext().playerActive == "1") {
                layoutParams.bottomMargin =
                    bottomLayoutLength + modifiedAudioLayoutLength + StaticClass.getHomeActivityContext().resources.getDimension(
                        R.dimen.bufferHeight
                    ).toInt()
            } else {
                layoutParams.bottomMargin =
                    bottomLayoutLength + StaticClass.getHomeActivityContext().resources.getDimension(
                        R.dimen.bufferHeight
                    ).toInt()
            }
        } catch (err: Exception) {
            // Any failure while reading dimensions or casting the layout params is logged, and the
            // current margin stays.
            err.printStackTrace()
        }

    }

    /**
     * Sends one listing request and turns the response into rows. Every parameter is passed as a
     * string. fetchLiveListing builds them from the fragment's fields, so start is the offset and
     * limit the page size.
     */
    private fun fetchListing(
        poi_id: String,
        start: String,
        limit: String,
        seasonID: String,
        hashtag: String,
        tiers: String,
        type: String,
        sort: String,
        created: String,
        q: String,
        is_bonus: String,
        timestamp: String,
        sort_order_asc: String
    ) {

        // Marks a request as in flight before anything else, so the scroll listener stops starting
        // new pages until handleFailedResponse clears the flag.
        api_call_made = 1

        // Cancels the previous call, whose onFailure then sees isCanceled and does nothing.
        // onCreateView gives snsCall a call with all-empty parameters, so this line is valid on
        // the first fetch.
        snsCall.cancel()

        // getInstanceWithHeaders is also called when the user DAO holds non-empty user data;
        // either way, the API service below is fetched afterwards.
        ApiManager.getInstance()

        // Fetch the user dao
        val userData = SwordNScale.getBravaLorRoomDatabase().userDao

        // Check if the user is logged in
        if (userData.getUserData() != null && userData.getUserData() != "") {
            ApiManager.getInstanceWithHeaders()
        }

        // Fetch the sns listing from the server
        snsCall = ApiManager.getApiService().fetchSNSListing(
            poi_id,
            start,
            limit,
            seasonID,
            hashtag,
            tiers,
            type,
            sort,
            created,
            q,
            is_bonus,
            timestamp,
            sort_order_asc
        )
        snsCall.enqueue(object : Callback<BaseSNSListingResponse> {
            // Whatever the branch, and even when building rows throws, this handler ends with
            // handleFailedResponse, which clears the loaders and the in-flight flag.
            override fun onResponse(
                call1: Call<BaseSNSListingResponse>,
                response: Response<BaseSNSListingResponse>
            ) {
                // Code to be executed on response
                try {
                    // Rows are added only for an HTTP 200 whose body reports success. Any other
                    // response goes to the 401 or message-toast branch.
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                        // Set the total count of results
                        totalCount = (response.body()!!.count).toInt()

                        // Each episode is copied field by field into a flat JSONObject. The same
                        // JSON is used for adapter rows and Room rows, and one bad item is logged
                        // and skipped without stopping the loop.
                        for (i in response.body()!!.data.indices) {
                            try {
                                val responseData = JSONObject()
                                try {
                                    responseData.put("id", response.body()!!.data[i].id)
                                    responseData.put(
                                        "is_subscription_active",
                                        response.body()!!.data[i].is_subscription_active
                                    )
                                    responseData.put(
                                        "post_url", response.body()!!.data[i].post_url
                                    )
                                    // A null regular_link is stored as an empty string, so code
                                    // reading this JSON gets a string instead of a missing key.
                                    if (response.body()!!.data[i].regular_link == null) {
                                        responseData.put(
                                            "regular_link", ""
                                        )
                                    } else {
                                        responseData.put(
                                            "regular_link", response.body()!!.data[i].regular_link
                                        )
                                    }

                                    responseData.put(
                                        "has_regular_link",
                                        response.body()!!.data[i].has_regular_link
                                    )
                                    responseData.put(
                                        "is_regular_link_hidden",
                                        response.body()!!.data[i].is_regular_link_hidden
                                    )
                                    responseData.put(
                                        "is_regular_episode_public_release",
                                        response.body()!!.data[i].is_regular_episode_public_release
                                    )
                                    responseData.put(
                                        "regular_episode_public_release_date",
                                        response.body()!!.data[i].regular_episode_public_release_date
                                    )
                                    responseData.put(
                                        "regular_episode_release_after",
                                        response.body()!!.data[i].regular_episode_release_after
                                    )
                                    responseData.put(
                                        "podcast_iframe",
                                        response.body()!!.data[i].podcast_iframe
                                    )
                                    responseData.put(
                                        "watermark_image",
                                        response.body()!!.data[i].watermark_image
                                    )
                                    responseData.put(
                                        "is_pinned", response.body()!!.data[i].is_pinned
                                    )
                                    responseData.put(
                                        "user_id", response.body()!!.data[i].user_id
                                    )
                                    responseData.put(
                                        "description", response.body()!!.data[i].description
                                    )
                                    responseData.put(
                                        "forum_post_visibility",
                                        response.body()!!.data[i].forum_post_visibility
                                    )
                                    responseData.put(
                                        "channel_id", response.body()!!.data[i].channel_id
                                    )
                                    responseData.put(
                                        "season_id", response.body()!!.data[i].season_id
                                    )
                                    responseData.put(
                                        "is_forum_post", response.body()!!.data[i].is_forum_post
                                    )
                                    responseData.put(
                                        "is_draft_post", response.body()!!.data[i].is_draft_post
                                    )
                                    responseData.put(
                                        "title", response.body()!!.data[i].title
                                    )
                                    responseData.put(
                                        "is_public_release",
                                        response.body()!!.data[i].is_public_release
                                    )
                                    responseData.put(
                                        "is_bonus", response.body()!!.data[i].is_bonus
                                    )
                                    responseData.put(
                                        "public_release_date",
                                        response.body()!!.data[i].public_release_date
                                    )
                                    responseData.put(
                                        "release_after", response.body()!!.data[i].release_after
                                    )
                                    responseData.put(
                                        "hash_tag1", response.body()!!.data[i].hash_tag1
                                    )
                                    responseData.put(
                                        "hash_tag2", response.body()!!.data[i].hash_tag2
                                    )
                                    responseData.put(
                                        "hash_tag1_category_id",
                                        response.body()!!.data[i].hash_tag1_category_id
                                    )
                                    responseData.put(
                                        "hash_tag2_category_id",
                                        response.body()!!.data[i].hash_tag2_category_id
                                    )
                                    responseData.put(
                                        "type", response.body()!!.data[i].type
                                    )
                                    // media_url gets the same treatment: null becomes an empty
                                    // string.
                                    if (response.body()!!.data[i].media_url == null) {
                                        responseData.put(
                                            "media_url", ""
                                        )
                                    } else {
                                        responseData.put(
                                            "media_url", response.body()!!.data[i].media_url
                                        )
                                    }

                                    responseData.put(
                                        "thumb_url", response.body()!!.data[i].thumb_url
                                    )
                                    responseData.put(
                                        "is_patron_hidden",
                                        response.body()!!.data[i].is_patron_hidden
                                    )
                                    responseData.put(
                                        "is_one_time_unlock",
                                        response.body()!!.data[i].is_one_time_unlock
                                    )
                                    responseData.put(
                                        "amount", response.body()!!.data[i].amount
                                    )
                                    responseData.put(
                                        "date", response.body()!!.data[i].date
                                    )
                                    responseData.put(
                                        "is_own_post", response.body()!!.data[i].is_own_post
                                    )
                                    responseData.put(
                                        "comments_count",
                                        response.body()!!.data[i].comments_count
                                    )
                                    responseData.put(
                                        "likes_count", response.body()!!.data[i].likes_count
                                    )
                                    responseData.put(
                                        "views_count", response.body()!!.data[i].views_count
                                    )
                                    responseData.put(
                                        "is_liked", response.body()!!.data[i].is_liked
                                    )
                                    responseData.put(
                                        "caller_id", response.body()!!.data[i].caller_id
                                    )
                                    responseData.put(
                                        "is_full_broadcast",
                                        response.body()!!.data[i].is_full_broadcast
                                    )
                                    responseData.put(
                                        "archive_video_id",
                                        response.body()!!.data[i].archive_video_id
                                    )
                                    responseData.put(
                                        "subscription_package_id",
                                        response.body()!!.data[i].subscription_package_id
                                    )
                                    responseData.put(
                                        "tier", response.body()!!.data[i].tier
                                    )
                                    responseData.put(
                                        "user_type", response.body()!!.data[i].user_type
                                    )
                                    responseData.put(
                                        "max_active_tier",
                                        response.body()!!.data[i].max_active_tier
                                    )
                                    responseData.put(
                                        "is_subscribed", response.body()!!.data[i].is_subscribed
                                    )
                                    responseData.put(
                                        "username", response.body()!!.data[i].username
                                    )
                                    responseData.put(
                                        "profile_photo", response.body()!!.data[i].profile_photo
                                    )
                                    responseData.put(
                                        "profile_photo_thumb",
                                        response.body()!!.data[i].profile_photo_thumb
                                    )
                                    responseData.put(
                                        "is_viewed",
                                        response.body()!!.data[i].is_viewed
                                    )
                                    responseData.put(
                                        "watched_percentage",
                                        response.body()!!.data[i].watched_percentage
                                    )
                                    responseData.put(
                                        "media_duration", response.body()!!.data[i].media_duration
                                    )
                                    // Check if the podcast has been viewed and its details are not saved in the database
                                    if (response.body()!!.data[i].is_viewed == "1" && response.body()!!.data[i].media_duration?.toIntOrNull() != null && (SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(
                                            response.body()!!.data[i].id
                                        ) == null || SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(
                                            response.body()!!.data[i].id
                                        ) == "")
                                    ) {
                                        // Inserts a playback-history row only when the episode is
                                        // marked viewed, its duration is a whole number and no
                                        // viewed percentage is stored yet, so local history is
                                        // never overwritten. A duration of "90" is stored as
                                        // "90000".
                                        SwordNScale.getBravaLorRoomDatabase()
                                            .podcastPlayingHistoryDao.insertPodcastHistory(
                                                PodcastPlayingHistoryEntity(response.body()!!.data[i].id,
                                                    ((response.body()!!.data[i].media_duration.toInt() * 1000).toString()),
                                                    "0",
                                                    "0",
                                                    response.body()!!.data[i].watched_percentage
                                                )
                                            )
                                    }
                                    // objectList and snsListingModel grow together, one entry per
                                    // episode, keeping positions aligned for offset and the cache.
                                    objectList.add(responseData)
                                    val audioListingModel = AudioListingModel()
                                    // Every episode row is built with "6" as its type argument and
                                    // "0" as its last argument. removeFooterLoader keeps rows
                                    // whose viewType is "0", so these rows survive it.
                                    audioListingModel.setData(
                                        responseData.toString(), "", "", "1", 1, "6", "0"
                                    )
                                    snsListingModel.add(audioListingModel)
                                } catch (err: Exception) {
                                    err.printStackTrace()
                                }
                            } catch (err: Exception) {
                                err.printStackTrace()
                            }
                        }

                        // Check if season_id has been provided as request param
                        if (seasonID.isEmpty()) {
                            // Delete all existing room data
                            deleteData()
                        } else {
                            // Delete data of the selected season id
                            deleteDataForSeasonId(seasonId = seasonID)
                        }

                        // Save all the podcasts in native
                        for (i in objectList.indices) {
                            try {


                                // Check if season_id has been provided as request param
                                if (seasonID.isEmpty()) {
                                    // The whole objectList is saved, not only this page, so after
                                    // the delete above the cache holds every page loaded so far.
                                    saveData(objectList[i].toString(), "", objectList[i].getString("season_id"), "")
                                } else {
                                    // With a season filter, only rows whose season_id matches are
                                    // saved, which matches the delete that cleared just that
                                    // season.
                                    if (objectList[i].getString("season_id") == seasonID) {
                                        saveData(objectList[i].toString(), "", objectList[i].getString("season_id"), "")
                                    }
                                }
                            } catch (err: Exception) {
                                err.printStackTrace()
                            }
                        }

                        // Clear the listing if there are no results
                        if (totalCount == 0) {
                            // An empty result clears both lists and the timestamp, so no older
                            // rows stay on screen.
                            snsListingModel.clear()
                            objectList.clear()
                            latestTimestamp = ""
                        }

                        // The empty-state text depends only on the final row count, so a page with
                        // rows always hides it.
                        if (snsListingModel.size == 0) {
                            // Display empty screen
                            emptyTextView.visibility = View.VISIBLE
                        } else {
                            emptyTextView.visibility = View.GONE
                        }

                        // Hide the temp layout
                        StaticClass.getHomeActivityContext().hideTempLayout()

                        // Set the listing in the adapter
                        snsListingAdapter.setListing(snsListingModel)

                        if (snsListingModel.size > 0) {
                            // The first row's date becomes the timestamp sent with the following
                            // page requests.
                            latestTimestamp = snsListingModel[0].audioDate!!
                        }

                        // Update the playlist in main activity
                        for (i in snsListingModel.indices) {
                            // Every row is passed to the host playlist one by one, including rows
                            // from earlier pages that are already there.
                            StaticClass.getHomeActivityContext().updatePlaylistContents(
                                snsListingModel[i]
                            )
                        }

                        // Update the existing playlist
                        if (StaticClass.getHomeActivityContext().currentPodcastType() == "6") {
                            // When the host is currently playing the type this fragment tags as
                            // "6", its play queue is rebuilt from the full list in display order.
                            StaticClass.getHomeActivityContext().clearListing()
                            for (i in snsListingModel.indices) {
                                StaticClass.getHomeActivityContext()
                                    .addToListing(snsListingModel[i])
                            }
                            StaticClass.getHomeActivityContext().updateListing()
                        }


                        // Update the offset value
                        offset = objectList.size
                    } else {
                        // Show a toast in case of unauthorized response
                        if (response.code() == 401) {
                            // A 401 shows the unauthorized popup once. The application-wide flag
                            // stops later 401 responses from opening it again.
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                StaticClass.getHomeActivityContext().unauthorizedPopUp()
                            }
                        } else {
                            // Show a toast in case of failed response
                            var failedResponse = response.body()?.msg ?: response.message()
                            // Removes a surrounding paragraph tag from the server message. For
                            // example, "<p>Invalid season</p>" shows as "Invalid season".
                            if (failedResponse.contains("<p>", ignoreCase = true)) {
                                failedResponse = failedResponse.substring(
                                    3,
                                    failedResponse.indexOf("</p>")
                                )
                            }
                            showToast(failedResponse)
                        }
                    }
                } catch (err: Exception) {
                    err.printStackTrace()
                }

                // Reset the loaders and the api call flag
                handleFailedResponse()
            }

            override fun onFailure(call: Call<BaseSNSListingResponse>, t: Throwable) {

                // A cancelled call means a newer request has taken over, so the error UI is
                // skipped and the in-flight flag is left to that newer call.
                if (!call.isCanceled) {

                    // Display the error screen if the listing is empty
                    if (snsListingModel.size == 0) {
                        // The error screen appears only when nothing is on screen, so a failed
                        // next-page request keeps the loaded rows.
                        StaticClass.getHomeActivityContext().displayErrorScreen()
                    }

                    // Code to be executed in failed response
                    if (!isNetworkAvailable()) {
                        showToast(SwordNScale.getCurrentContext().resources.getString(R.string.no_internet))
                    }
                    // Clears the loaders and the in-flight flag so scrolling can try again.
                    handleFailedResponse()
                }
            }
        })
    }

    /**
     * Loads the season strip from the server, saves it to Room, then starts the first listing
     * fetch. On success, handleFailedResponse is not called here, because the chained listing
     * request calls it when it finishes.
     */
    fun fetchSeasons() {
        // The API manager instance is obtained with argument 1, and the callback receives the
        // season response.
        SwordNScale.getApiManagerInstance(1).fetchSeasonsListing(object :
            Callback<BaseSeasonListingResponse> {
            override fun onResponse(
                call1: Call<BaseSeasonListingResponse>,
                response: Response<BaseSeasonListingResponse>
            ) {
                // Code to be executed on response
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        // The HTTP status and the body's success flag are checked separately. Both
                        // failure branches show the same popup or toast handling.
                        if (response.body()!!.success) {
                            // Empty the existing seasons listing model
                            seasonsListingModel.clear()
                            seasonObjectList.clear()

                            for (i in response.body()!!.data.indices) {
                                try {
                                    val responseData = JSONObject()
                                    try {
                                        // A season is marked selected when its id equals the
                                        // current filter, so the chosen season stays highlighted
                                        // after a reload.
                                        val isSelected =
                                            if (season_id == response.body()!!.data[i].id) "1" else "0"
                                        responseData.put("seasonId", response.body()!!.data[i].id)
                                        responseData.put(
                                            "seasonTitle", response.body()!!.data[i].season
                                        )

                                        responseData.put(
                                            "regularEpisodeExist",
                                            response.body()!!.data[i].regular_episode_exists
                                        )
                                        responseData.put(
                                            "plusEpisodeExist",
                                            response.body()!!.data[i].plus_episode_exists
                                        )
                                        responseData.put("selected", isSelected)

                                        // Seasons are kept only when they have a regular or a plus
                                        // episode, so seasons with neither never appear in the
                                        // strip.
                                        if (response.body()!!.data[i].regular_episode_exists.toString() == "1" || response.body()!!.data[i].plus_episode_exists.toString() == "1") {
                                            seasonObjectList.add(responseData)
                                            val seasonsListingData = SeasonsListingModel()
                                            seasonsListingData.setData(
                                                responseData.toString()
                                            )
                                            seasonsListingModel.add(seasonsListingData)
                                        }
                                    } catch (err: Exception) {
                                        err.printStackTrace()
                                    }
                                } catch (err: Exception) {
                                    err.printStackTrace()
                                }
                            }

                            // Add the first default element
                            val responseData = JSONObject()
                            try {
                                // The blank entry stands for no season filter. It is selected when
                                // season_id is empty.
                                val isSelected = if (season_id == "") "1" else "0"
                                responseData.put("seasonId", "")
                                responseData.put("seasonTitle", "")
                                responseData.put("regularEpisodeExist", "")
                                responseData.put("plusEpisodeExist", "")
                                responseData.put("selected", isSelected)
                                // Inserted at index 0 in both lists, so it always leads the strip
                                // and seasonObjectList stays aligned with the adapter rows.
                                seasonObjectList.add(0, responseData)
                                val seasonsListingData = SeasonsListingModel()
                                seasonsListingData.setData(
                                    responseData.toString()
                                )
                                seasonsListingModel.add(0, seasonsListingData)
                            } catch (err: Exception) {
                                err.printStackTrace()
                            }


                            // Delete all existing seasons
                            deleteSeasons()

                            // Save all the seasons in room database
                            for (i in seasonObjectList.indices) {
                                try {
                                    // The stored seasons are replaced by the new list, including
                                    // the blank entry, which fetchSeasonFromNative reads next
                                    // time.
                                    saveSeasons(seasonObjectList[i].toString())
                                } catch (err: Exception) {
                                    err.printStackTrace()
                                }
                            }

                            // Set the season listing
                            seasonsListingAdapter.setListing(seasonsListingModel)


                            // Only a successful season load starts the listing request from this
                            // path.
                            fetchLiveListing()
                        } else {
                            // Show a popup in case of unauthorized response
                            if (response.code() == 401) {
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    StaticClass.getHomeActivityContext().unauthorizedPopUp()
                                }
                            } else {
                                // Show a toast in case of failed response
                                var failedResponse = response.body()?.msg ?: response.message()
                                if (failedResponse.contains("<p>", ignoreCase = true)) {
                                    failedResponse = failedResponse.substring(
                                        3,
                                        failedResponse.indexOf("</p>")
                                    )
                                }
                                showToast(failedResponse)
                            }

                            // A body without success still clears the loaders, since no listing
                            // request will follow.
                            handleFailedResponse()
                        }
                    } else {
                        // Show a popup in case of unauthorized response
                        if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                StaticClass.getHomeActivityContext().unauthorizedPopUp()
                            }
                        } else {
                            // Show a toast in case of failed response
                            var failedResponse = response.body()?.msg ?: response.message()
                            if (failedResponse.contains("<p>", ignoreCase = true)) {
                                failedResponse = failedResponse.substring(
                                    3,
                                    failedResponse.indexOf("</p>")
                                )
                            }
                            showToast(failedResponse)
                        }

                        // A non-200 or unsuccessful response clears the loaders in the same way.
                        handleFailedResponse()
                    }
                } catch (err: Exception) {
                    err.printStackTrace()
                }

            }

            // Unlike the listing callback, this one does not check isCanceled.
            override fun onFailure(call: Call<BaseSeasonListingResponse>, t: Throwable) {

                // Display the error screen if the listing is empty
                if (snsListingModel.size == 0) {
                    StaticClass.getHomeActivityContext().displayErrorScreen()
                }

                // Code to be executed in failed response
                if (!isNetworkAvailable()) {
                    showToast(SwordNScale.getCurrentContext().resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })

    }

    /**
     * Runs after every listing response, successful or not, and after failed season loads. It
     * removes the footer row, stops the refresh spinner, hides the host loaders and allows the
     * next paged request.
     */
    fun handleFailedResponse() {

        // Remove the footer loader
        removeFooterLoader()

        // Hide the swipe refresh layout recycler swipe refresh layout
        recyclerSwipeRefreshLayout.isRefreshing = false

        // Hide the shimmer layout
        StaticClass.getHomeActivityContext().manageLoader(0)
        // Passes 6, the same value fragmentIndex returns.
        StaticClass.getHomeActivityContext().hideRefreshingLoader(6)
        StaticClass.getHomeActivityContext().hideTempLayout()

        // Set the boolean api call made to 0
        api_call_made = 0
    }

    /**
     * Header text the host shows while this fragment is in front. It is read from resources on
     * each call.
     */
    fun getFragmentTitle(): String {
        return SwordNScale.getCurrentContext().resources.getString(R.string.sword_scale)
    }

    /**
     * Fixed index saved as the previous fragment index in onResume.
     */
    val fragmentIndex: Int
        get() = 6

    override fun onDestroyView() {
        super.onDestroyView()

        Log.v(" test ", " on destroy view called sns ")

        // Hide the loading layout if the fragment is being destroyed
        try {
            // The loader call is wrapped so any exception it throws is logged and does not escape
            // onDestroyView.
            StaticClass.getHomeActivityContext().manageLoader(0)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Fills both lists from the Room cache, using the season-filtered query when season_id is set.
     * Cached rows stay on screen only when offline; online, they are dropped, because the season
     * fetch leads to a live reload.
     */
    private fun fetchListingFromNative() {


        // First make the components with empty data
        snsListingModel = ArrayList()
        // New list objects are assigned, not cleared, so the adapter keeps its previous list until
        // setListing is called.
        offset = 0
        objectList = ArrayList()

        val nativeListing: List<String>

        // Check if season_id is present
        if (season_id.isEmpty()) {
            // Fetch list from native
            nativeListing = getListingFromNative()
        } else {
            // Fetch list from native
            nativeListing = getListingFromNativeForSeasonId(season_id)
        }

        // Each stored string is parsed as JSON. A row that cannot be parsed is logged and left out
        // of both lists.
        for (i in nativeListing.indices) {
            try {
                // The JSON is wrapped in the same row type, with the same setData arguments, as
                // live rows, so cached and live rows display alike.
                val objectData = JSONObject(nativeListing[i])

                // Set the data in audio listing model
                val audioListingModel = AudioListingModel()
                audioListingModel.
                setData(objectData.toString(), "", "", "1", 1, "6", "0")
                snsListingModel.add(audioListingModel)
                objectList.add(objectData)
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }

        if (snsListingModel.size > 0) {
            // The timestamp comes from the first cached row, but the online branch below clears it
            // again.
            latestTimestamp = snsListingModel[0].audioDate!!
        }

        // Online, the cached rows are thrown away before they reach the adapter.
        if (isNetworkAvailable()) {
            snsListingModel.clear()
            objectList.clear()
            latestTimestamp = ""
        }

        // Offline, cached rows are shown if there are any. With none, the host error screen
        // appears.
        if (!isNetworkAvailable()) {
            if (snsListingModel.size == 0) {
                StaticClass.getHomeActivityContext().displayErrorScreen()
            } else {
                snsListingAdapter.setListing(snsListingModel)
            }
        }
    }

    /**
     * Reads the stored season strip into the adapter, then starts fetchSeasons when online.
     * seasonObjectList is only reset here; fetchSeasons fills it.
     */
    private fun fetchSeasonFromNative() {
        seasonsListingModel = ArrayList()
        seasonsListingModel.clear()
        seasonObjectList = ArrayList()

        val nativeListing = getSeasons()

        for (i in nativeListing.indices) {
            try {
                // A stored season row that cannot be parsed is logged and skipped.
                val objectData = JSONObject(nativeListing[i])

                // Set the data in season listing model
                val seasonListingModel = SeasonsListingModel()
                seasonListingModel.setData(
                    objectData.toString()
                )
                seasonsListingModel.add(seasonListingModel)
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }

        // Add seasons to season adapters
        seasonsListingAdapter.setListing(seasonsListingModel)
        // The in-memory season list is emptied after being given to the adapter. fetchSeasons
        // clears and rebuilds it from the server.
        seasonsListingModel.clear()

        if (isNetworkAvailable()) {
            fetchSeasons()
        }
    }

    /**
     * All stored episode rows as JSON strings, in the order the DAO query returns.
     */
    private fun getListingFromNative(): MutableList<String> {
        return SwordNScale.getBravaLorRoomDatabase().snsListingDao.getSNSListing()
    }

    /**
     * Stored episode rows for one season, used when the season filter is set and the device is
     * offline.
     */
    private fun getListingFromNativeForSeasonId(seasonId: String): MutableList<String> {
        return SwordNScale.getBravaLorRoomDatabase().snsListingDao
            .getSnsFromSeasonId(seasonId)
    }

    private fun getSeasons(): MutableList<String> {
        return SwordNScale.getBravaLorRoomDatabase().seasonsListingDao.getSeasons()
    }

    /**
     * Clears the whole episode cache before an unfiltered page is saved.
     */
    fun deleteData() {
        SwordNScale.getBravaLorRoomDatabase().snsListingDao.deleteSNSListing()
    }

    /**
     * Clears only the given season's cached rows, so other seasons' cache survives a filtered
     * reload.
     */
    fun deleteDataForSeasonId(seasonId: String) {
        SwordNScale.getBravaLorRoomDatabase().snsListingDao
            .deleteSNSForSeasonId(seasonId)
    }

    fun deleteSeasons() {
        SwordNScale.getBravaLorRoomDatabase().seasonsListingDao.deleteSeasons()
    }

    /**
     * Stores one episode's JSON with its season id. In this file dataId and userId are always
     * passed as empty strings.
     */
    fun saveData(data: String, dataId: String, seasonId: String, userId: String) {
        snsListingEntity = SNSListingEntity(data, dataId, seasonId, userId)
        SwordNScale.getBravaLorRoomDatabase().snsListingDao
            .insertSNSListing(snsListingEntity!!)
    }

    /**
     * Stores one season row's JSON.
     */
    fun saveSeasons(data: String) {
        seasonListingEntity = SeasonListingEntity(data)
        SwordNScale.getBravaLorRoomDatabase().seasonsListingDao
            .insertSeasons(seasonListingEntity!!)
    }

    fun getSeasonId(): String {
        return season_id
    }

    /**
     * Applies a new season filter and reloads from page one: it hides the keyboard and empty text,
     * clears the timestamp, offset and lists, and fetches. The loader is shown after the request
     * is started.
     */
    fun setSeasonId(chosenSeasonId: String) {
        hideKeyboard()
        emptyTextView.visibility = View.GONE
        latestTimestamp = ""

        // Update the season model
        season_id = chosenSeasonId

        // Make the components with empty data
        snsListingModel = ArrayList()
        offset = 0
        objectList = ArrayList()

        // Remove any loader int the list
        removeFooterLoader()

        fetchLiveListing()
        StaticClass.getHomeActivityContext().manageLoader(1)
    }

    /**
     * Starts a request with the current filter, search, sort and paging fields. Offline, it shows
     * the error screen only if the list is empty, always toasts, and stops the refresh spinner.
     */
    fun fetchLiveListing() {
        // Ascending sort never sends a timestamp, even for later pages.
        if (sort_order_asc == 1) {
            latestTimestamp = ""
        }
        if (isNetworkAvailable()) {

            // Fetch the listing from the server
            fetchListing(
                poi_id,
                "" + offset,
                "" + limit,
                season_id,
                hashtag,
                tiers,
                type,
                sort,
                created,
                q,
                isBonus,
                latestTimestamp,
                "" + sort_order_asc
            )
        } else {
            // check if the list is empty
            if (snsListingModel.size == 0) {
                // Show an empty screen
                StaticClass.getHomeActivityContext().displayErrorScreen()
            }


            // Show network error toast
            showToast(resources.getString(R.string.no_internet))

            // Hide the refresh layout
            recyclerSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Returns the fragment saved in StaticClass, creating and saving one on first use. Because
     * onCreateView reuses fragmentView, later calls get the same instance with its state intact.
     */
    fun newInstance(): SNSListingFragment {
        if (StaticClass.getSnsListingFragment() == null) {
            fragment = SNSListingFragment()
            StaticClass.setSnsListingFragment(fragment)
        }
        return StaticClass.getSnsListingFragment()
    }

    /**
     * Reloads from page one with the current query: the box shows q with the cursor at the end,
     * and the list scrolls to the top.
     */
    fun updateLiveListing() {
        latestTimestamp = ""
        searchEditText.setText(q)
        searchEditText.setSelection(searchEditText.text.length)
        audioRecyclerView.scrollToPosition(0)

        // Make the components with empty data
        snsListingModel = ArrayList()
        offset = 0
        objectList = ArrayList()
        fetchLiveListing()
    }

    /**
     * Sends the current list to the adapter again, for example after playback state changes. Any
     * exception from setListing is ignored.
     */
    fun refreshListing() {
        for (i in snsListingModel.indices) {
            if (snsListingModel[i].audioId == SwordNScale.currentPodcastId) {
                break
            }
        }

        try {
            snsListingAdapter.setListing(snsListingModel)
        } catch (e: Exception) {
        }
    }

    /**
     * Forwards playback progress for one episode to the adapter only while rows exist.
     */
    fun updatePlayingProgress(progress: Int, podcastId: String) {
        if (snsListingModel.size > 0) {
            snsListingAdapter.updateViewHolderSeekbar(podcastId, progress)
        }
    }

    /**
     * Forwards download progress in the same way, ignored while the list is empty.
     */
    fun updateDownloadProgress(progress: Int, podcastId: String) {
        if (snsListingModel.size > 0) {
            snsListingAdapter.updateViewHolderProgress(podcastId, progress)
        }
    }

    /**
     * Treats a missing active network as offline. True only when the active network reports it is
     * connected.
     */
    fun isNetworkAvailable(): Boolean {
        val cm =
            SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }

    fun reloadlisting() {
        snsListingAdapter.setListing(snsListingModel)
    }

    fun addFooterLoader() {
        val audioListingModel = AudioListingModel()
        // A footer row carries no episode data and "1" as its last setData argument, which sets
        // the viewType the scroll listener and search handler look for.
        audioListingModel.setData("", "", "", "", 1, "", "1")
        snsListingModel.add(audioListingModel)
        snsListingAdapter.setListing(snsListingModel)
        // Scrolls to the new footer so the loader is visible right away.
        audioRecyclerView.scrollToPosition(snsListingModel.size - 1)
    }

    /**
     * Rebuilds snsListingModel in place with only viewType "0" rows, so the same list object the
     * adapter holds loses every footer row. On an empty list it only calls setListing.
     */
    fun removeFooterLoader() {

        // Create a temp list
        val snsListingTempModel = ArrayList<AudioListingModel>()
        // A copy is taken first because the list is cleared before being refilled.
        snsListingTempModel.addAll(snsListingModel)

        // Remove all the elements with footer viewType
        snsListingModel.clear()
        for (i in snsListingTempModel.indices) {
            if (snsListingTempModel[i].viewType == "0") {
                snsListingModel.add(snsListingTempModel[i])
            }
        }

        // Clear the temp model
        snsListingTempModel.clear()

        // Set the snsListingModel list
        snsListingAdapter.setListing(snsListingModel)
    }

    fun hideKeyboard() {
        try {
            // With no attached activity, the null cannot be cast to InputMethodManager. The
            // resulting exception is caught and logged.
            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Switches between newest-first (0) and oldest-first (1), updates the icon and label, and
     * reloads from page one with the shimmer and loader shown.
     */
    private fun sortListing() {

        // Only 0 and 1 are handled. Any other value keeps its icon and label, but the list still
        // reloads.
        if (sort_order_asc == 0) {
            sort_order_asc = 1
            sortIcon.setImageResource(R.drawable.sort_oldest)
            sortText.setText(resources.getString(R.string.sort_oldest_first))
        } else if (sort_order_asc == 1) {
            sort_order_asc = 0
            sortIcon.setImageResource(R.drawable.sort_newest)
            sortText.setText(resources.getString(R.string.sort_newest_first))
        }

        // Remove any loader present in the list
        removeFooterLoader()

        // Scroll to the top
        if (snsListingModel.size > 0) {
            // The list scrolls to the top only when it had rows, before the list object is
            // replaced.
            audioRecyclerView.scrollToPosition(0)
        }


        // Make the components with empty data
        snsListingModel = ArrayList()
        offset = 0
        objectList = ArrayList()
        latestTimestamp = ""

        // The shimmer and loader stay up until handleFailedResponse hides them when the new
        // response arrives.
        StaticClass.getHomeActivityContext().displayTempLayout()
        StaticClass.getHomeActivityContext().manageLoader(1)
        fetchLiveListing()
    }

    /**
     * Shows the overlay that closes the keyboard on tap.
     */
    fun showKeyboardOpenLayout() {
        keyboardVisibleLayout.visibility = View.VISIBLE
    }

    fun hideCursor() {
        // Reuses the overlay's click handler to hide the keyboard and the overlay, then hides the
        // cursor again.
        keyboardVisibleLayout.performClick()
        searchEditText.isCursorVisible = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the overlay hides it, removes the cursor and asks the host to close the
            // keyboard.
            R.id.keyboardVisibleLayout -> {
                if (StaticClass.getHomeActivityContext() != null) {
                    keyboardVisibleLayout.visibility = View.GONE
                    searchEditText.isCursorVisible = false
                    StaticClass.getHomeActivityContext().hideKeyboardOnTouch()
                }
            }
            // A click from a view with the parentLayout id only hides the keyboard.
            R.id.parentLayout -> hideKeyboard()
            // Tapping the box brings back the cursor that the other handlers hide.
            R.id.searchBox -> {
                searchEditText.isCursorVisible = true
            }
            R.id.cancelSearch -> {
                // Only an applied query causes a reload without search. Clearing text that was
                // never submitted just resets the box.
                if (q != "") {
                    q = ""
                    snsListingModel = ArrayList()
                    offset = 0
                    objectList = ArrayList()
                    latestTimestamp = ""
                    StaticClass.getHomeActivityContext().displayTempLayout()
                    StaticClass.getHomeActivityContext().manageLoader(1)
                    fetchLiveListing()
                }
                searchEditText.text.clear()
                // Restores the hint after the text is cleared.
                searchEditText.hint = "Search"
                hideKeyboard()
                cancelSearch.visibility = View.GONE
                searchEditText.isCursorVisible = false
            }
            R.id.searchIcon -> {
                // Searching with the same text as the applied query reloads nothing; it only hides
                // the keyboard and cursor.
                if (searchEditText.text.toString() != q) {
                    // Submitting an empty box works like the clear button, which removes an
                    // applied query.
                    if (searchEditText.text.toString() == "") {
                        cancelSearch.performClick()
                    } else {
                        q = searchEditText.text.toString()
                        // Removes a trailing footer row and updates the adapter before the list is
                        // replaced, so the old list handed to the adapter no longer shows the
                        // loader.
                        if (snsListingModel.size > 0 && snsListingModel[snsListingModel.size - 1].viewType == "1") {
                            snsListingModel.removeAt(snsListingModel.size - 1)
                            snsListingAdapter.setListing(snsListingModel)
                        }
                        // A new query resets paging, the lists and the timestamp, then fetches
                        // page one with the shimmer and loader showing.
                        snsListingModel = ArrayList()
                        offset = 0
                        objectList = ArrayList()
                        latestTimestamp = ""
                        StaticClass.getHomeActivityContext().displayTempLayout()
                        StaticClass.getHomeActivityContext().manageLoader(1)
                        fetchLiveListing()
                    }
                }
                hideKeyboard()
                searchEditText.isCursorVisible = false
            }
            // The sort layout toggles the order and reloads.
            R.id.sortLayout -> sortListing()
        }
    }
}
