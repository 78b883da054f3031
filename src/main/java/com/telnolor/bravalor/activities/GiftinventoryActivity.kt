/*
 * Shows the user's gift codes in two paged lists, one for purchased codes and one for received
 * codes, and redeems codes passed to setRedeemCode. Tapping a tab resets that tab's lists and
 * counters and fetches the first page. Scrolling near or to the end fetches the next page by
 * offset and limit and shows a footer loader row meanwhile, and a swipe refresh re-runs the tab
 * click. One apiCallMade flag lets only one request run at a time across fetching and redeeming,
 * and handleFailedResponse clears it and hides the loaders after each response. Redeeming checks
 * the stored subscription, may ask for confirmation, calls the redeem endpoint, then re-reads
 * subscription status into the Room database and closes this and other registered screens.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telnolor.bravalor.R
import com.telnolor.bravalor.RecyclerViewPositionHelper
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.GiftInventoryAdapter
import com.telnolor.bravalor.models.GiftInventoryModel
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BasePurchasedGiftsResponse
import com.telnolor.bravalor.retrofit.models.BaseReceivedGiftsResponse
import com.telnolor.bravalor.retrofit.models.BaseRedeemGiftResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse
import com.telnolor.bravalor.room.entity.SubscriptionEntity
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener itself, so every clickable view wired in onCreate routes to
 * onClick, which dispatches by view id.
 */
class GiftinventoryActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var received: TextView
    private lateinit var purchased: TextView
    private lateinit var inventoryOptionsLayout: LinearLayout
    private lateinit var closeGiftInventory: ImageView
    /**
     * Server total from the response's count field; 0 after a tab reset means not yet known, and
     * the scroll listener then keeps fetching instead of stopping at the bottom.
     */
    var purchasedTotalCount = 0
    var receivedTotalCount = 0
    /**
     * Kept as fields so tab switches, refreshes and the logged-out reset can cancel a running
     * request; only the newest call of each kind is held.
     */
    private lateinit var receivedCodesCall: Call<BaseReceivedGiftsResponse>
    private lateinit var purchasedCodesCall: Call<BasePurchasedGiftsResponse>
    /**
     * Index of the first item requested; before each later page it is set to the number of codes
     * already fetched, so with limit 10 the second page asks for offset 10.
     */
    var offset = 0
    var limit = 10
    /**
     * In-flight guard shared by fetchPurchasedCodes, fetchReceivedCodes and callRedeemApi: 1 while
     * a request runs, so none of them starts another; handleFailedResponse and the tab clicks set
     * it back to 0.
     */
    var apiCallMade = 0
    private var currentMessage: String = ""
    /**
     * Current tab: 0 before any tab was opened, 1 for purchased, 2 for received; addFooterLoader
     * and removeFooterLoader act only on the list of this tab.
     */
    var optionChosen = 0
    /**
     * Set to 1 by shareCode so that the next onResume hides the loader shown while the share
     * chooser opened.
     */
    var shareChoosen = 0
    private var customToast: Toast? = null
    /**
     * Rows given to the received adapter: server items with view type 1, a leading row with view
     * type 0 and possibly a footer loader with view type 2, so its size is not the number of
     * fetched codes.
     */
    private lateinit var receivedList: ArrayList<GiftInventoryModel>
    /**
     * Raw JSON of each fetched received code only; its size is the next offset and is compared
     * with receivedTotalCount to decide whether more pages exist.
     */
    var receivedObjectList = arrayListOf<JSONObject>()
    var purchasedObjectList = arrayListOf<JSONObject>()
    /**
     * Rows for the purchased adapter: server items with view type 1 and possibly a trailing footer
     * with view type 2; no leading row is added here.
     */
    private lateinit var purchasedList: ArrayList<GiftInventoryModel>
    private var giftInventoryAdapter: GiftInventoryAdapter? = null
    private var giftInventoryAdapterPurchased: GiftInventoryAdapter? = null
    lateinit var receivedGiftsRecyclerView: RecyclerView
    lateinit var purchasedGiftsRecyclerView: RecyclerView
    private lateinit var receivedSwipeRefresh: SwipeRefreshLayout
    private lateinit var purchasedSwipeRefresh: SwipeRefreshLayout
    lateinit var recyclerViewHelper: RecyclerViewPositionHelper
    private lateinit var loaderProgress: ProgressBar
    private lateinit var tempLayout: RelativeLayout
    private lateinit var note: TextView
    private lateinit var emptyTextView: TextView
    private lateinit var parentLayout: RelativeLayout
    /**
     * Text copy of the action intent extra; onCreate opens the purchased tab for "1" and the
     * received tab for "2".
     */
    var action: String = "1"
    /**
     * Set to 1 by setRedeemCode; after a received response a waiting code is redeemed only when
     * this is not 1.
     */
    var redeemInProgress = 0
    /**
     * Gift code waiting to be redeemed; cleared when a redemption succeeds, is declined in the
     * dialog, is refused by redeemGiftCode or is rejected by the server.
     */
    var codeToBeRedeemed = ""
    /**
     * Flags read from the stored subscription state in onResume; "1" shows the matching tab and
     * "0" hides it, so with no stored state the default "0" keeps both tabs hidden.
     */
    var redeemOn = "0"
    var purchaseOn = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_inventory)
        StaticClass.setGiftinventoryActivity(this)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Placeholder calls with empty offset and limit that are never enqueued; they give the
        // lateinit fields a value so cancel() works before the first real fetch.
        receivedCodesCall = ApiManager.getApiService().getReceivedGifts("", "")
        purchasedCodesCall = ApiManager.getApiService().getPurchasedGifts("", "")
        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        received = findViewById(R.id.received)
        purchased = findViewById(R.id.purchased)
        inventoryOptionsLayout = findViewById(R.id.inventoryOptionsLayout)
        closeGiftInventory = findViewById(R.id.closeGiftInventory)
        receivedGiftsRecyclerView = findViewById(R.id.receivedGiftsRecyclerView)
        purchasedGiftsRecyclerView = findViewById(R.id.purchasedGiftsRecyclerView)
        receivedSwipeRefresh = findViewById(R.id.receivedSwipeRefresh)
        purchasedSwipeRefresh = findViewById(R.id.purchasedSwipeRefresh)
        loaderProgress = findViewById(R.id.loaderProgress)
        tempLayout = findViewById(R.id.tempLayout)
        note = findViewById(R.id.note)
        emptyTextView = findViewById(R.id.emptyTextView)
        parentLayout = findViewById(R.id.parentLayout)
        received.setOnClickListener(this)
        purchased.setOnClickListener(this)
        inventoryOptionsLayout.setOnClickListener(this)
        closeGiftInventory.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        parentLayout.setOnClickListener(this)
        val action = intent.getStringExtra("action")
        // Prefixing with "" turns a missing extra into the text "null", so neither tab is opened
        // automatically in that case.
        this.action = "" + action
        // Clips the tab strip's children to the outline of its background.
        inventoryOptionsLayout.clipToOutline = true
        receivedList = arrayListOf()
        purchasedList = arrayListOf()
        // Each adapter receives the same list object this activity later mutates; setListing is
        // called after every change to pass it again.
        giftInventoryAdapter = GiftInventoryAdapter(receivedList)
        giftInventoryAdapterPurchased = GiftInventoryAdapter(purchasedList)
        val receivedlayoutManager = LinearLayoutManager(this.applicationContext)
        receivedGiftsRecyclerView.layoutManager = receivedlayoutManager
        receivedGiftsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
        receivedGiftsRecyclerView.itemAnimator = DefaultItemAnimator()
        receivedGiftsRecyclerView.adapter = giftInventoryAdapter
        val purchasedlayoutManager = LinearLayoutManager(this.applicationContext)
        purchasedGiftsRecyclerView.layoutManager = purchasedlayoutManager
        purchasedGiftsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
        purchasedGiftsRecyclerView.itemAnimator = DefaultItemAnimator()
        purchasedGiftsRecyclerView.adapter = giftInventoryAdapterPurchased
        // A pull reloads only while the tab strip is visible, which handleUserLoggedIn and
        // handleUserNotLoggedIn toggle; it reuses the tab click, whose guard lets a tap on the
        // open tab through only while isRefreshing is true.
        receivedSwipeRefresh.setOnRefreshListener {
            if (inventoryOptionsLayout.visibility == View.VISIBLE) {
                if (isNetworkAvailable()) {
                    received.performClick()
                } else {
                    showToast(resources.getString(R.string.no_internet))
                    receivedSwipeRefresh!!.isRefreshing = false
                }
            } else {
                // With the tab strip hidden nothing can load, so the spinner stops and any pending
                // request of either tab is cancelled.
                receivedSwipeRefresh!!.isRefreshing = false
                receivedCodesCall.cancel()
                purchasedCodesCall.cancel()
            }
        }
        purchasedSwipeRefresh.setOnRefreshListener {
            if (inventoryOptionsLayout.visibility == View.VISIBLE) {
                if (isNetworkAvailable()) {
                    purchased.performClick()
                } else {
                    showToast(resources.getString(R.string.no_internet))
                    purchasedSwipeRefresh!!.isRefreshing = false
                }
            } else {
                purchasedSwipeRefresh!!.isRefreshing = false
                receivedCodesCall.cancel()
                purchasedCodesCall.cancel()
            }
        }
        // Paging reacts only when scrolling stops; the dragging and settling states just log.
        receivedGiftsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> Log.v(" test ", " dragging state ")
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Rebuilt on each idle event from the RecyclerView that fired it, so the
                        // shared field refers to the list being scrolled.
                        recyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView)
                        val lastVisibleItemPosition: Int = recyclerViewHelper.findLastVisibleItemPosition()
                        if (isNetworkAvailable()) {
                            // Adds a footer when the last row is fully visible, is not already a
                            // footer (view type 2) and fewer codes were fetched than the total;
                            // e.g. 10 of 23 fetched shows it.
                            if (receivedList.size > 0) {
                                if (recyclerViewHelper.findLastCompletelyVisibleItemPosition() == receivedList.size - 1) {
                                    if (receivedList[receivedList.size - 1].getViewType() == null || receivedList[receivedList.size - 1].getViewType() != 2) {
                                        if (receivedTotalCount != receivedObjectList.size) {
                                            addFooterLoader()
                                        }
                                    }
                                }
                            }
                            Log.v(
                                " test ",
                                " the counts are " + receivedTotalCount + " " + receivedObjectList.size
                            )
                            // At the bottom with a known total: once the fetched count reaches the
                            // total, the footer is removed and the listener returns. Otherwise, or
                            // while the total is still 0, the next page starts at offset = fetched
                            // count if no request is running.
                            if (!recyclerView.canScrollVertically(1)) {
                                if (receivedTotalCount != 0) {
                                    if (receivedObjectList.size >= receivedTotalCount) {
                                        if (receivedObjectList.size == receivedTotalCount) {
                                            removeFooterLoader()
                                        }
                                        return
                                    }
                                }
                                if (apiCallMade == 0) {
                                    offset = receivedObjectList.size
                                    fetchReceivedCodes()
                                }
                            } else if (lastVisibleItemPosition == receivedObjectList.size - (limit / 2) && apiCallMade == 0) {
                                offset = receivedObjectList.size
                                if (receivedObjectList.size < receivedTotalCount) {
                                    fetchReceivedCodes()
                                }
                            }
                        } else {
                            receivedSwipeRefresh!!.isRefreshing = false
                            if (lastVisibleItemPosition == receivedObjectList.size - 1) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> Log.v(" test ", " settling state ")
                }
            }
        })

        // Same paging rules as the received list, applied to purchasedList, purchasedObjectList
        // and purchasedTotalCount.
        purchasedGiftsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> Log.v(" test ", " dragging state ")
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        recyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView)
                        val lastVisibleItemPosition: Int = recyclerViewHelper.findLastVisibleItemPosition()
                        if (isNetworkAvailable()) {
                            if (purchasedList.size > 0) {
                                if (recyclerViewHelper.findLastCompletelyVisibleItemPosition() == purchasedList.size - 1) {
                                    if (purchasedList[purchasedList.size - 1].getViewType() == null || purchasedList[purchasedList.size - 1].getViewType() != 2) {
                                        if (purchasedTotalCount != purchasedObjectList.size) {
                                            addFooterLoader()
                                        }
                                    }
                                }
                            }
                            if (!recyclerView.canScrollVertically(1)) {
                                if (purchasedTotalCount != 0) {
                                    if (purchasedObjectList.size >= purchasedTotalCount) {
                                        if (purchasedObjectList.size == purchasedTotalCount) {
                                            removeFooterLoader()
                                        }
                                        return
                                    }
                                }
                                if (apiCallMade == 0) {
                                    offset = purchasedObjectList.size
                                    fetchPurchasedCodes()
                                }
                            } else if (lastVisibleItemPosition == purchasedObjectList.size - (limit / 2) && apiCallMade == 0) {
                                offset = purchasedObjectList.size
                                if (purchasedObjectList.size < purchasedTotalCount) {
                                    fetchPurchasedCodes()
                                }
                            }
                        } else {
                            purchasedSwipeRefresh!!.isRefreshing = false
                            if (lastVisibleItemPosition == purchasedObjectList.size - 1) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> Log.v(" test ", " settling state ")
                }
            }
        })
        // Opens a tab only when a user record is stored; this non-null, non-empty check on userDao
        // data is the logged-in test used across this activity.
        if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != null && SwordNScale.getBravaLorRoomDatabase()
                .userDao.getUserData() != ""
        ) {
            // Reads the local val, which gives the same text as this.action.
            if ("" + action == "1") {
                purchased.performClick()
            } else if ("" + action == "2") {
                received.performClick()
            }
        }
    }

    /**
     * Shows the tab strip and, only if no tab was opened yet, opens the received tab when visible,
     * else the purchased tab; a tab already chosen keeps its rows on return.
     */
    private fun handleUserLoggedIn() {
        inventoryOptionsLayout.visibility = View.VISIBLE
        if (optionChosen == 0) {
            if (received.visibility == View.VISIBLE) {
                received.performClick()
            } else if (purchased.visibility == View.VISIBLE) {
                purchased.performClick()
            }
        }
    }

    /**
     * Resets to the logged-out view: hides the tabs and note, cancels both requests, zeroes
     * counters and apiCallMade, and leaves the received adapter with a single leading row of view
     * type 0.
     */
    private fun handleUserNotLoggedIn() {
        inventoryOptionsLayout.visibility = View.GONE
        note.visibility = View.GONE
        removeFooterLoader()
        offset = 0
        receivedTotalCount = 0
        purchasedTotalCount = 0
        purchasedCodesCall.cancel()
        receivedCodesCall.cancel()
        apiCallMade = 0
        receivedList.clear()
        purchasedList.clear()
        val model = GiftInventoryModel()
        // optionChosen is passed as text, e.g. "0" if no tab was ever opened.
        model.setData(0, JSONObject(), "" + optionChosen)
        receivedList.add(0, model)
        giftInventoryAdapter!!.setListing(receivedList)
    }

    fun openLoginActivity() {
        val intent = Intent(this, LoginSignUpActivity::class.java)
        startActivity(intent)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.parentLayout -> hideKeyboard()

            R.id.received -> {
                // Ignores a repeat tap on the open received tab; a swipe refresh gets through
                // because its listener calls performClick while isRefreshing is still true, and
                // the next lines stop the spinner.
                if (optionChosen == 2 && !receivedSwipeRefresh.isRefreshing) {
                    return
                }
                purchasedSwipeRefresh.visibility = View.GONE
                receivedSwipeRefresh.visibility = View.VISIBLE
                receivedSwipeRefresh!!.isRefreshing = false
                note.visibility = View.GONE
                emptyTextView.visibility = View.GONE
                // Runs while optionChosen still names the tab being left, so it strips the footer
                // from that tab's list.
                removeFooterLoader()
                offset = 0
                receivedTotalCount = 0
                // Cancelling the other tab's call makes its onFailure return early on isCanceled,
                // so it cannot reset apiCallMade while this tab's first page loads.
                purchasedCodesCall.cancel()
                apiCallMade = 0
                giftInventoryAdapter!!.setListing(receivedList)
                receivedList.clear()
                receivedObjectList.clear()
                // enableLayout hides both overlays first; the overlay and progress bar are then
                // shown again for the load, and handleFailedResponse hides them when the response
                // arrives.
                enableLayout()
                received.setBackgroundColor(resources.getColor(R.color.highlightColor))
                purchased.setBackgroundColor(Color.TRANSPARENT)
                optionChosen = 2
                tempLayout.visibility = View.VISIBLE
                disableLayout()
                fetchReceivedCodes()
            }

            R.id.purchased -> {
                if (optionChosen == 1 && !purchasedSwipeRefresh.isRefreshing) {
                    return
                }
                hideKeyboard()
                purchasedSwipeRefresh.visibility = View.VISIBLE
                receivedSwipeRefresh.visibility = View.GONE
                purchasedSwipeRefresh!!.isRefreshing = false
                note.visibility = View.GONE
                emptyTextView.visibility = View.GONE
                removeFooterLoader()
                offset = 0
                purchasedTotalCount = 0
                // Cancels the received call for the same reason as in the received branch.
                receivedCodesCall.cancel()
                apiCallMade = 0
                giftInventoryAdapterPurchased!!.setListing(purchasedList)
                purchasedList.clear()
                purchasedObjectList.clear()
                enableLayout()
                purchased.setBackgroundColor(resources.getColor(R.color.highlightColor))
                received.setBackgroundColor(Color.TRANSPARENT)
                optionChosen = 1
                tempLayout.visibility = View.VISIBLE
                disableLayout()
                fetchPurchasedCodes()
            }

            R.id.closeGiftInventory -> {
                hideKeyboard()
                finish()
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a missing NetworkInfo
     * gives false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Only shows the progress bar; callers make tempLayout visible themselves.
     */
    fun disableLayout() {
        loaderProgress.visibility = View.VISIBLE
    }

    /**
     * Hides both the overlay and the progress bar, the end state after any request.
     */
    fun enableLayout() {
        tempLayout.visibility = View.GONE
        loaderProgress.visibility = View.GONE
    }

    private fun resetStatusBarColor() {
        val window: Window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        StaticClass.setFromGiftInventory(0)
        StaticClass.setGiftinventoryActivity(this)
        resetStatusBarColor()
        // A value of 1 means the user is back from the share chooser opened by shareCode, so its
        // loader is hidden once.
        if (shareChoosen == 1) {
            shareChoosen = 0
            enableLayout()
        }
        // The two flags are read from the stored subscription state on every resume, so a change
        // shows on the next return to this screen.
        if (SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao.getSubscriptionStateData() != null &&
                SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao
                        .getSubscriptionStateData() != ""
        ) {
            redeemOn = JSONObject(
                SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao
                    .getSubscriptionStateData()
            ).getString("turn_on_app_gift_redeem_android")
            purchaseOn = JSONObject(
                SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao
                    .getSubscriptionStateData()
            ).getString("turn_on_app_gift_purchase_android")
        }
        // Values other than "0" and "1" leave the tab's visibility as it was.
        if (redeemOn == "0") {
            received.visibility = View.GONE
        } else if (redeemOn == "1") {
            received.visibility = View.VISIBLE
        }
        if (purchaseOn == "0") {
            purchased.visibility = View.GONE
        } else if (purchaseOn == "1") {
            purchased.visibility = View.VISIBLE
        }
        Log.v(" test ", " option chosen is " + optionChosen)
        // Login state is checked again on each resume, so after returning from the login screen
        // the tabs appear, and a tab opens if none was opened before.
        if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != null && SwordNScale.getBravaLorRoomDatabase()
                .userDao.getUserData() != ""
        ) {
            handleUserLoggedIn()
        } else {
            handleUserNotLoggedIn()
        }
    }

    /**
     * Opens the received tab if redeeming is enabled, else the purchased tab if purchasing is
     * enabled, else shows the logged-out view; a tap on the already open tab is ignored by
     * onClick's guard.
     */
    fun handleClick() {
        if (redeemOn == "1") {
            received.performClick()
        } else if (purchaseOn == "1") {
            purchased.performClick()
        } else {
            handleUserNotLoggedIn()
        }
    }

    fun openSendGiftActivity(code: String, giftType: String) {
        val sendGiftActivityIntent = Intent(this, SendGiftActivity::class.java)
        sendGiftActivityIntent.putExtra("code", code)
        sendGiftActivityIntent.putExtra("giftType", giftType)
        sendGiftActivityIntent.putExtra(
            "headerText", resources.getString(
                R.string.ready_to_be_gifted
            )
        )
        startActivity(sendGiftActivityIntent)
    }

    /**
     * Requests one page of purchased codes at the current offset and limit and appends rows to
     * both purchased lists; it does nothing while another request runs, and offline it only resets
     * the loading state.
     */
    private fun fetchPurchasedCodes() {
        if (isNetworkAvailable()) {
            if (apiCallMade == 0) {
                apiCallMade = 1
                // Cancels the earlier purchased call before the field is replaced, since only the
                // newest call can be cancelled later.
                purchasedCodesCall.cancel()
                // getInstance() runs every time and getInstanceWithHeaders() also when a user
                // record exists, both before getApiService() builds the call.
                ApiManager.getInstance()
                if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != null && SwordNScale.getBravaLorRoomDatabase()
                        .userDao.getUserData() !== ""
                ) {
                    ApiManager.getInstanceWithHeaders()
                }
                purchasedCodesCall = ApiManager.getApiService().getPurchasedGifts("" + offset, "" + limit)
                purchasedCodesCall.enqueue(object : Callback<BasePurchasedGiftsResponse> {
                    override fun onResponse(
                        call: Call<BasePurchasedGiftsResponse>,
                        response: Response<BasePurchasedGiftsResponse>
                    ) {
                        try {
                            // body()!! throws on a 200 without a body; the catch absorbs it and
                            // the loading state is still reset below.
                            if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                                // The total is kept in the field and in the SNS preferences;
                                // commit() writes synchronously.
                                purchasedTotalCount = response.body()!!.count
                                this@GiftinventoryActivity.getSharedPreferences(
                                    "SNS",
                                    Context.MODE_PRIVATE
                                ).edit().apply {
                                    putInt("purchasedGiftCount", purchasedTotalCount)
                                    commit()
                                }
                                for (i in response.body()!!.data.indices) {
                                    val objects = JSONObject()
                                    objects.put("id", response.body()!!.data[i].id)
                                    objects.put("user_id", response.body()!!.data[i].user_id)
                                    objects.put("code", response.body()!!.data[i].code)
                                    objects.put("is_redeemed", response.body()!!.data[i].is_redeemed)
                                    objects.put(
                                        "purchased_date",
                                        response.body()!!.data[i].purchased_date
                                    )
                                    objects.put("plan", response.body()!!.data[i].plan)
                                    objects.put("tier", response.body()!!.data[i].tier)
                                    objects.put("title", response.body()!!.data[i].title)
                                    objects.put("amount", response.body()!!.data[i].amount)
                                    // Null redeemer fields become empty strings so each purchased
                                    // object carries both keys; received objects are built without
                                    // them.
                                    if (response.body()!!.data[i].redeemed_by_email == null) {
                                        objects.put("redeemed_by_email", "")
                                    } else {
                                        objects.put(
                                            "redeemed_by_email",
                                            response.body()!!.data[i].redeemed_by_email
                                        )
                                    }
                                    if (response.body()!!.data[i].redeemed_by_username == null) {
                                        objects.put("redeemed_by_username", "")
                                    } else {
                                        objects.put(
                                            "redeemed_by_username",
                                            response.body()!!.data[i].redeemed_by_username
                                        )
                                    }
                                    // View type 1 marks a server item row; optionChosen at
                                    // response time is stored as text.
                                    val giftInventoryModel = GiftInventoryModel()
                                    giftInventoryModel.setData(
                                        1,
                                        objects,
                                        "" + optionChosen
                                    )
                                    // Both lists grow together for server items, so
                                    // purchasedObjectList.size stays the number of fetched codes.
                                    purchasedObjectList.add(objects)
                                    purchasedList.add(giftInventoryModel)
                                }
                                giftInventoryAdapterPurchased!!.setListing(purchasedList)
                                // An empty list after a reset shows emptyTextView; any rows show
                                // the note instead.
                                if (purchasedList.size == 0) {
                                    note.visibility = View.GONE
                                    emptyTextView.visibility = View.VISIBLE
                                } else {
                                    note.visibility = View.VISIBLE
                                    emptyTextView.visibility = View.GONE
                                }
                            } else if (response.code() == 401) {
                                // The flag on the SwordNScale instance lets only the first 401
                                // open the logged-out dialog while it stays 1.
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                // A null msg becomes an exception so the catch skips the toast; a
                                // msg containing <p> is cut from index 3 to the first </p>, e.g.
                                // "<p>Limit reached</p>" gives "Limit reached".
                                var message = response.body()?.msg
                                if (message == null) throw NullPointerException()
                                else if (message.contains("<p>", true))
                                    message = message.substring(3, message.indexOf("</p>"))
                                showToast(message)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Loading state is reset after every response, successful or not
                        handleFailedResponse()
                    }

                    // A cancelled call ends here too; returning early leaves a newer request's
                    // apiCallMade and spinner untouched.
                    override fun onFailure(call: Call<BasePurchasedGiftsResponse>, t: Throwable) {
                        if (!call.isCanceled) {
                            if (!isNetworkAvailable()) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                            handleFailedResponse()
                        }
                    }
                })
            }
        } else {
            // Offline: when the home activity's toastShownFirstTime is 1 the toast is skipped once
            // and the flag set back to 0; otherwise the no-internet toast shows.
            if (StaticClass.getHomeActivityContext().getToastShownFirstTime() != 1) {
                showToast(resources.getString(R.string.no_internet))
            } else {
                StaticClass.getHomeActivityContext().setToastShownFirstTime(0)
            }
            handleFailedResponse()
        }
    }

    /**
     * Same request flow as fetchPurchasedCodes for received codes, plus a leading row and a
     * possible start of a waiting redemption after the response.
     */
    private fun fetchReceivedCodes() {
        if (isNetworkAvailable()) {
            if (apiCallMade == 0) {
                apiCallMade = 1
                receivedCodesCall.cancel()
                ApiManager.getInstance()
                if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != null && SwordNScale.getBravaLorRoomDatabase()
                        .userDao.getUserData() !== ""
                ) {
                    ApiManager.getInstanceWithHeaders()
                }
                receivedCodesCall = ApiManager.getApiService().getReceivedGifts("" + offset, "" + limit)
                receivedCodesCall.enqueue(object : Callback<BaseReceivedGiftsResponse> {
                    override fun onResponse(
                        call: Call<BaseReceivedGiftsResponse>,
                        response: Response<BaseReceivedGiftsResponse>
                    ) {
                        try {
                            if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                                // Received objects keep the same keys as purchased ones minus the
                                // redeemer fields.
                                receivedTotalCount = response.body()!!.count
                                this@GiftinventoryActivity.getSharedPreferences(
                                    "SNS",
                                    Context.MODE_PRIVATE
                                ).edit().apply {
                                    putInt("receivedGiftCount", receivedTotalCount)
                                    commit()
                                }
                                for (i in response.body()!!.data.indices) {
                                    val objects = JSONObject()
                                    objects.put("id", response.body()!!.data[i].id)
                                    objects.put("user_id", response.body()!!.data[i].user_id)
                                    objects.put("code", response.body()!!.data[i].code)
                                    objects.put("is_redeemed", response.body()!!.data[i].is_redeemed)
                                    objects.put(
                                        "purchased_date",
                                        response.body()!!.data[i].purchased_date
                                    )
                                    objects.put("plan", response.body()!!.data[i].plan)
                                    objects.put("tier", response.body()!!.data[i].tier)
                                    objects.put("title", response.body()!!.data[i].title)
                                    objects.put("amount", response.body()!!.data[i].amount)
                                    val giftInventoryModel = GiftInventoryModel()
                                    giftInventoryModel.setData(
                                        1,
                                        objects,
                                        "" + optionChosen
                                    )
                                    receivedObjectList.add(objects)
                                    receivedList.add(giftInventoryModel)
                                }
                                // Inserts a view type 0 row at index 0 only when the first row is
                                // not one already, so paging adds it once; after page two the
                                // first row is still the one from page one.
                                if (receivedList.size == 0 || (receivedList.size != 0 && (receivedList[0].getViewType() == null || receivedList[0].getViewType() != 0))) {
                                    val giftInventoryModel = GiftInventoryModel()
                                    giftInventoryModel.setData(
                                        0,
                                        JSONObject(),
                                        "" + optionChosen
                                    )
                                    receivedList.add(0, giftInventoryModel)
                                }
                                giftInventoryAdapter!!.setListing(receivedList)
                            } else if (response.code() == 401) {
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                var message = response.body()?.msg
                                if (message == null) throw NullPointerException()
                                else if (message.contains("<p>", true))
                                    message = message.substring(3, message.indexOf("</p>"))
                                showToast(message)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Loading state is reset after every response, successful or not
                        handleFailedResponse()
                        // With a code waiting and redeemInProgress not 1, redemption starts once
                        // this request has finished; apiCallMade is set to 0 because callRedeemApi
                        // only proceeds at 0.
                        if (redeemInProgress != 1 && codeToBeRedeemed != "") {
                            apiCallMade = 0
                            userLoggedIn()
                        }
                    }

                    override fun onFailure(call: Call<BaseReceivedGiftsResponse>, t: Throwable) {
                        if (!call.isCanceled) {
                            if (!isNetworkAvailable()) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                            handleFailedResponse()
                        }
                    }
                })
            }
        } else {
            if (StaticClass.getHomeActivityContext().getToastShownFirstTime() != 1) {
                showToast(resources.getString(R.string.no_internet))
            } else {
                StaticClass.getHomeActivityContext().setToastShownFirstTime(0)
            }
            handleFailedResponse()
        }
    }

    /**
     * Runs after a successful redeem; re-reads subscription status from the server, stores it, and
     * closes this screen on success and on most failures.
     */
    private fun checkIfSubscribed() {
        SwordNScale.getApiManagerInstance(1).checkIfSubscribed(object : Callback<BaseSubscribedResponse> {
            override fun onResponse(
                call: Call<BaseSubscribedResponse>,
                response: Response<BaseSubscribedResponse>
            ) {
                try {
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                        val subscriptionData = JSONObject()
                        subscriptionData.put("is_subscribed", response.body()!!.data.is_subscribed)
                        subscriptionData.put("renewal_date", response.body()!!.data.renewal_date)
                        subscriptionData.put(
                            "set_to_cancel_at_month_end",
                            response.body()!!.data.set_to_cancel_at_month_end
                        )
                        subscriptionData.put(
                            "is_one_month_trial",
                            response.body()!!.data.is_one_month_trial
                        )
                        subscriptionData.put("tier", response.body()!!.data.tier)
                        subscriptionData.put(
                            "is_on_grace_period",
                            response.body()!!.data.is_on_grace_period
                        )
                        subscriptionData.put("payment_type", response.body()!!.data.payment_type)
                        // Deletes the stored subscription data before inserting the new JSON text
                        // built above.
                        SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                            .deleteSubscriptionData()
                        val subscriptionModel = SubscriptionEntity(subscriptionData.toString())
                        SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                            .insertSubscriptionData(subscriptionModel)
                        SwordNScale().updateOneSignalId()
                        // Finishes each of these screens that StaticClass still holds a reference
                        // to.
                        if (StaticClass.getGiftPlansListingActivity() != null) {
                            StaticClass.getGiftPlansListingActivity().finish()
                        }
                        if (StaticClass.getProfileActivity() != null) {
                            StaticClass.getProfileActivity().finish()
                        }
                        if (StaticClass.getSubscriptionPlanDetailActivity() != null) {
                            StaticClass.getSubscriptionPlanDetailActivity()
                                .finish()
                        }
                        if (StaticClass.getSubscriptionPlansActivity() != null) {
                            StaticClass.getSubscriptionPlansActivity().finish()
                        }
                        // When the home activity's intent action is "1", success is recorded
                        // through StaticClass.setSubscriptionSuccessful(1).
                        if (StaticClass.getHomeActivityContext()
                                .getIntentAction() == "1"
                        ) {
                            StaticClass.setSubscriptionSuccessful(1)
                        }
                        Toast.makeText(
                            applicationContext,
                            "Gift Successfully Redeemed",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Clears the waiting code before this screen finishes.
                        codeToBeRedeemed = ""
                        finish()
                    } else {
                        // A 401 opens the logged-out dialog without checking
                        // unauthorizedPopUpDisplayed and keeps this screen open; other codes close
                        // the plan detail screen and this one.
                        if (response.code() == 401) {
                            unauthorizedPopUp()
                        } else {
                            if (StaticClass.getSubscriptionPlanDetailActivity() != null) {
                                StaticClass.getSubscriptionPlanDetailActivity()
                                    .finish()
                            }
                            finish()
                        }
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Network failure: after the optional no-internet toast and the state reset, the
            // profile and plan screens and this one are finished.
            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
                if (StaticClass.getProfileActivity() != null) {
                    StaticClass.getProfileActivity().finish()
                }
                if (StaticClass.getSubscriptionPlanDetailActivity() != null) {
                    StaticClass.getSubscriptionPlanDetailActivity()
                        .finish()
                }
                if (StaticClass.getSubscriptionPlansActivity() != null) {
                    StaticClass.getSubscriptionPlansActivity().finish()
                }
                finish()
            }
        })
    }

    /**
     * Redeems the stored code directly, skipping the subscription check in redeemGiftCode.
     */
    fun performRedeem() {
        Log.v(" test ", " perform redeem called ")
        callRedeemApi(codeToBeRedeemed)
    }

    /**
     * Sends the redeem request only when online and apiCallMade is 0; otherwise it returns without
     * touching codeToBeRedeemed or the overlay.
     */
    private fun callRedeemApi(giftCode: String) {
        if (isNetworkAvailable() && apiCallMade == 0) {
            apiCallMade = 1
            tempLayout.visibility = View.VISIBLE
            loaderProgress.visibility = View.VISIBLE
            val apiManagerInstance: ApiManager
            // The manager is chosen by whether userDao returns null; an empty string still selects
            // instance 1.
            if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() == null) {
                apiManagerInstance = SwordNScale.getApiManagerInstance(0)
            } else {
                apiManagerInstance = SwordNScale.getApiManagerInstance(1)
            }
            apiManagerInstance.redeemGiftCode(giftCode, object : Callback<BaseRedeemGiftResponse> {
                override fun onResponse(
                    call: Call<BaseRedeemGiftResponse>,
                    response: Response<BaseRedeemGiftResponse>
                ) {
                    try {
                        // Success hands over to checkIfSubscribed and returns before
                        // handleFailedResponse, so the overlay and apiCallMade stay set until the
                        // subscription check ends.
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                            if (StaticClass.getHomeActivityContext() != null) {
                                StaticClass.getHomeActivityContext()
                                    .updateLiveListingOnLogin()
                            }
                            checkIfSubscribed()
                            return
                        }
                        if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            var message = response.body()?.msg
                            if (message == null) throw NullPointerException()
                            else if (message.contains("<p>", true))
                                message = message.substring(3, message.indexOf("</p>"))
                            showToast(message)
                        }
                        // After a 401 or a server message the loading state resets and the code is
                        // dropped; an exception that reaches the catch resets the state but keeps
                        // the code.
                        handleFailedResponse()
                        codeToBeRedeemed = ""
                    } catch (e: Exception) {
                        handleFailedResponse()
                        e.printStackTrace()
                    }
                }

                // No isCanceled check here; the code is kept after a network failure.
                override fun onFailure(call: Call<BaseRedeemGiftResponse>, t: Throwable) {
                    if (!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                }
            })
        }
    }

    /**
     * Shows the overlay before redeemGiftCode picks a path; it stays until a response arrives, the
     * dialog is answered or the refusal branch hides it.
     */
    private fun userLoggedIn() {
        tempLayout.visibility = View.VISIBLE
        disableLayout()
        redeemGiftCode(codeToBeRedeemed)
    }

    /**
     * Stores the code and sets redeemInProgress; a logged-in user redeems at once, otherwise the
     * login screen opens and the code stays stored.
     */
    fun setRedeemCode(giftCode: String) {
        hideKeyboard()
        codeToBeRedeemed = giftCode
        redeemInProgress = 1
        if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != null && SwordNScale.getBravaLorRoomDatabase()
                .userDao.getUserData() != ""
        ) {
            userLoggedIn()
        } else {
            openLoginActivity()
        }
    }

    /**
     * Chooses the redeem path from the stored subscription JSON: is_subscribed parsed to Int, and
     * payment_type read only when that value is 1.
     */
    fun redeemGiftCode(giftCode: String) {
        val isSubscriptionActive: Int
        var paymentType = ""
        isSubscriptionActive = if (SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                .getSubscriptionData() != null && SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                .getSubscriptionData() != ""
        ) {
            JSONObject(
                SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                    .getSubscriptionData()
            ).getString("is_subscribed").toInt()
        } else {
            0
        }
        if (isSubscriptionActive == 1) {
            try {
                paymentType = JSONObject(
                    SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                        .getSubscriptionData()
                ).getString("payment_type")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Not subscribed: redeem now. Subscribed with payment type gift: ask first through
        // displayAlert action 1. Any other case, e.g. is_subscribed 1 with another payment type,
        // or a value like 2 that leaves paymentType empty, is refused with a toast and the state
        // cleared.
        if (isSubscriptionActive == 0) {
            callRedeemApi(giftCode)
        } else if (paymentType == "gift") {
            displayAlert(resources.getString(R.string.subscription_will_be_cancelled), 1)
        } else {
            Toast.makeText(
                applicationContext,
                resources.getString(R.string.code_could_not_be_redeemed),
                Toast.LENGTH_SHORT
            ).show()
            enableLayout()
            redeemInProgress = 0
            codeToBeRedeemed = ""
        }
    }

    /**
     * Non-cancelable dialog: action 1 offers Continue, which redeems codeToBeRedeemed, and Cancel;
     * action 2 offers only Ok. Cancel and Ok hide the overlay and clear the waiting redemption.
     */
    fun displayAlert(message: String, action: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setCancelable(false)
        if (action == 1) {
            builder.setPositiveButton(
                "Continue"
            ) { dialog, _ ->
                dialog.cancel()
                Log.v(" test ", " code to be redeemed ")
                callRedeemApi(codeToBeRedeemed)
            }

            builder.setNegativeButton(
                "Cancel"
            ) { dialog, id ->
                dialog.cancel()
                enableLayout()
                redeemInProgress = 0
                codeToBeRedeemed = ""
            }
        } else if (action == 2) {
            builder.setPositiveButton(
                "Ok"
            ) { dialog, id ->
                dialog.cancel()
                enableLayout()
                redeemInProgress = 0
                codeToBeRedeemed = ""
            }
        }
        val alert = builder.create()
        // Button colors are set in the show listener because AlertDialog buttons exist only once
        // the dialog is shown; the negative button exists only for action 1.
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            if (action == 1) {
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            }
        }
        alert.show()
    }

    /**
     * Creates a new short toast for each message.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Ok shows the overlay and loader, then calls logoutUser on a new SwordNScale object; the
     * dialog cannot be dismissed any other way.
     */
    fun unauthorizedPopUp() {
        try {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(resources.getString(R.string.logged_out))
            builder.setCancelable(false)
            builder.setPositiveButton(
                "Ok"
            ) { dialog, id ->
                dialog.cancel()
                tempLayout.visibility = View.VISIBLE
                disableLayout()
                SwordNScale().logoutUser()
            }

            val alert = builder.create()
            alert.setOnShowListener {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            }
            alert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Common end state for any request: removes the footer from the current tab, clears
     * apiCallMade, stops both refresh spinners and hides the overlay.
     */
    private fun handleFailedResponse() {
        removeFooterLoader()
        apiCallMade = 0
        receivedSwipeRefresh.isRefreshing = false
        purchasedSwipeRefresh.isRefreshing = false
        enableLayout()
    }

    /**
     * Opens a text share chooser with a message naming the sender and plan and ending with the
     * code; the overlay shown here is hidden by onResume through shareChoosen.
     */
    fun shareCode(redeemCode: String, plan: String) {
        tempLayout.visibility = View.VISIBLE
        loaderProgress.visibility = View.VISIBLE
        shareChoosen = 1
        disableLayout()
        val shareIntent = Intent(Intent.ACTION_SEND)
        var userName = ""
        var userMainName = ""
        // The nickname is preferred; when it is missing, empty or unreadable, the username is
        // used.
        if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != null && SwordNScale.getBravaLorRoomDatabase()
                .userDao.getUserData() != ""
        ) {
            try {
                userMainName =
                    JSONObject(SwordNScale.getBravaLorRoomDatabase().userDao.getUserData()).getString(
                        "user_nick_name"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            userName =
                JSONObject(SwordNScale.getBravaLorRoomDatabase().userDao.getUserData()).getString(
                    "username"
                )
        }
        val shareMessage = if (userMainName != "") {
            userMainName + " has gifted you Sword And Scale +Plus for " + plan + ". We hope you enjoy! Your Gift code is: " + redeemCode
        } else {
            userName + " has gifted you Sword And Scale +Plus for " + plan + ". We hope you enjoy! Your Gift code is: " + redeemCode
        }
        shareIntent.type = "text/plain"
        val shareSubject = resources.getString(R.string.app_name)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        startActivity(Intent.createChooser(shareIntent, "Share link!"))
    }

    /**
     * Appends a view type 2 row to the current tab's list and refreshes its adapter; with
     * optionChosen 0 nothing is added.
     */
    fun addFooterLoader() {
        Log.v(" test ", " add footer called ")
        val giftInventoryModel = GiftInventoryModel()
        giftInventoryModel.setData(2, JSONObject(), "0")
        if (optionChosen == 2) {
            receivedList.add(giftInventoryModel)
            giftInventoryAdapter!!.setListing(receivedList)
            // Scrolls to the new footer so it stays in view while the next page loads.
            receivedGiftsRecyclerView.scrollToPosition(receivedList.size - 1)
        } else if (optionChosen == 1) {
            purchasedList.add(giftInventoryModel)
            giftInventoryAdapterPurchased!!.setListing(purchasedList)
            purchasedGiftsRecyclerView.scrollToPosition(purchasedList.size - 1)
        }
    }

    /**
     * Looks for a view type 2 row in the current tab's list; only if one exists is the list
     * rebuilt with rows of type 0 and 1, which drops rows with a null type too. Without a footer
     * nothing changes.
     */
    fun removeFooterLoader() {
        val tempList = ArrayList<GiftInventoryModel>()
        if (optionChosen == 1) {
            var loaderFound = false
            for (i in purchasedList.indices) {
                if (purchasedList[i].getViewType() != null && purchasedList[i].getViewType()!! == 2) {
                    loaderFound = true
                    break
                }
            }
            if (loaderFound) {
                // Copying to tempList first lets the same list object be cleared and refilled, so
                // the adapter's reference stays the live list.
                tempList.addAll(purchasedList)
                purchasedList.clear()
                for (i in tempList.indices) {
                    if ((tempList[i].getViewType() != null && tempList[i].getViewType() == 0) || (tempList[i].getViewType() != null && tempList[i].getViewType() == 1)
                    ) {
                        purchasedList.add(tempList[i])
                    }
                }
                tempList.clear()
                giftInventoryAdapterPurchased!!.setListing(purchasedList)
            }
        } else if (optionChosen == 2) {
            var loaderFound = false
            for (i in receivedList.indices) {
                if (receivedList[i].getViewType() != null && receivedList[i].getViewType()!! == 2) {
                    loaderFound = true
                    break
                }
            }
            if (loaderFound) {
                tempList.addAll(receivedList)
                receivedList.clear()
                for (i in tempList.indices) {
                    if ((tempList[i].getViewType() != null && tempList[i].getViewType() == 0) || (tempList[i].getViewType() != null && tempList[i].getViewType() == 1)
                    ) {
                        receivedList.add(tempList[i])
                    }
                }
                tempList.clear()
                giftInventoryAdapter!!.setListing(receivedList)
            }
        }
    }

    /**
     * Hides the soft keyboard only when a view has focus, using that view's window token; the
     * nullable cast makes a missing service do nothing.
     */
    private fun hideKeyboard() {
        try {
            val view = this.currentFocus
            if (view != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
