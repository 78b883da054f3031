/*
 * Shows a scrollable listing of audio posts. Entries cached in the Room home-listing table are
 * shown first, then pages of 20 are fetched from the API and appended as the user reaches the
 * bottom of the list. Search, cancelling a search and swipe-to-refresh each reset the paging state
 * and start again from the first page. Every fetch goes through fetchLiveListing and then
 * fetchHomeListing. These share api_call_made, fetchGeneration, receivedCount and the two item
 * lists, so only one request counts at a time and responses to superseded requests are dropped.
 * Each successful page rewrites the cache with every item loaded since the last reset.
 */
package com.telnolor.bravalor.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.AudioListingAdapter
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.retrofit.models.BaseHomeListingResponse
import com.telnolor.bravalor.room.entity.HomeListingEntity
import com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One instance is kept in StaticClass and reused. Its view is inflated once and kept in
 * fragmentView, so the listeners, the adapter and the initial load are set up only the first time
 * onCreateView runs.
 */
class AudioListingFragment : Fragment(), View.OnClickListener {

    val actionIndex = 1
    lateinit var audioRecyclerView: RecyclerView
    lateinit var recyclerSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var scrollUpProgress: ProgressBar
    lateinit var scrollDownProgress: ProgressBar
    lateinit var centerProgress: ProgressBar
    private lateinit var searchEditText: EditText
    lateinit var searchBoxLayout: RelativeLayout
    lateinit var searchIcon: ImageView
    lateinit var cancelSearch: ImageView
    /**
     * Keeps the inflated layout after the view is destroyed, so a later onCreateView returns the
     * same views and skips all setup.
     */
    var fragmentView: View? = null
    lateinit var fragment: AudioListingFragment
    lateinit var audioListingAdapter: AudioListingAdapter
    /**
     * Display models for every item loaded since the last reset. The whole list goes to the
     * adapter after each page and again on resume.
     */
    var audioListingModelList: ArrayList<AudioListingModel> = ArrayList()
    private lateinit var homeListingEntity: HomeListingEntity

    /**
     * Start index sent with the next request. Every reset sets it to 0, and a scroll-triggered
     * fetch sets it from receivedCount.
     */
    var offset = 0
    /**
     * Number of items the server reports for the current query, taken from the count of each
     * successful response.
     */
    var totalCount = 0
    /**
     * Page size, sent as the limit of every request.
     */
    var limit = 20
    /**
     * poi_id, season_id, hashtag, sort, tiers, type and created are passed unchanged on every
     * request. Within this class only q changes, through the search box.
     */
    var poi_id = "10056"
    var season_id = ""
    var hashtag = ""
    var sort = ""
    var q = ""
    var tiers = "11"
    var type = "3"
    var created = ""

    /**
     * Holds 1 while a request is in flight and 0 otherwise. Swipe refresh, scroll paging and
     * fetchHomeListing all check it before starting a request.
     */
    var api_call_made = 0

    /**
     * Incremented for each request started. A callback whose captured value no longer matches
     * belongs to a superseded request.
     */
    private var fetchGeneration = 0
    /**
     * Count of items the server has returned for the current query, including items that failed to
     * convert. Paging uses it, so the next offset follows the server's count, not the number of
     * rows shown.
     */
    private var receivedCount = 0

    /**
     * Raw JSON of every item loaded since the last reset. After each page the whole list is
     * written back to the cache.
     */
    var objectList = ArrayList<JSONObject>()


    /**
     * Returns the instance stored in StaticClass, creating and storing one only when none exists.
     * Every call after the first therefore returns the same fragment.
     */
    fun newInstance() : AudioListingFragment {

        if(StaticClass.getAudioListingFragment() == null) {

            fragment = AudioListingFragment()
            StaticClass.setAudioListingFragment(fragment)
        }

        return StaticClass.getAudioListingFragment()

    }

