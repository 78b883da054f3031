/*
 * Shows a perks screen. It fetches perks data through the app's API manager, wraps the returned
 * HTML in a styled page, and gives the adapter one or two list entries: an optional discount-code
 * entry with viewType 0, then the HTML entry with viewType 1. The apiCallMade flag lets only one
 * request run at a time. handleFailedResponse clears that flag and hides the loaders after every
 * response and every failure. The inflated view is cached, so later onCreateView calls reuse it.
 * disableWebView records whether the user has reached the last entry, and scrollToTop sets it
 * back.
 */
package com.telnolor.bravalor.fragment

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.PerksListingAdapter
import com.telnolor.bravalor.models.PerksListingModel
import com.telnolor.bravalor.retrofit.models.BasePerksResponse
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PerksFragment : Fragment(), View.OnClickListener {
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Shared with the adapter; mapData clears and refills it on each successful response, so the
     * adapter sees the same list object.
     */
    private var perksListingModel = ArrayList<PerksListingModel>()
    private var perksListingAdapter: PerksListingAdapter? = null
    private lateinit var perksRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    private var fragmentView: View? = null
    lateinit var fragment: PerksFragment
    /**
     * 0 while idle and 1 while a perks request is in flight; set in getPerksData and reset only in
     * handleFailedResponse.
     */
    private var apiCallMade = 0
    val actionIndex = 10
    private val mimeType = "text/html"
    val encoding = "UTF-8"
    /**
     * Starts at 1; becomes 0 when the list holds a single entry or the last entry scrolls into
     * full view, and scrollToTop sets it back to 1.
     */
    var disableWebView = 1
    /**
     * Returns the one instance kept in StaticClass; a new fragment is created and stored only when
     * none is stored yet, so the fragment field is assigned only on that first call.
     */
    fun newInstance(): PerksFragment {
        if (StaticClass.getPerksFragment() == null) {
            fragment = PerksFragment()
            StaticClass.setPerksFragment(fragment)
        }
        return StaticClass.getPerksFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reusing the cached view skips rebuilding the adapter and listeners and avoids a second
        // initial fetch.
        if (fragmentView != null) {
            return fragmentView
        }
        fragmentView = inflater.inflate(R.layout.fragment_perks, container, false)
        swipeRefreshLayout = fragmentView!!.findViewById(R.id.recyclerSwipeRefreshLayout)
        perksRecyclerView = fragmentView!!.findViewById(R.id.perksRecyclerView)
        perksListingAdapter = PerksListingAdapter(requireActivity() as Activity, perksListingModel)
        mLayoutManager = LinearLayoutManager(activity!!.applicationContext)
        perksRecyclerView.layoutManager = mLayoutManager
        perksRecyclerView.adapter = perksListingAdapter
        perksRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // With two entries, when scrolling stops and position 1 is the first
                        // completely visible item, 1 equals size - 1, so disableWebView becomes 0.
                        // The single-entry case is set in mapData instead.
                        if (perksListingModel.size > 1 && mLayoutManager.findFirstCompletelyVisibleItemPosition() == perksListingModel.size - 1) {
                            disableWebView = 0
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        Log.v(" test ", " dragging state ")
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        Log.v(" test ", " settling state ")
                    }
                }
            }
        })
        swipeRefreshLayout.setOnRefreshListener {
            // A pull while a request is in flight starts nothing new; the spinner is stopped when
            // the running request finishes in handleFailedResponse.
            if (apiCallMade == 0) {
                fetchData()
            }
        }
        // The loader shown here is hidden by handleFailedResponse once the first fetch completes.
        StaticClass.getHomeActivityContext().manageLoader(1)
        fetchData()
        return fragmentView
    }

    val fragmentIndex: Int
        get() = 10

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override fun onResume() {
        super.onResume()
        StaticClass.getHomeActivityContext().modifyHeader(fragmentTitle)
        StaticClass.setPreviousFragmentIndex(fragmentIndex)
        setBottomMargin()
        // Refetches only when online and nothing is listed, for example after an earlier failed
        // load left the list empty.
        if (isNetworkAvailable() && perksListingModel.size == 0) {
            StaticClass.getHomeActivityContext().displayTempLayout()
            StaticClass.getHomeActivityContext().manageLoader(1)
            fetchData()
        }
    }

    fun updateLiveListing() {
        fetchData()
    }

    private fun setBottomMargin() {
        val bottomLayoutHeight: Int = StaticClass.getHomeActivityContext().getResources().getDimension(R.dimen.bottomLayoutHeight).toInt()
        val playerLayoutHeight: Int = StaticClass.getHomeActivityContext().getResources().getDimension(R.dimen.modifiedAudioLayoutHeight).toInt()
        val layoutParams = swipeRefreshLayout.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Margin = bottom bar height, plus the player height when getPlayerActive() returns "1",
        // plus the buffer height, so the list clears whichever bars are shown.
        layoutParams.bottomMargin = (if (StaticClass.getHomeActivityContext().getPlayerActive() == "1") bottomLayoutHeight + playerLayoutHeight else bottomLayoutHeight) + StaticClass.getHomeActivityContext().getResources().getDimension(R.dimen.bufferHeight).toInt()
    }

    fun fetchData() {
        // Always requests type "1".
        getPerksData("1")
    }

    val fragmentTitle: String
        get() = SwordNScale.getCurrentContext().getResources().getString(R.string.perks_text)

    private fun getPerksData(type: String) {
        // Drops the call while another request is pending, so responses cannot overlap.
        if (apiCallMade == 0) {
            apiCallMade = 1
            SwordNScale.getApiManagerInstance(1).getPerksData(type, object : Callback<com.telnolor.bravalor.retrofit.models.BasePerksResponse?> {
                override fun onResponse(call: Call<com.telnolor.bravalor.retrofit.models.BasePerksResponse?>, response: Response<com.telnolor.bravalor.retrofit.models.BasePerksResponse?>) {
                    // loading state is reset below after success as well as after failure
                    run handled@{
                        try {
                            // Only a 200 reply whose body reports success is mapped; a null body
                            // makes the !! throw, which the catch below absorbs.
                            if (response.code() == 200 && response.isSuccessful()) {
                                if (response.body()!!.success) {
                                    val discount_code: String = response.body()!!.data.merch_discount_code
                                    val contentData: String = response.body()!!.data.content
                                    mapData(discount_code, contentData)
                                    // This leaves only the run block, so handleFailedResponse
                                    // below still runs on success; despite its name it is the
                                    // shared cleanup.
                                    return@handled
                                }
                            }
                            if (response.code() == 401) {
                                // The popup appears once, guarded by a flag on the application
                                // instance that nothing here resets.
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    StaticClass.getHomeActivityContext().unauthorizedPopUp()
                                }
                            } else {
                                // Uses the body's msg when present, otherwise the HTTP reason
                                // phrase.
                                var msg: String = response.body()?.msg ?: response.message()
                                if (msg.contains("<p>", true)) {
                                    // Takes the text after the first "<p>" up to the next "</p>"
                                    // (or the end), e.g. "<p>Expired</p>" becomes "Expired".
                                    val start = msg.indexOf("<p>", 0, true) + 3
                                    val end = msg.indexOf("</p>", start, true)
                                    // If "<p>" has no closing "</p>", everything after "<p>" is
                                    // kept, e.g. "<p>Expired" becomes "Expired".
                                    msg = msg.substring(start, if (end < 0) msg.length else end)
                                }
                                Toast.makeText(SwordNScale.getCurrentContext(), msg, Toast.LENGTH_SHORT).show()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    // Runs after success, error replies and caught exceptions alike, releasing
                    // apiCallMade.
                    handleFailedResponse()
                }

                override fun onFailure(call: Call<com.telnolor.bravalor.retrofit.models.BasePerksResponse?>, t: Throwable) {
                    // The error screen replaces the view only when nothing was loaded before; an
                    // existing listing stays visible and only the toast shows.
                    if (perksListingModel.size == 0) {
                        StaticClass.getHomeActivityContext().displayErrorScreen()
                    }
                    Toast.makeText(SwordNScale.getCurrentContext(), SwordNScale.getCurrentContext().resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                    handleFailedResponse()
                }
            })
        }
    }

    /**
     * Stops the swipe spinner and the loaders and clears apiCallMade so the next fetch can go out;
     * called on every completion path.
     */
    fun handleFailedResponse() {
        swipeRefreshLayout.setRefreshing(false)
        StaticClass.getHomeActivityContext().manageLoader(0)
        StaticClass.getHomeActivityContext().hideTempLayout()
        StaticClass.getHomeActivityContext().hideRefreshingLoader(actionIndex)
        apiCallMade = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Hides the loader in case the view is destroyed while a request is still showing it;
            // exceptions from the home activity lookup are only printed.
            StaticClass.getHomeActivityContext().manageLoader(0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        // Only the goToStore id opens a page; other ids are ignored.
        when (v!!.id) {
            R.id.goToStore -> StaticClass.getHomeActivityContext().displayWebview("http://store.example/", "")
        }
    }

    @Throws(JSONException::class)
    private fun mapData(code: String, htmlData: String) {
        // Clearing first makes each response replace the previous entries instead of appending to
        // them.
        perksListingModel.clear()
        var perknData: String = htmlData
        var parentData: String? = null
        // The server content is placed in the body of a page whose styles make tables transparent,
        // cell text white and h2 headings 18px, and stretch table images to full width at 992px or
        // narrower.
        parentData = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "    <head>\n" +
                "        <meta charset=\"UTF-8\">\n" +
                "            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "                <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "                    <title>Document</title>\n" +
                "                    <style>\n" +
                "                        .perks-content-holder table,\n" +
                "                        .perks-content-holder tr{\n" +
                "                         background-color: transparent !important;\n" +
                "                        }\n" +
                "                        .perks-content-holder td h2{\n" +
                "                         font-size: 18px !important;\n" +
                "                         line-height: 1.4;\n" +
                "                        }\n" +
                "                        .perks-content-holder td{\n" +
                "                         color: #ffffff !important;\n" +
                "                        }\n" +
                "                        .perks-content-holder table tr img {\n" +
                "              width: auto !important;\n" +
                "              height: auto !important;\n" +
                "            }\n" +
                "            @media (max-width: 992px){\n" +
                "              .perks-content-holder table tr img{\n" +
                "                width: 100% !important;\n" +
                "              }\n" +
                "            }\n" +
                "                    </style>\n" +
                "                        </head>\n" +
                "    <body class = \"perks-content-holder\">\n" +
                "        " + perknData + "\n" +
                "    </body>\n" +
                "</html>"

        perknData = parentData


        val obj: JSONObject
        obj = JSONObject()

        //to diplay the custom code on perks screen
        if (code.isNotEmpty()) {
            // The code entry is added only for a non-empty code; it carries empty htmlData and
            // viewType 0.
            obj.put("code", code)
            obj.put("htmlData", "")
            obj.put("viewType", 0)
            val codeModel: PerksListingModel
            codeModel = PerksListingModel()
            codeModel.setData(obj.toString())
            perksListingModel.add(codeModel)
        }

        // The same JSONObject is reused; put overwrites the earlier keys, and the code entry has
        // already stored its string, so it keeps its values.
        obj.put("code", code)
        obj.put("htmlData", perknData)
        obj.put("viewType", 1)
        var perksModel: PerksListingModel
        perksModel = PerksListingModel()
        perksModel.setData(obj.toString())
        perksListingModel.add(perksModel)


        //if perksListingModel does not contain the scrollable screen data then it is safe to disable the webview scroll
        if (perksListingModel.size === 1) {
            // Happens when the code was empty, so the HTML entry is the only row.
            disableWebView = 0
        }
        perksListingAdapter!!.setListing(perksListingModel)
        // The 50 ms delay lets the adapter apply the new listing before the list is scrolled back
        // to the first row.
        perksRecyclerView.postDelayed(object : Runnable {
            override fun run() {
                perksRecyclerView.scrollToPosition(0)
            }
        }, 50)
    }

    /**
     * With two entries, returns the first completely visible position, which is -1 if no row is
     * fully visible; with fewer entries, returns 2.
     */
    fun fullyVisible(): Int {
        if (perksListingModel.size > 1) { //to check the condition that perksListingModel contains the screen which is scrollable
            return mLayoutManager.findFirstCompletelyVisibleItemPosition()
        }
        return 2
    }

    fun scrollToTop() {
        // Scroll reset and disableWebView = 1 apply only with two entries; the app bar is expanded
        // in every case.
        if (perksListingModel.size > 1) {
            perksRecyclerView.scrollToPosition(0)
            disableWebView = 1
        }
        StaticClass.getHomeActivityContext().expandAppBar()
    }
}