    override fun onClick(v: View?) {

        when(v?.id) {

            // Runs both for a tap on the icon and for the keyboard's search action. An empty box
            // does nothing, so the current listing stays.
            R.id.searchIcon -> {

                q = searchEditText.text.toString()
                if(q ==  "") {

                } else {

                    // The lists are replaced and offset is reset, so the results start as a fresh
                    // first page. receivedCount is reset when the response for start "0" arrives.
                    audioListingModelList = ArrayList<AudioListingModel>()
                    offset = 0
                    objectList = ArrayList<JSONObject>()

                    // A running request is superseded, so the search is fetched right away.
                    api_call_made = 0
                    StaticClass.getHomeActivityContext().manageLoader(1)
                    fetchLiveListing()
                }


            }

            // Refetches only when a search is in effect, which restores the unfiltered listing.
            // Otherwise the tap just clears the box. The text and hint are reset in both cases.
            R.id.cancelSearch -> {

                if(q !=  "") {



                    q = ""
                    audioListingModelList = ArrayList<AudioListingModel>()
                    offset = 0
                    objectList = ArrayList<JSONObject>()

                    // A running request is superseded, so the full listing is fetched right away.
                    api_call_made = 0
                    StaticClass.getHomeActivityContext().manageLoader(1)
                    fetchLiveListing()
                }

                searchEditText.text.clear()
                searchEditText.hint = SwordNScale.getCurrentContext().resources.getString(R.string.search_downloads)

            }


        }

    }


    /**
     * Sends the current offset as the start index. Without an active connection, no request is
     * made, the progress bars are hidden and a toast is shown. api_call_made is left unchanged, so
     * a later attempt can still start.
     */
    private fun fetchLiveListing() {

        if(isNetworkAvailable()) {

            fetchHomeListing(poi_id, offset.toString(), limit.toString(), season_id, hashtag, tiers, type, sort, created, q)

        } else {

            scrollDownProgress.visibility = View.GONE
            scrollUpProgress.visibility = View.GONE
            centerProgress.visibility = View.GONE
            Toast.makeText(SwordNScale.getCurrentContext(), "No Network", Toast.LENGTH_SHORT).show()
        }

    }




    /**
     * On first inflation this binds the views and registers the text, search, refresh and scroll
     * listeners. It then attaches the adapter and starts the initial load. Every later call
     * returns the kept view at once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment


        if (fragmentView != null) {
            // we are already there, just return view as it is
            return fragmentView
        }

        else {

            fragmentView = inflater.inflate(R.layout.fragment_audio_listing, container, false)
            // Hides the keyboard through the home activity, but only when the layout is first
            // inflated.
            StaticClass.getHomeActivityContext().hideKeyboardFull()

        }

        audioRecyclerView = fragmentView!!.findViewById<RecyclerView>(R.id.audioRecyclerView)
        scrollUpProgress = fragmentView!!.findViewById(R.id.scrollUpProgress)
        scrollDownProgress = fragmentView!!.findViewById(R.id.scrollDownProgress)
        centerProgress = fragmentView!!.findViewById(R.id.centerProgressBar)
        searchBoxLayout = fragmentView!!.findViewById(R.id.searchBoxLayout)
        searchEditText = fragmentView!!.findViewById(R.id.searchBox)
        searchIcon = fragmentView!!.findViewById(R.id.searchIcon)
        cancelSearch = fragmentView!!.findViewById(R.id.cancelSearch)
        recyclerSwipeRefreshLayout = fragmentView!!.findViewById(R.id.recyclerSwipeRefreshLayout)

        // Shows the cancel icon only while the box holds text. Typing alone never starts a search.
        searchEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.length > 0) {
                    cancelSearch.visibility = View.VISIBLE
                } else {
                    cancelSearch.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        // Ignored while a request is running, and that request's handlers switch the refresh
        // indicator off. Otherwise the lists are cleared in place and the first page is fetched
        // again with the current q.
        recyclerSwipeRefreshLayout.setOnRefreshListener { // swipe refresh is performed, fetch the listing again
            if(api_call_made == 0) {
                objectList.clear()
                offset = 0
                audioListingModelList.clear()
                fetchLiveListing()

            }
        }

        searchIcon.setOnClickListener(this@AudioListingFragment)
        cancelSearch.setOnClickListener(this@AudioListingFragment)

        // handling editor action
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {


                // The keyboard's search action reuses the icon's click path. Returning true marks
                // every editor action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchIcon.performClick()
                }

                return true
            }
        })


        // Clips the search box's content to its outline.
        searchBoxLayout.clipToOutline = true

        // The adapter is given this fragment as well as the list.
        audioListingAdapter = AudioListingAdapter(requireActivity(), audioListingModelList, this)

        val layoutManager = LinearLayoutManager(activity!!.applicationContext)
        audioRecyclerView.layoutManager = layoutManager
        audioRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        audioRecyclerView.setItemAnimator(DefaultItemAnimator())
        audioRecyclerView.adapter = audioListingAdapter


        // Paging trigger: when the list cannot scroll further down and no request is running, the
        // next page is requested.
        audioRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (!recyclerView.canScrollVertically(1)) {

                    if(api_call_made == 0) {
                        // The next start index equals the number of items the server has returned
                        // so far. For example, with 40 returned and totalCount 55, the request
                        // asks for items 40 to 59 and the server returns the remaining 15.
                        offset = receivedCount

                        // Once everything has arrived, for example 55 of 55, no request is made
                        // and no progress bar is shown.
                        if(receivedCount < totalCount) {
                            scrollDownProgress.visibility = View.VISIBLE
                            fetchLiveListing()
                        }

                    }

                }



            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }
        })


        // Shows the cached listing and then starts the first live fetch. This runs only on first
        // inflation.
        fetchInitialData()


        return fragmentView
    }


    /**
     * Turns only the global loader off. fragmentView is kept for the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        StaticClass.getHomeActivityContext().manageLoader(0)
    }


    /**
     * On each resume this sets the header title and pushes any loaded items to the adapter again.
     * It records index 1 as the previous fragment and recomputes the list's bottom margin.
     */
    override fun onResume() {
        super.onResume()

        StaticClass.getHomeActivityContext().modifyHeader(getFragmentTitle())

        if(audioListingModelList.size > 0) {
            audioListingAdapter.setListing(audioListingModelList)
        }

        StaticClass.setPreviousFragmentIndex(getFragmentIndex())

        setBottomMargin()

    }


    /**
     * Bottom margin = bottomLayoutHeight, plus modifiedAudioLayoutHeight when the player is
     * active, plus bufferHeight. If those dimensions were 56, 64 and 8 px, the margin would be 128
     * with the player active and 64 without it. Any exception, such as views not yet bound, is
     * caught and printed.
     */
    fun setBottomMargin() {

        try {

            val bottomLayoutHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bottomLayoutHeight).toInt()
            val audioLayoutHeight = StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.modifiedAudioLayoutHeight).toInt()

            val audioRecyclerParams = audioRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
            // Only the exact string "1" counts as an active player.
            audioRecyclerParams.bottomMargin = if (StaticClass.getHomeActivityContext().getPlayerActive() == "1") bottomLayoutHeight + audioLayoutHeight else bottomLayoutHeight
            audioRecyclerParams.bottomMargin += StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight).toInt()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The initial load always begins from the cache. fetchHomeListingFromNative then starts the
     * live fetch itself.
     */
    private fun fetchInitialData() {

        fetchHomeListingFromNative()
    }










    /**
     * Only one request runs at a time. api_call_made is set to 1 here and set back to 0 at the end
     * of both onResponse and onFailure, so later fetches can proceed. A response to a request that
     * a newer one has superseded is ignored.
     */
    private fun fetchHomeListing(poi_id: String, start: String, limit: String, season_id: String, hashtag: String, tiers: String, type: String, sort: String, created: String, q: String) {

        // The whole call is skipped while another request is running. Callers that must override a
        // running request first set api_call_made to 0, as both search handlers do.
        if (api_call_made == 0) {

            api_call_made = 1
            // Each request captures its own generation, so a later request makes this one's
            // callbacks stale.
            val requestGeneration = ++fetchGeneration

            SwordNScale.getApiManagerInstance(1).fetchHomeListing(poi_id, start, limit, season_id, hashtag, tiers, type, sort, created, q, object : Callback<BaseHomeListingResponse> {
                override fun onResponse(call: Call<BaseHomeListingResponse>, response: Response<BaseHomeListingResponse>) {

                    // A stale response returns here without touching the lists, the UI or
                    // api_call_made. The newer request's own handler releases the gate.
                    if (requestGeneration != fetchGeneration) return

                    // A 401 response calls redirectToSNSListing on a new SwordNScale instance.
                    // Nothing is listed, and the UI reset below still runs.
                    if (response.code() == 401) {

                        SwordNScale().redirectToSNSListing()

                    } else {

                        // A non-401 failure status adds nothing and shows no message, and the
                        // progress bars are still cleared below.
                        if (response.isSuccessful) {

                            // response is good here
                            if (response.body()!!.success) {

                                // Overwritten on every page, so totalCount always reflects the
                                // latest response.
                                totalCount = response.body()!!.count.toInt()

                                // The first page restarts the count. For example, pages of 20 and
                                // 15 leave receivedCount at 20 and then 35.
                                if (start == "0") {
                                    receivedCount = 0
                                }
                                receivedCount += response.body()!!.data.size

                                // Each item is copied field by field into a JSONObject. The string
                                // form of that object becomes both the cached row and the display
                                // model.
                                for ((index, value) in response.body()!!.data.withIndex()) {

                                    try {

                                        val podcastObject = JSONObject()

                                        try {
                                            podcastObject.put("id", response.body()!!.data.get(index).id)
                                            podcastObject.put("is_subscription_active", response.body()!!.data.get(index).is_subscription_active)
                                            podcastObject.put("post_url", response.body()!!.data.get(index).post_url)
                                            // org.json's put removes the key when the value is
                                            // null. Storing "" keeps regular_link present in the
                                            // object; media_url below is handled the same way.
                                            if(response.body()!!.data.get(index).regular_link == null) {

                                                podcastObject.put("regular_link", "")

                                            } else {
                                                podcastObject.put("regular_link", response.body()!!.data.get(index).regular_link)
                                            }

                                            podcastObject.put("has_regular_link", response.body()!!.data.get(index).has_regular_link)
                                            podcastObject.put("is_regular_link_hidden", response.body()!!.data.get(index).is_regular_link_hidden)
                                            podcastObject.put("is_regular_episode_public_release", response.body()!!.data.get(index).is_regular_episode_public_release)
                                            podcastObject.put("regular_episode_public_release_date", response.body()!!.data.get(index).regular_episode_public_release_date)
                                            podcastObject.put("regular_episode_release_after", response.body()!!.data.get(index).regular_episode_release_after)
                                            podcastObject.put("podcast_iframe", response.body()!!.data.get(index).podcast_iframe)
                                            podcastObject.put("watermark_image", response.body()!!.data.get(index).watermark_image)
                                            podcastObject.put("is_pinned", response.body()!!.data.get(index).is_pinned)
                                            podcastObject.put("user_id", response.body()!!.data.get(index).user_id)
                                            podcastObject.put("description", response.body()!!.data.get(index).description)
                                            podcastObject.put("forum_post_visibility", response.body()!!.data.get(index).forum_post_visibility)
                                            podcastObject.put("channel_id", response.body()!!.data.get(index).channel_id)
                                            podcastObject.put("season_id", response.body()!!.data.get(index).season_id)
                                            podcastObject.put("is_forum_post", response.body()!!.data.get(index).is_forum_post)
                                            podcastObject.put("is_draft_post", response.body()!!.data.get(index).is_draft_post)
                                            podcastObject.put("title", response.body()!!.data.get(index).title)
                                            podcastObject.put("is_public_release", response.body()!!.data.get(index).is_public_release)
                                            podcastObject.put("is_bonus", response.body()!!.data.get(index).is_bonus)
                                            podcastObject.put("public_release_date", response.body()!!.data.get(index).public_release_date)
                                            podcastObject.put("release_after", response.body()!!.data.get(index).release_after)
                                            podcastObject.put("hash_tag1", response.body()!!.data.get(index).hash_tag1)
                                            podcastObject.put("hash_tag2", response.body()!!.data.get(index).hash_tag2)
                                            podcastObject.put("hash_tag1_category_id", response.body()!!.data.get(index).hash_tag1_category_id)
                                            podcastObject.put("hash_tag2_category_id", response.body()!!.data.get(index).hash_tag2_category_id)
                                            podcastObject.put("type", response.body()!!.data.get(index).type)
                                            if(response.body()!!.data.get(index).media_url == null) {

                                                podcastObject.put("media_url", "")

                                            } else {
                                                podcastObject.put("media_url", response.body()!!.data.get(index).media_url)
                                            }

                                            podcastObject.put("thumb_url", response.body()!!.data.get(index).thumb_url)
                                            podcastObject.put("is_patron_hidden", response.body()!!.data.get(index).is_patron_hidden)
                                            podcastObject.put("is_one_time_unlock", response.body()!!.data.get(index).is_one_time_unlock)
                                            podcastObject.put("amount", response.body()!!.data.get(index).amount)
                                            podcastObject.put("date", response.body()!!.data.get(index).date)
                                            podcastObject.put("is_own_post", response.body()!!.data.get(index).is_own_post)
                                            podcastObject.put("comments_count", response.body()!!.data.get(index).comments_count)
                                            podcastObject.put("likes_count", response.body()!!.data.get(index).likes_count)
                                            podcastObject.put("views_count", response.body()!!.data.get(index).views_count)
                                            podcastObject.put("is_liked", response.body()!!.data.get(index).is_liked)
                                            podcastObject.put("caller_id", response.body()!!.data.get(index).caller_id)
                                            podcastObject.put("is_full_broadcast", response.body()!!.data.get(index).is_full_broadcast)
                                            podcastObject.put("archive_video_id", response.body()!!.data.get(index).archive_video_id)
                                            podcastObject.put("subscription_package_id", response.body()!!.data.get(index).subscription_package_id)
                                            podcastObject.put("tier", response.body()!!.data.get(index).tier)
                                            podcastObject.put("user_type", response.body()!!.data.get(index).user_type)
                                            podcastObject.put("max_active_tier", response.body()!!.data.get(index).max_active_tier)
                                            podcastObject.put("is_subscribed", response.body()!!.data.get(index).is_subscribed)
                                            podcastObject.put("username", response.body()!!.data.get(index).username)
                                            podcastObject.put("profile_photo", response.body()!!.data.get(index).profile_photo)
                                            podcastObject.put("profile_photo_thumb", response.body()!!.data.get(index).profile_photo_thumb)
                                            podcastObject.put("is_viewed", response.body()!!.data.get(index).is_viewed)
                                            podcastObject.put("watched_percentage", response.body()!!.data.get(index).watched_percentage)
                                            podcastObject.put("media_duration", response.body()!!.data.get(index).media_duration)


                                            // For items the server marks as viewed, a local
                                            // playing-history row is created when none holds a
                                            // percentage yet.
                                            if(response.body()!!.data.get(index).is_viewed == "1") {

                                                // An item whose stored percentage is non-null and
                                                // non-empty keeps its existing history unchanged.
                                                if(SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(response.body()!!.data.get(index).id) != null && SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(response.body()!!.data.get(index).id) != "" ) {

                                                } else {

                                                    // media_duration is in seconds and is stored in
                                                    // milliseconds, so "125" becomes 125000. A
                                                    // non-numeric value seeds no history, and the
                                                    // item is still listed.
                                                    val seconds = response.body()!!.data.get(index).media_duration?.toIntOrNull()
                                                    if (seconds != null) {
                                                        var miliseconds = seconds * 1000
                                                        SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.insertPodcastHistory(PodcastPlayingHistoryEntity(response.body()!!.data.get(index).id, miliseconds.toString(), "0", "0", response.body()!!.data.get(index).watched_percentage))
                                                    }
                                                }


                                            }

                                            // objectList keeps the raw JSON of every page loaded
                                            // so far.
                                            objectList.add(podcastObject)

                                            // The model is built from the item's JSON string with
                                            // fixed remaining arguments. Because this follows
                                            // every put, an item whose conversion throws is left
                                            // out of both lists while the loop goes on.
                                            var audioListingModel = AudioListingModel()
                                            audioListingModel.setData(podcastObject.toString(), "", "", "1", 1, "1", "0")
                                            audioListingModelList.add(audioListingModel)

                                        } catch (e: Exception) {

                                            e.printStackTrace()
                                        }

                                    } catch (e: Exception) {

                                        e.printStackTrace()
                                    }

                                }


                                // The cache table is cleared and then refilled with every object
                                // loaded since the last reset. It therefore mirrors all pages
                                // shown so far, including search results when q is set.
                                deleteHomeListingData()

                                for(index in 0 until objectList.size) {

                                    try {

                                        saveHomeListingData(objectList.get(index).toString(), "", "")

                                    } catch (e: Exception) {

                                        e.printStackTrace()
                                    }

                                }


                                // The adapter gets the whole accumulated list, not just the new
                                // page.
                                audioListingAdapter.setListing(audioListingModelList)


                            } else {

                                Toast.makeText(activity, "Failed to Fetch Data", Toast.LENGTH_SHORT).show()

                            }

                        }

                    }



                    // Hides all progress indicators, shows the list, stops the refresh indicator
                    // and turns off the global loader. Any exception here is printed and does not
                    // stop the gate from being released.
                    try {
                        scrollDownProgress.visibility = View.GONE
                        scrollUpProgress.visibility = View.GONE
                        centerProgress.visibility = View.GONE
                        audioRecyclerView.visibility = View.VISIBLE
                        recyclerSwipeRefreshLayout.setRefreshing(false);

                        StaticClass.getHomeActivityContext().manageLoader(0)


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Releases the gate after every non-stale response, whatever its status.
                    api_call_made = 0

                }

                // Network or conversion failure of the call itself. Stale failures are dropped the
                // same way as stale responses.
                override fun onFailure(call: Call<BaseHomeListingResponse>, t: Throwable) {

                    if (requestGeneration != fetchGeneration) return

                    // The error screen appears only when no items are held. Right after the cached
                    // listing is shown, the model list has been emptied, so a failure of the first
                    // live fetch also takes this branch.
                    if(audioListingModelList.size == 0) {

                        StaticClass.getHomeActivityContext().displayErrorScreen()
                    }

                    StaticClass.getHomeActivityContext().manageLoader(0)

                    api_call_made = 0

                    scrollDownProgress.visibility = View.GONE
                    centerProgress.visibility = View.GONE
                    recyclerSwipeRefreshLayout.setRefreshing(false);

                }

            })
        }

    }


    /**
     * Title shown in the home activity header on resume, read from string resources.
     */
    fun getFragmentTitle(): String {

        return SwordNScale.getCurrentContext().resources.getString(R.string.podcasts_listing)

    }

    /**
     * Index recorded as the previous fragment on every resume.
     */
    fun getFragmentIndex(): Int {

        return 1
    }



















    /**
     * Rebuilds the lists from the cache and shows them. It then empties the model list and fetches
     * the first live page, which starts again from offset 0.
     */
    private fun fetchHomeListingFromNative() {

        audioListingModelList = ArrayList<AudioListingModel>()
        offset = 0
        objectList = ArrayList<JSONObject>()

        var nativeList = getHomeListingFromNative()

        for(index in nativeList.indices) {

            try {

                // A cached row that is not valid JSON is skipped and the rest are still shown.
                val currentObject = JSONObject(nativeList.get(index))

                var audioListingModel = AudioListingModel()
                audioListingModel.setData(currentObject.toString(), "", "", "1", 1, "1", "0")
                audioListingModelList.add(audioListingModel)


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        audioListingAdapter.setListing(audioListingModelList)
        // Shows the global loader until the live fetch ends, or until the view is destroyed.
        StaticClass.getHomeActivityContext().manageLoader(1)

        // Emptied after being shown, so the first live page is not appended after the cached
        // items.
        audioListingModelList.clear()

        fetchLiveListing()
    }

    /**
     * Each row is a JSON string previously written by saveHomeListingData.
     */
    private fun getHomeListingFromNative(): List<String> {

        return SwordNScale.getBravaLorRoomDatabase().homeListingDao.homeListing

    }


    fun deleteHomeListingData() {

        SwordNScale.getBravaLorRoomDatabase().homeListingDao.deleteHomeListing()

    }


    /**
     * The only caller here passes empty strings for dataId and userId. homeListingEntity is
     * overwritten on every call.
     */
    fun saveHomeListingData(data: String, dataId: String, userId: String) {

        homeListingEntity =  HomeListingEntity(
                data,
                dataId,
                userId
        )
        SwordNScale.getBravaLorRoomDatabase().homeListingDao.insertHomeListing(homeListingEntity)
    }


    /**
     * When the fragment is detached, activity is null and the cast to InputMethodManager throws.
     * The catch absorbs that.
     */
    fun hideKeyboard() {
        try {
            val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                    searchEditText.getWindowToken(),
                    0
            )
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }



    /**
     * Forwarded to the adapter only when items are held. The adapter takes the podcast id first
     * and the progress second.
     */
    fun updatePlayingProgress(progress: Int, podcastId: String) {

        if(audioListingModelList.size > 0) {

            audioListingAdapter.updateViewHolderSeekbar(podcastId, progress)


        }

    }



    /**
     * Same guard as updatePlayingProgress, but updates the download progress shown for that
     * podcast.
     */
    fun updateDownloadProgress(progress: Int, podcastId: String) {

        if(audioListingModelList.size > 0) {

            audioListingAdapter.updateViewHolderProgress(podcastId, progress)


        }

    }



    /**
     * Returns true only when an active network exists and reports itself connected. It does not
     * check that the server can be reached.
     */
    fun isNetworkAvailable(): Boolean {
        val conMgr =  SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = conMgr.getActiveNetworkInfo()
        if (activeNetwork != null && activeNetwork.isConnected)
            return true
        else
            return false
    }



    /**
     * Hands the currently held model list to the adapter again without fetching.
     */
    fun reloadlisting() {


        audioListingAdapter.setListing(audioListingModelList)


    }







}
