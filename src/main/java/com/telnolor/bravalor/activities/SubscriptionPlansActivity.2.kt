/*
 * Lists subscription plans as rows pairing each monthly server tier with its yearly counterpart,
 * priced from store data in pricingList, and carries a Play Billing purchase through to the
 * backend. For a logged-in user a refresh runs confirmIfSubscribed, then
 * uploadGoogleSubscriptionData, which sends an existing store purchase to
 * checkIfInAppSubscriptionAllowed or falls through to fetchSubscriptions. A purchase result goes
 * from onPurchasesUpdated to handleResponseCodes, is registered with createGoogleSubscription and
 * confirmed by checkIfSubscribed, which closes the screens. The activity registers itself in
 * StaticClass so the plan detail screen can call back into it, and handleFailedResponse resets the
 * apiCallMade guard and loading overlay after requests.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.SubscriptionPlanAdapter
import com.telnolor.bravalor.models.SubscriptionAdapterPlanModel
import com.telnolor.bravalor.models.SubscriptionPlanModel
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BaseCanSubscribeInAppResponse
import com.telnolor.bravalor.retrofit.models.BaseCreateGoogleSubscriptionResponse
import com.telnolor.bravalor.retrofit.models.BaseReceivedGiftsResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscriptionResponse
import com.telnolor.bravalor.room.entity.GoogleSubscriptionEntity
import com.telnolor.bravalor.room.entity.SubscriptionEntity
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubscriptionPlansActivity : AppCompatActivity(),
    View.OnClickListener,
    PurchasesUpdatedListener {
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var activityHeader: TextView
    private lateinit var closeActivity: ImageView
    private lateinit var tempLayout: RelativeLayout
    private lateinit var listingRecycler: RecyclerView
    private lateinit var subscriptionAdapter: SubscriptionPlanAdapter
    private lateinit var billingClient: BillingClient
    /**
     * Set to 1 when updateSubscriptionPlanDetail accepts a different plan and back to 0 on every
     * onResume; it is public so other classes can read it.
     */
    var payNowClick = 0
    private lateinit var recyclerSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Given an initial call in onCreate so the lateinit field is set; getReceivedCodeCount
     * replaces it with the call it enqueues.
     */
    private lateinit var receivedCodesCall: Call<BaseReceivedGiftsResponse>
    private lateinit var customToast: Toast
    private lateinit var choosePlanButton: Button
    private lateinit var parentLayout: RelativeLayout
    private lateinit var subscribeLayout: RelativeLayout
    private lateinit var okLayout: Button
    private lateinit var featureText: TextView
    private lateinit var termsText: TextView
    private lateinit var privacyText: TextView
    private lateinit var subscriptionEntity: SubscriptionEntity
    /**
     * Passed as the first argument of getSubscriptions on every fetch.
     */
    private val poiId = "10056"
    /**
     * Rows for the adapter. Row 0 may be the redeem row with viewType 1; every other row has
     * viewType 0 and one entry per matched monthly and yearly pair. The same list object is handed
     * to the adapter in onCreate and to setListing after each rebuild.
     */
    private var subscriptionPlanModelList: ArrayList<SubscriptionAdapterPlanModel> =
        ArrayList<SubscriptionAdapterPlanModel>()
    /**
     * Store product id of the tier the server marks as subscribed, or "" when none is. It is
     * lateinit, so it must be assigned by a fetch or by updateSubscriptionPlanDetail before
     * setPlanId reads it.
     */
    private lateinit var currentSkuId: String
    /**
     * Store price objects; each one is looked up by its "productId" key and read for "price",
     * "price_amount_micros" and "price_currency_code". It must be filled before fetchSubscriptions
     * runs, otherwise every price ends up as an empty string.
     */
    internal var pricingList = ArrayList<JSONObject>()
    /**
     * Store product details searched by productId in updateSubscriptionPlanDetail to pick the one
     * placed in StaticClass.
     */
    var skuDetails = ArrayList<SkuDetails>()
    private var planHighlight = ""
    /**
     * Title and price of the plan last chosen in updateSubscriptionPlanDetail; setPlanId forwards
     * planPricing to the detail screen.
     */
    private var planPricing: String = ""
    /**
     * "1" once the free-trial popup has been shown in fetchSubscriptions, or the eligibility value
     * passed to updateSubscriptionPlanDetail.
     */
    private var planFreeTrial: String = "0"
    private var planTitle = ""
    /**
     * is_one_month_trial of the subscribed tier, "0" until a fetch finds one; returned by
     * getFreeTrialValue.
     */
    private var isOneMonthTrial: String = "0"
    private var currentMessage: String = ""
    /**
     * Product id and purchase token of the first store purchase read in
     * uploadGoogleSubscriptionData; both must be non-empty before checkIfInAppSubscriptionAllowed
     * starts the email check.
     */
    internal var productId: String = ""
    internal var purchaseToken: String = ""
    /**
     * Re-entry guard for fetchSubscriptions: 1 while a plan request is in flight, 0 again after
     * handleFailedResponse or an allowed in-app check.
     */
    var apiCallMade = 0
    /**
     * Flag read from the stored subscription state. "1" puts a redeem row (viewType 1) at the top
     * of the list; any other value leaves that row out.
     */
    var redeemOn: String = "0"
    /**
     * Tiers of packages[0] and packages[1] from the last response, rebuilt on each fetch and then
     * paired by product id.
     */
    private var monthlyPlanList = ArrayList<SubscriptionPlanModel>()
    private var yearlyPlanList = ArrayList<SubscriptionPlanModel>()
    private lateinit var loginNowLayout: RelativeLayout
    private lateinit var loginNow: TextView

    /**
     * Receives the outcome of a purchase flow started with this client. On OK with purchases, the
     * first purchase's JSON is handed to handleResponseCodes; on OK with a null list, the first
     * subscription history record is used instead; any other code only removes the detail screen's
     * overlay.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) {
        // Code 0 is BillingResponseCode.OK, so the connection is ended on every successful result.
        if (billingResult.responseCode == 0) {
            endBillingClient()
        }

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases == null) {
            billingClient.queryPurchaseHistoryAsync(
                BillingClient.SkuType.SUBS,
                object : PurchaseHistoryResponseListener {
                    override fun onPurchaseHistoryResponse(
                        result: BillingResult,
                        list: List<PurchaseHistoryRecord>?,
                    ) {
                        // The code passed on is the outer billingResult's, which is OK on this
                        // branch. A null or empty history list makes list!![0] throw, and the
                        // exception is only printed, so no receipt gets processed.
                        try {
                            handleResponseCodes(
                                billingResult.responseCode,
                                list!![0].originalJson.toString()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Only the first purchase in the list is registered; any others are ignored.
            handleResponseCodes(billingResult.responseCode, purchases[0].originalJson.toString())
        } else {
            // A non-OK result, such as a cancelled purchase, shows no message;
            // closeSubscriptionActivities only hides the detail screen's overlay.
            closeSubscriptionActivities()
        }
    }

    /**
     * Handles clicks by view id. choosePlanButton and tempLayout are registered here as well but
     * match no branch, so a tap on the overlay is taken and does nothing.
     */
    override fun onClick(view: View?) {

        when (view!!.id) {

            // Closes the billing connection before leaving the screen; onBackPressed also comes
            // here when no popup is open.
            R.id.closeActivity -> {
                endBillingClient()
                finish()
            }

            // Dismisses the free-trial popup together with the overlay behind it.
            R.id.okLayout -> {
                subscribeLayout.visibility = View.GONE
                tempLayout.visibility = View.GONE
            }

            // Opens the terms page in a custom tab through displayWebview.
            R.id.termsText -> {
                displayWebview("https://www.podcast-site.example/terms-and-conditions/", "3")

            }

            // Opens the privacy page in a custom tab through displayWebview.
            R.id.privacyText -> {
                displayWebview("https://www.podcast-site.example/privacy-policy/", "1")

            }

            // Login is opened by the home activity held in StaticClass, not by this screen.
            R.id.loginNow -> {
                StaticClass.getHomeActivityContext().openLoginActivity()
            }

            // A tap on the popup or its background dismisses the popup, going through the okLayout
            // branch.
            R.id.parentLayout, R.id.subscribeLayout -> {
                okLayout.performClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this instance so the detail screen and other code can call it; onResume
        // registers it again and onDestroy clears it.
        StaticClass.setSubscriptionPlansActivity(this)
        setContentView(R.layout.activity_subscription_plans)
        receivedCodesCall = ApiManager.getApiService().getReceivedGifts("", "")
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        // Reset on each creation so fetchSubscriptions may show the free-trial popup once for this
        // opening of the screen.
        SwordNScale.freeTrialPopUpShown = 0
        redeemOn = "0"
        // The stored state is JSON text; getString needs the key to be present. Without stored
        // state redeemOn stays "0" and no redeem row is added.
        if (SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao()
                .getSubscriptionStateData() != null && SwordNScale.getBravaLorRoomDatabase()
                .getSubscriptionStateDao().getSubscriptionStateData() != ""
        ) {
            val subscriptionStateData = SwordNScale.getBravaLorRoomDatabase()
                .getSubscriptionStateDao().getSubscriptionStateData()
            redeemOn = JSONObject(subscriptionStateData).getString("turn_on_app_gift_redeem_android")
        }

        loaderProgressBar = findViewById(R.id.loaderProgress)
        activityHeader = findViewById(R.id.activityHeader)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        listingRecycler = findViewById(R.id.subscriptionRecyclerView)
        recyclerSwipeRefreshLayout = findViewById(R.id.recyclerSwipeRefreshLayout)
        choosePlanButton = findViewById(R.id.choosePlanButton)
        parentLayout = findViewById(R.id.parentLayout)
        subscribeLayout = findViewById(R.id.subscribeLayout)
        okLayout = findViewById(R.id.okLayout)
        featureText = findViewById(R.id.featureText)
        termsText = findViewById(R.id.termsText)
        privacyText = findViewById(R.id.privacyText)
        loginNowLayout = findViewById(R.id.loginNowLayout)
        loginNow = findViewById(R.id.loginNow)

        featureText.text = resources.getString(R.string.high_fidelity)

        // Every clickable view routes to onClick.
        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        choosePlanButton.setOnClickListener(this)
        parentLayout.setOnClickListener(this)
        okLayout.setOnClickListener(this)
        termsText.setOnClickListener(this)
        privacyText.setOnClickListener(this)
        subscribeLayout.setOnClickListener(this)
        loginNow.setOnClickListener(this)

        // The adapter gets the same list object that fetchSubscriptions later clears and refills.
        subscriptionAdapter = SubscriptionPlanAdapter(this, subscriptionPlanModelList!!)
        val layoutManagers = LinearLayoutManager(applicationContext)

        listingRecycler.layoutManager = layoutManagers
        listingRecycler.addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
        listingRecycler.itemAnimator = DefaultItemAnimator()
        listingRecycler.adapter = subscriptionAdapter

        // Pull to refresh. A logged-in user goes through confirmIfSubscribed, whose chain ends in
        // uploadGoogleSubscriptionData and usually fetchSubscriptions; a guest goes straight to
        // fetchSubscriptions.
        recyclerSwipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isNetworkAvailable()) {
                    // Old rows are dropped before reloading, so the list stays empty until the
                    // rebuild finishes.
                    subscriptionPlanModelList!!.clear()
                    disableLayout()
                    if (SwordNScale.getBravaLorRoomDatabase().getUserDao()
                            .getUserData() != null && SwordNScale.getBravaLorRoomDatabase()
                            .getUserDao().getUserData() != ""
                    ) {
                        confirmIfSubscribed()
                    } else {
                        fetchSubscriptions()
                    }
                    // The swipe indicator already shows progress, so the centre loader is hidden;
                    // handleFailedResponse stops the indicator later.
                    loaderProgressBar.visibility = View.GONE
                } else {
                    showToast(resources.getString(R.string.no_internet))
                    // Offline, nothing is requested and the indicator is stopped at once.
                    recyclerSwipeRefreshLayout.isRefreshing = false
                }
            }
        }
        )

        // Shows the overlay and loader before the billing connection starts; only
        // handleFailedResponse hides them again.
        disableLayout()
        setUpBilling()

    }

    /* subscription plans activity fetch subscriptions */
    fun fetchSubscriptions() {
        // Loads the plan tiers and rebuilds the paired rows. While apiCallMade is 1 a further call
        // does nothing at all, and while offline it only shows a toast and resets the guard. Each
        // request ends in handleFailedResponse, whatever the outcome.
        Log.v(" test ", " subscription plans fetch subscriptions " + subscriptionPlanModelList!!.size)
        if (isNetworkAvailable()) {
            // Guards against overlapping requests; onResponse or onFailure sets the guard back
            // through handleFailedResponse.
            if (apiCallMade == 0) {
                apiCallMade = 1
                choosePlanButton.visibility = View.GONE
                disableLayout()
                subscriptionPlanModelList!!.clear()

                Log.v(" test ", " code flow 1 fetching gift codes ")
                // The gift count request runs beside the plan request and is not waited for; its
                // result only lands in shared preferences.
                getReceivedCodeCount()

                Log.v(" test ", " code flow 2 fetching subscriptions ")
                
                val retrofitService: ApiManager

                // The API manager instance depends on login state: 1 when user data is stored, 0
                // otherwise.
                if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null && SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != "") {
                    retrofitService = SwordNScale.getApiManagerInstance(1)
                } else {
                    retrofitService = SwordNScale.getApiManagerInstance(0)
                }

                retrofitService
                    .getSubscriptions(poiId, object : Callback<BaseSubscriptionResponse> {

                        override fun onResponse(
                            call: Call<BaseSubscriptionResponse>?,
                            response: Response<BaseSubscriptionResponse>?
                        ) {
                            try {
                                if (response!!.code() == 200 && response.isSuccessful) {
                                    if (response!!.body()!!.success!!) {

                                        // Both eligibility flags are read, but only the paypal one
                                        // is used below, for the popup and for each tier's
                                        // free_trial_eligible.
                                        var is_one_month_free_subscription_eligible = response!!.body()!!.data!!.is_one_month_free_subscription_eligible
                                        var is_one_month_free_paypal_subscription_eligible = response!!.body()!!.data!!.is_one_month_free_paypal_subscription_eligible
                                        
                                        // Looks for the subscribed tier in packages[0]. Each tier
                                        // that is not subscribed sets currentSkuId to "" until a
                                        // match breaks the loop; for is_subscribed values "0",
                                        // "1", "0" the first pass sets "", the second sets that
                                        // tier's product id and stops. With no tiers the field
                                        // keeps its previous value.
                                        for (i in 0 until response!!.body()!!.data!!.packages[0]!!.tiers.size) {
                                            if (response!!.body()!!.data!!.packages[0]!!.tiers[i].is_subscribed == "1") {
                                                currentSkuId = response!!.body()!!.data!!.packages[0]!!.tiers[i].android_product_id!!
                                                isOneMonthTrial = response!!.body()!!.data!!.packages[0]!!.tiers[i].is_one_month_trial!!
                                                break
                                            } else {
                                                currentSkuId = ""
                                            }
                                        }

                                        // packages[1] is searched only when packages[0] had no
                                        // subscribed tier. The code below indexes packages[0] and
                                        // packages[1] directly, so a response with fewer than two
                                        // packages throws and goes to the catch.
                                        if (currentSkuId == "") {
                                            for (i in 0 until response!!.body()!!.data!!.packages[1]!!.tiers.size) {
                                                if (response!!.body()!!.data!!.packages[1]!!.tiers[i].is_subscribed == "1") {
                                                    currentSkuId = response!!.body()!!.data!!.packages[1]!!.tiers[i].android_product_id!!
                                                    isOneMonthTrial = response!!.body()!!.data!!.packages[1]!!.tiers[i].is_one_month_trial!!
                                                    break
                                                } else {
                                                    currentSkuId = ""
                                                }
                                            }
                                        }

                                        // Popup rule: eligibility 1, no subscribed tier and the
                                        // popup not yet shown leads to showing subscribeLayout
                                        // once and setting planFreeTrial to "1". Eligible but
                                        // subscribed, or not eligible, hides both popup and
                                        // overlay; eligible and already shown changes nothing.
                                        if (is_one_month_free_paypal_subscription_eligible != null && is_one_month_free_paypal_subscription_eligible == 1) {
                                            if (currentSkuId == "") {
                                                if (SwordNScale.freeTrialPopUpShown == 0) {
                                                    SwordNScale.freeTrialPopUpShown = 1
                                                    subscribeLayout.visibility = View.VISIBLE

                                                    planFreeTrial = "1"
                                                }
                                            } else {
                                                subscribeLayout.visibility = View.GONE
                                                tempLayout.visibility = View.GONE
                                            }
                                        } else {
                                            subscribeLayout.visibility = View.GONE
                                            tempLayout.visibility = View.GONE
                                        }

                                        // Builds one model per tier of packages[0] as JSON text,
                                        // copying the server fields and adding the store price as
                                        // "amount".
                                        monthlyPlanList!!.clear()
                                        for (i in 0 until response!!.body()!!.data!!.packages[0]!!.tiers.size) {
                                            var subscriptionObject = JSONObject()
                                            subscriptionObject.put(
                                                "tier",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].tier
                                            )
                                            subscriptionObject.put(
                                                "is_limited_subscribers",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].is_limited_subscribers
                                            )
                                            subscriptionObject.put(
                                                "number_of_subscribers",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].number_of_subscribers
                                            )
                                            subscriptionObject.put(
                                                "access_code",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].access_code
                                            )
                                            subscriptionObject.put(
                                                "isActive",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].isActive
                                            )
                                            subscriptionObject.put(
                                                "subscription_package_id",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].subscription_package_id
                                            )
                                            subscriptionObject.put(
                                                "android_product_id",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].android_product_id
                                            )

                                            // get planPricing from array list then set in subscription object
                                            var planPricing = ""
                                            // The local planPricing shadows the field of the same
                                            // name. The first pricingList entry whose productId
                                            // equals the tier's id gives the price; with no match
                                            // "amount" is an empty string.
                                            var priceCheckProductId = response!!.body()!!.data!!.packages[0]!!.tiers[i].android_product_id
                                            for (priceCheckIndex in 0 until pricingList!!.size) {
                                                var currentPricingObject = pricingList!!.get(priceCheckIndex)
                                                if ( currentPricingObject.getString("productId") == priceCheckProductId ) {
                                                    planPricing = currentPricingObject.getString("price")
                                                    break
                                                }
                                            }
                                            subscriptionObject.put("amount",planPricing)

                                            subscriptionObject.put(
                                                "id",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].id
                                            )
                                            subscriptionObject.put(
                                                "is_subscribed",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].is_subscribed
                                            )

                                            // Assigned again for each subscribed tier while
                                            // building, so when several tiers are subscribed the
                                            // last one in packages[0] wins here, while the search
                                            // above stopped at the first.
                                            if (response!!.body()!!.data!!.packages[0]!!.tiers[i].is_subscribed == "1") {
                                                currentSkuId = response!!.body()!!.data!!.packages[0]!!.tiers[i].android_product_id!!
                                            }

                                            subscriptionObject.put(
                                                "description",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].description
                                            )
                                            subscriptionObject.put(
                                                "is_image_selected",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].is_image_selected
                                            )
                                            subscriptionObject.put(
                                                "title",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].title
                                            )
                                            subscriptionObject.put(
                                                "image",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].image
                                            )
                                            subscriptionObject.put(
                                                "image_thumb",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].image_thumb
                                            )
                                            subscriptionObject.put(
                                                "merchandise_discount",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].merchandise_discount
                                            )
                                            subscriptionObject.put(
                                                "merch_discount_code",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].merch_discount_code
                                            )
                                            subscriptionObject.put(
                                                "unlock_ppv_event",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].unlock_ppv_event
                                            )
                                            subscriptionObject.put(
                                                "is_one_month_trial",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].is_one_month_trial
                                            )
                                                    subscriptionObject.put(
                                                "set_to_cancel_at_month_end",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].set_to_cancel_at_month_end
                                            )
                                            subscriptionObject.put(
                                                "subscription_end_date",
                                                response!!.body()!!.data!!.packages[0]!!.tiers[i].subscription_end_date
                                            )
                                            // The same paypal eligibility value is copied into
                                            // every tier.
                                            subscriptionObject.put("free_trial_eligible", is_one_month_free_paypal_subscription_eligible!!)

                                            var model = SubscriptionPlanModel()
                                            // is_subscribed "1" passes 1 as the second argument of
                                            // setData and any other value passes 0; the third
                                            // argument is 0 in both cases.
                                            if (response!!.body()!!.data!!.packages[0]!!.tiers[i].is_subscribed == "1") {
                                                model.setData(
                                                    subscriptionObject!!.toString(),
                                                    1,
                                                    0
                                                )
                                            } else {
                                                model.setData(
                                                    subscriptionObject!!.toString(),
                                                    0,
                                                    0
                                                )
                                            }
                                            monthlyPlanList!!.add(model)

                                        }

                                        // The yearly list is built the same way from packages[1],
                                        // with the same keys and price lookup.
                                        yearlyPlanList!!.clear()
                                        for (i in 0 until response!!.body()!!.data!!.packages[1]!!.tiers.size) {
                                            var subscriptionObject = JSONObject()
                                            subscriptionObject.put(
                                                "tier",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].tier
                                            )
                                            subscriptionObject.put(
                                                "is_limited_subscribers",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].is_limited_subscribers
                                            )
                                            subscriptionObject.put(
                                                "number_of_subscribers",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].number_of_subscribers
                                            )
                                            subscriptionObject.put(
                                                "access_code",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].access_code
                                            )
                                            subscriptionObject.put(
                                                "isActive",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].isActive
                                            )
                                            subscriptionObject.put(
                                                "subscription_package_id",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].subscription_package_id
                                            )
                                            subscriptionObject.put(
                                                "android_product_id",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].android_product_id
                                            )

                                            // get pricing from array list then set in subscription object
                                            var planPricing = ""
                                            var priceCheckProductId = response!!.body()!!.data!!.packages[1]!!.tiers[i].android_product_id
                                            for ( priceCheckIndex in 0 until pricingList!!.size ) {
                                                var currentPricingObject = pricingList!!.get(priceCheckIndex)
                                                if ( currentPricingObject.getString("productId") == priceCheckProductId ) {
                                                    planPricing = currentPricingObject.getString("price")
                                                    break
                                                }
                                            }
                                            subscriptionObject.put("amount",planPricing)

                                            subscriptionObject.put(
                                                "id",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].id
                                            )
                                            subscriptionObject.put(
                                                "is_subscribed",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].is_subscribed
                                            )

                                            // A subscribed yearly tier overrides currentSkuId
                                            // after the monthly pass, so a subscribed tier in
                                            // packages[1] is what remains in the field.
                                            if (response!!.body()!!.data!!.packages[1]!!.tiers[i].is_subscribed == "1") {
                                                currentSkuId = response!!.body()!!.data!!.packages[1]!!.tiers[i].android_product_id!!
                                            }

                                            subscriptionObject.put(
                                                "description",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].description
                                            )
                                            subscriptionObject.put(
                                                "is_image_selected",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].is_image_selected
                                            )
                                            subscriptionObject.put(
                                                "title",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].title
                                            )
                                            subscriptionObject.put(
                                                "image",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].image
                                            )
                                            subscriptionObject.put(
                                                "image_thumb",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].image_thumb
                                            )
                                            subscriptionObject.put(
                                                "merchandise_discount",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].merchandise_discount
                                            )
                                            subscriptionObject.put(
                                                "merch_discount_code",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].merch_discount_code
                                            )
                                            subscriptionObject.put(
                                                "unlock_ppv_event",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].unlock_ppv_event
                                            )
                                            subscriptionObject.put(
                                                "is_one_month_trial",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].is_one_month_trial
                                            )
                                            subscriptionObject.put(
                                                "set_to_cancel_at_month_end",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].set_to_cancel_at_month_end
                                            )
                                            subscriptionObject.put(
                                                "subscription_end_date",
                                                response!!.body()!!.data!!.packages[1]!!.tiers[i].subscription_end_date
                                            )
                                            // Same eligibility value as for the monthly tiers.
                                            subscriptionObject.put("free_trial_eligible", is_one_month_free_paypal_subscription_eligible!!)

                                            var model = SubscriptionPlanModel()
                                            if (response!!.body()!!.data!!.packages[1]!!.tiers[i].is_subscribed == "1") {
                                                model.setData(
                                                    subscriptionObject!!.toString(),
                                                    1,
                                                    0
                                                )
                                            } else {
                                                model.setData(
                                                    subscriptionObject!!.toString(),
                                                    0,
                                                    0
                                                )
                                            }
                                            yearlyPlanList!!.add(model)
                                        }

                                        Log.v(" test ", " monthly and yearly list sizes " + monthlyPlanList!!.size + " " + yearlyPlanList!!.size)
                                        /* for each plan item in monthly list find the matching plan in the yearly list and list both combined; plans without a match are not listed */
                                        for ( monthlyIndex in 0 until monthlyPlanList!!.size )
                                        {
                                            // plan is active if the monthly plan is active, otherwise if the matching yearly plan is
                                            var isActive = ""+monthlyPlanList!!.get(monthlyIndex).selected


                                            // Holds 1 once a yearly partner is found. The inner
                                            // loop breaks on the first match, so a monthly plan
                                            // yields at most one row and a monthly plan with no
                                            // partner yields none.
                                            var matchFound = 0
                                            for ( yearlyIndex in 0 until yearlyPlanList!!.size )
                                            {
                                                // Pairing rule: an id containing "plus" matches any
                                                // yearly id that contains its text up to the last
                                                // dot, so a monthly "a.plus.m" pairs with
                                                // "a.plus.y". Any other id pairs with a yearly id
                                                // that contains it whole, so "basic" pairs with
                                                // "basic.year". A "plus" id with no dot makes
                                                // substring throw, and the rest of the rebuild is
                                                // skipped.
                                                var tempMonthlyString = monthlyPlanList!![monthlyIndex].android_product_id!!
                                                if ( tempMonthlyString.contains("plus")) {
                                                    if ( yearlyPlanList!![yearlyIndex].android_product_id!!.contains(monthlyPlanList!![monthlyIndex].android_product_id!!.substring(0,monthlyPlanList!![monthlyIndex].android_product_id!!.lastIndexOf(".")))) {
                                                        matchFound = 1
                                                    }
                                                } else {
                                                    if ( yearlyPlanList!![yearlyIndex].android_product_id!!.contains(monthlyPlanList!![monthlyIndex].android_product_id!!) ) {
                                                        matchFound = 1
                                                    }
                                                }
                                                // isActive is the monthly selected value unless that
                                                // is "0", in which case the yearly one is used:
                                                // monthly 0 and yearly 1 gives "1".
                                                if ( matchFound == 1 )
                                                {
                                                    Log.v(" test ", " match found listings ")
                                                    if ( isActive == "0" ) {
                                                        isActive = ""+yearlyPlanList!!.get(yearlyIndex).selected
                                                    }

                                                    var monthlyProductId=monthlyPlanList!![monthlyIndex].android_product_id!!
                                                    var yearlyProductId=yearlyPlanList!![yearlyIndex].android_product_id!!

                                                    var monthlyPlanPricing = ""
                                                    var yearlyPlanPricing = ""
                                                    var monthlyMicros = ""
                                                    var yearlyMicros = ""
                                                    var currencyCode = ""
                                                    // Price, micros and currency of the monthly id; the
                                                    // yearly lookup below overwrites currencyCode
                                                    // whenever the yearly id is found, so the row
                                                    // carries the yearly currency.
                                                    for ( priceCheckIndex in 0 until pricingList!!.size ) {
                                                        var currentPricingObject = pricingList!!.get(priceCheckIndex)
                                                        if ( currentPricingObject.getString("productId") == monthlyProductId ) {
                                                            monthlyPlanPricing = currentPricingObject.getString("price")
                                                            monthlyMicros = currentPricingObject.getString("price_amount_micros")
                                                            currencyCode = currentPricingObject.getString("price_currency_code")
                                                            break
                                                        }
                                                    }

                                                    for ( priceCheckIndex in 0 until pricingList!!.size )
                                                    {
                                                        var currentPricingObject = pricingList!!.get(priceCheckIndex)
                                                        if ( currentPricingObject.getString("productId") == yearlyProductId )
                                                        {
                                                            yearlyPlanPricing = currentPricingObject.getString("price")
                                                            yearlyMicros = currentPricingObject.getString("price_amount_micros")
                                                            currencyCode = currentPricingObject.getString("price_currency_code")
                                                            break
                                                        }
                                                    }

                                                    // Row data for the adapter: title and description
                                                    // come from the monthly plan, prices and product ids
                                                    // from both.
                                                    var subscriptionPlan = JSONObject()
                                                    subscriptionPlan.put("planTitle", monthlyPlanList!![monthlyIndex].title)
                                                    subscriptionPlan.put("monthlyPricing",monthlyPlanPricing)
                                                    subscriptionPlan.put("yearlyPricing",yearlyPlanPricing)
                                                    subscriptionPlan.put("monthlyProductId",monthlyProductId)
                                                    subscriptionPlan.put("yearlyProductId",yearlyProductId)
                                                    subscriptionPlan.put("isActive", isActive)
                                                    subscriptionPlan.put("planDescription", monthlyPlanList!![monthlyIndex].description)
                                                    subscriptionPlan.put("monthlyMicros", monthlyMicros)
                                                    subscriptionPlan.put("yearlyMicros", yearlyMicros)
                                                    subscriptionPlan.put("currencyCode", currencyCode)

                                                    var subscriptionAdapterPlanModel = SubscriptionAdapterPlanModel()
                                                    // View type 0 marks a plan row; the redeem row uses
                                                    // 1.
                                                    subscriptionAdapterPlanModel.setData(subscriptionPlan.toString(), 0)
                                                    subscriptionPlanModelList!!.add(subscriptionAdapterPlanModel)
                                                    break
                                                }
                                            }
                                        }

                                        // With redeemOn "1" any redeem row already at index 0 is
                                        // removed before a new one is inserted there, so the list
                                        // never holds two.
                                        if ( redeemOn!! != "0" ) {
                                            if ( redeemOn!! == "1" ) {
                                                if ( subscriptionPlanModelList!!.size > 0 ) {
                                                    if ( subscriptionPlanModelList!!.get(0).viewType == 1 ) {
                                                        subscriptionPlanModelList!!.removeAt(0)
                                                    }
                                                }

                                                var subscriptionAdapterPlanModel = SubscriptionAdapterPlanModel()
                                                subscriptionAdapterPlanModel.setData("", 1)
                                                subscriptionPlanModelList!!.add(0,subscriptionAdapterPlanModel)
                                            }
                                        }

                                        /* refresh listing */
                                        Log.v(" test ", " code flow 4 refreshing listing ")
                                        // Hands the rebuilt list to the adapter.
                                        subscriptionAdapter.setListing(subscriptionPlanModelList)
                                    } else {
                                        // success was false on a 200 reply. A 401 shows the
                                        // logged-out dialog only while the app-wide
                                        // unauthorizedPopUpDisplayed flag is 0; otherwise the
                                        // server message is shown.
                                        if (response!!.code() == 401) {
                                            if (SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed == 0) {
                                                SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 1
                                                unauthorizedPopUp()
                                            }
                                        } else {
                                            var fetchedMessage = response!!.body()!!.msg
                                            // A message wrapped in a paragraph tag is cut from
                                            // index 3 to the first closing tag, so "<p>Try
                                            // again</p>" becomes "Try again". The search for the
                                            // opening tag ignores case but the one for the closing
                                            // tag does not; if no closing tag is found, substring
                                            // throws and the catch takes over.
                                            if (fetchedMessage!!.contains("<p>", true)) {
                                                fetchedMessage = fetchedMessage!!.substring(
                                                    3,
                                                    fetchedMessage!!.indexOf("</p>")
                                                )
                                            }

                                            showToast(fetchedMessage)
                                        }
                                    }
                                } else {
                                    // Non-success HTTP status: the same 401 flag rule and message
                                    // trimming apply.
                                    if (response!!.code() == 401) {
                                        if (SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed == 0) {
                                            SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 1
                                            unauthorizedPopUp()
                                        }
                                    } else {
                                        var fetchedMessage = response!!.body()!!.msg
                                        if (fetchedMessage!!.contains("<p>", true)) {
                                            fetchedMessage = fetchedMessage!!.substring(
                                                3,
                                                fetchedMessage!!.indexOf("</p>")
                                            )
                                        }

                                        showToast(fetchedMessage)
                                    }
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            // Runs after every outcome, success included, so the guard is reset
                            // and the overlay and loader are hidden once the list has been
                            // rebuilt.
                            handleFailedResponse()
                        }

                        // A network error shows the offline toast only when connectivity is really
                        // gone; the guard and overlay are reset either way.
                        override fun onFailure(call: Call<BaseSubscriptionResponse>?,t: Throwable?) {
                            if (!isNetworkAvailable()) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                            handleFailedResponse()
                        }
                    })
            }
        } else {
            // The first offline toast is skipped once, through a flag held by the home activity;
            // later calls show it.
            if (StaticClass.getHomeActivityContext().getToastShownFirstTime() == 1) {
                StaticClass.getHomeActivityContext().setToastShownFirstTime(0)
            } else {
                showToast(resources.getString(R.string.no_internet))
            }
            handleFailedResponse()
        }
    }

    /**
     * With the free-trial popup open, back dismisses it; otherwise it takes the close path, which
     * ends billing and finishes the screen.
     */
    override fun onBackPressed() {
        if ( subscribeLayout.visibility == View.VISIBLE ) {
            subscribeLayout.performClick()
        } else {
            closeActivity.performClick()
        }
    }

    private fun resetStatusBarColor() {
        // Sets the status bar to the default color each time the screen resumes.
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onDestroy() {
        // Clears the static reference so other screens do not call a destroyed activity.
        StaticClass.setSubscriptionPlansActivity(null)
        super.onDestroy()
    }

    /**
     * Runs on each return to the screen: re-registers this instance, refreshes the header, shows
     * the login banner only when no user data is stored, and syncs the redeem row with redeemOn.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.setSubscriptionPlansActivity(this)
        resetStatusBarColor()
        activityHeader.setText(resources.getString(R.string.subscription_plans))
        choosePlanButton.visibility = View.GONE
        if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() == null || SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() == "") {
            loginNowLayout.visibility = View.VISIBLE
        } else {
            loginNowLayout.visibility = View.GONE
        }

        // redeemOn "0" removes a redeem row at index 0; "1" removes it and inserts a fresh one,
        // then pushes the list to the adapter, so the row count stays the same.
        if ( redeemOn!!.toString() == "0" ) {
            if (subscriptionPlanModelList!!.size > 0) {
                if (subscriptionPlanModelList!!.get(0).viewType == 1) {
                    subscriptionPlanModelList!!.removeAt(0)
                }
            }
        } else if ( redeemOn!!.toString() == "1" ) {
            if ( subscriptionPlanModelList!!.size > 0 ) {
                if ( subscriptionPlanModelList!!.get(0).viewType == 1 ) {
                    subscriptionPlanModelList!!.removeAt(0)
                }
            }

            var subscriptionAdapterPlanModel = SubscriptionAdapterPlanModel()
            subscriptionAdapterPlanModel.setData("", 1)
            subscriptionPlanModelList!!.add(0,subscriptionAdapterPlanModel)
            Log.v(" test ", " size of the list 3 " + subscriptionPlanModelList!!.size)
            subscriptionAdapter.setListing(subscriptionPlanModelList)
        }

        // Any pending pay-now selection is cleared whenever the screen is shown again.
        payNowClick = 0

    }
    
    /**
     * Returns is_one_month_trial of the subscribed tier found by the last fetch, or "0".
     */
    fun getFreeTrialValue(): String{
        return isOneMonthTrial
    }

    /* selects the sku of the chosen plan; closes when it is already the active one, otherwise refreshes the plans */
    @Throws(JSONException::class)
    fun updateSubscriptionPlanDetail(
        id: String,
        title: String,
        pricing: String,
        freeTrialEligible: String,
        activeSkuId: String
    ) {
        // Stores the store details whose productId equals id in StaticClass. If none matches,
        // StaticClass keeps what was stored before, and the check below compares against that.
        for (skuIndex in 0 until skuDetails!!.size) {
            if (JSONObject(skuDetails!![skuIndex].originalJson).getString("productId") == id) {
                StaticClass.setSkuDetails(skuDetails!![skuIndex])
                break
            }
        }

        val skuDetailsInternal = StaticClass.getSkuDetails()
        Log.v(" test ", " update subscription plan detail 1 " + skuDetailsInternal.originalJson)
        // The caller's active sku replaces the one found by the last fetch.
        currentSkuId = activeSkuId
        val skuDetailsInternalNew = StaticClass.getSkuDetails()
        // Choosing the plan that is already active closes the detail screen and this one instead
        // of starting a purchase.
        if (currentSkuId == JSONObject(skuDetailsInternalNew.originalJson.toString()).getString("productId")) {
            Log.v(" test ", " update subscription plan detail 2 ")
            StaticClass.getSubscriptionPlanDetailActivity()?.finish()

            // Intent action "1" on the home activity marks the subscription as successful for it.
            if (StaticClass.getHomeActivityContext().getIntentAction() == "1" ) {
                StaticClass.setSubscriptionSuccessful(1)
            }

            finish()
        } else {
            Log.v(" test ", " update subscription plan detail 3 " + freeTrialEligible)
            // For a different plan the selection is kept, marked as pay-now and pushed to the
            // detail screen if open; fetchSubscriptions does nothing while a fetch is still
            // running.
            this.planTitle = title
            this.planPricing = pricing
            this.planFreeTrial = freeTrialEligible
            payNowClick = 1
            if (StaticClass.getSubscriptionPlanDetailActivity() != null) {
                StaticClass.getSubscriptionPlanDetailActivity().updateData(
                    currentSkuId,
                    this.planTitle,
                    this.planPricing,
                    this.planFreeTrial)
            }
            fetchSubscriptions()
        }
    }

    /* opens the plan detail screen for the chosen plan */
    fun setPlanId(
        skuId: String,
        planTitle: String,
        monthlyId: String,
        yearlyId: String,
        monthlyPricing: String,
        yearlyPricing: String,
        monthlyMicros: String,
        yearlyMicros: String,
        currencyCode: String )
    {
        // currentSkuId, planPricing and planFreeTrial come from this activity's fields, so they
        // reflect the last fetch or selection; the remaining extras come from the parameters.
        Log.v(" test ", " sku id is " + currentSkuId)

        val intent = Intent(this, SubscriptionPlanDetailActivity::class.java)
        intent.putExtra("currentSkuId", currentSkuId)
        intent.putExtra("planTitle",planTitle)
        intent.putExtra("planPricing",planPricing)
        intent.putExtra("planFreeTrial",planFreeTrial)
        intent.putExtra("monthlyProductId",monthlyId)
        intent.putExtra("yearlyProductId",yearlyId)
        intent.putExtra("monthlyPricing",monthlyPricing)
        intent.putExtra("yearlyPricing",yearlyPricing)
        intent.putExtra("monthlyMicros",monthlyMicros)
        intent.putExtra("yearlyMicros",yearlyMicros)
        intent.putExtra("currencyCode",currencyCode)
        startActivity(intent)
    }

    private fun setUpBilling() {
        // This activity is the purchase listener, so every purchase result comes back to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // The connection result is handled by BillingSetupListener, which is given this activity.
        billingClient!!.startConnection(BillingSetupListener(this))
    }

    fun uploadGoogleSubscriptionData() {
        // Opens a new connection and, once setup finishes, reads owned subscriptions synchronously
        // with queryPurchases; the setup result code is not checked.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val nResult = billingClient!!.queryPurchases(BillingClient.SkuType.SUBS)
                if (nResult != null && nResult.purchasesList != null && nResult.purchasesList!!.size > 0) {
                    // Only the first owned subscription is considered.
                    val purchaseDetails = nResult.purchasesList!![0]
                    val orderId = purchaseDetails.orderId
                    val googleSubscriptionState = purchaseDetails.isAcknowledged
                    // Defaults to "1" when no subscription state is stored, so in that case only
                    // an unacknowledged purchase is sent to the server.
                    var isSubscribed = "1"

                    if (SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData() != null && SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData() != "") {
                        try {
                            isSubscribed = JSONObject(
                                SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao()
                                    .getSubscriptionData()
                            ).getString("is_subscribed")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    // Register when the purchase is not acknowledged, or when it is acknowledged
                    // but the stored state says not subscribed. Acknowledged with state "1" goes
                    // to fetchSubscriptions instead.
                    if (googleSubscriptionState == false || (googleSubscriptionState == true && isSubscribed == "0")) {
                        try {
                            val currentObject = JSONObject(purchaseDetails.originalJson)
                            productId = currentObject.getString("productId")
                            purchaseToken = currentObject.getString("purchaseToken")

                            // The order id travels as the receipt argument together with type
                            // "google"; a JSON error here is only printed, and no fetch follows.
                            checkIfInAppSubscriptionAllowed("google", orderId)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else {
                        fetchSubscriptions()
                    }
                } else {
                    // No owned subscription: just load the plans.
                    fetchSubscriptions()
                }
            }

            // A lost connection is only logged; neither the registration nor a fetch follows.
            override fun onBillingServiceDisconnected() {
                Log.v(" test ", " billing failure complete")
            }
        })
    }

    /**
     * Returns the client created in setUpBilling; the lateinit field throws if read before
     * onCreate has run.
     */
    fun getBillingInstance(): BillingClient {
        return billingClient
    }

    /**
     * Maps a billing code to a message, or on OK registers the receipt. Codes not listed here do
     * nothing.
     */
    private fun handleResponseCodes(responseCode: Int, receipt: String) {

        Log.v(" test ", " subscription plans handle response codes ")
        Log.v(" test ", " code received is " + responseCode)
        if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            displayResponseMessages(getString(R.string.feature_not_supported),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            displayResponseMessages(getString(R.string.service_disconnected),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Shows the detail screen's overlay while registration runs.
            StaticClass.getSubscriptionPlanDetailActivity()?.showTempLayout()
            Log.v(" test ", " receipt received is " + receipt)
            // The receipt is stored in Room before the server call, so it stays there whatever the
            // call's outcome.
            val googleSubscriptionEntity = GoogleSubscriptionEntity(receipt)
            SwordNScale.getBravaLorRoomDatabase().getGoogleSubscriptionDao()
                .insertGoogleSubscriptionData(googleSubscriptionEntity)

            val googleSubscriptionCall = SwordNScale.getApiManagerInstance(
                1
            )
            val receiptObject = JSONObject(receipt)
            // Sends package name, productId and purchaseToken parsed from the receipt JSON; a
            // receipt without these keys throws before any request is made.
            googleSubscriptionCall.createGoogleSubscription("com.telnolor.bravalor",
                receiptObject.getString("productId"),
                receiptObject.getString("purchaseToken"),
                object : Callback<BaseCreateGoogleSubscriptionResponse> {

                    override fun onResponse(
                        call: Call<BaseCreateGoogleSubscriptionResponse>?,
                        response: Response<BaseCreateGoogleSubscriptionResponse>?
                    ) {

                        try {

                            if (response!!.code() == 200 && response.isSuccessful) {
                                // On success the home listing is refreshed and checkIfSubscribed
                                // confirms the state, then closes the screens.
                                if (response!!.body()!!.success!!) {
                                    /* update live listing */
                                    if (StaticClass.getHomeActivityContext() != null) {
                                        StaticClass.getHomeActivityContext().updateLiveListingOnLogin()
                                    }
                                    checkIfSubscribed()
                                } else {
                                    // success false: 401 shows the logged-out dialog once, any
                                    // other reply closes the detail screen and this one; the
                                    // overlay is reset in both cases.
                                    if (response!!.code() == 401) {
                                        if (SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed == 0) {
                                            SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 1
                                            unauthorizedPopUp()
                                        }
                                    } else {
                                        StaticClass.getSubscriptionPlanDetailActivity()?.finish()

                                        finish()
                                    }
                                    handleFailedResponse()
                                }
                            } else {
                                // Non-success HTTP status follows the same rule as success false.
                                if (response!!.code() == 401) {
                                    if (SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed == 0) {
                                        SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 1
                                        unauthorizedPopUp()
                                    }
                                } else {
                                    StaticClass.getSubscriptionPlanDetailActivity()?.finish()

                                    finish()
                                }
                                handleFailedResponse()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    // A network failure resets the overlay and closes both screens.
                    override fun onFailure(call: Call<BaseCreateGoogleSubscriptionResponse>?,t: Throwable?) {
                        if (!isNetworkAvailable()) {
                            showToast(resources.getString(R.string.no_internet))
                        }
                        handleFailedResponse()
                        StaticClass.getSubscriptionPlanDetailActivity()?.finish()

                        finish()
                    }
                })
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            displayResponseMessages(getString(R.string.user_cancelled),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            displayResponseMessages(getString(R.string.service_unavailable),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            displayResponseMessages(getString(R.string.billing_unavailable),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            displayResponseMessages(getString(R.string.item_unavailable),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            displayResponseMessages(getString(R.string.developer_error),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
            displayResponseMessages(getString(R.string.error_occurred),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            displayResponseMessages(getString(R.string.item_already_owned),responseCode,receipt)
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            displayResponseMessages(getString(R.string.item_not_owned),responseCode,receipt)
        }
    }

    private fun displayResponseMessages(message: String, responseCode: Int, receipt: String) {
        // Both branches call closeSubscriptionActivities, so every message is followed by hiding
        // the detail overlay.
        showToast(message)
        if ( responseCode == 0 ) {
            closeSubscriptionActivities()
        } else {
            closeSubscriptionActivities()
        }
    }

    private fun closeSubscriptionActivities() {
        // Only hides the detail screen's overlay; neither activity is finished.
        if ( StaticClass.getSubscriptionPlanDetailActivity() != null ) {
            Log.v(" test ", " enable 7 ")
            StaticClass.getSubscriptionPlanDetailActivity().hideTempLayout()
        }
    }

    fun displayWebview(url: String, action: String) {
        // The action argument plays no part in opening the page.
        redirectUsingCustomTab(url)
    }

    private fun redirectUsingCustomTab(webUrl: String) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
            customTabsIntent.setShowTitle(true)
            customTabsIntent.setToolbarColor(resources.getColor(R.color.comment_background))
            customTabsIntent.enableUrlBarHiding()
            val customBuilder = customTabsIntent.build()
            // The intent is tied to one browser package; if it cannot be launched, the exception
            // lands in the catch and a short toast is shown.
            customBuilder!!.intent.setPackage("com.android.chrome")

            customBuilder!!.launchUrl(this, Uri.parse(webUrl))
        } catch (ex: Exception) {
            Toast.makeText(this, "Cant open url", Toast.LENGTH_SHORT).show()
        }
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no active network, which counts as offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun onLogout() {
        // Shows the logged-out toast through a new SwordNScale instance, then closes this screen.
        SwordNScale().displayLoggedOutToast()
        finish()
    }

    /**
     * Refreshes the stored subscription state, then always continues to
     * uploadGoogleSubscriptionData after onResponse, even when the reply failed; only onFailure
     * stops the chain.
     */
    internal fun confirmIfSubscribed() {
        Log.v(" test ", " subscription plans confirm if subscribed " + subscriptionPlanModelList!!.size)
        val checkSubscriptionCall = SwordNScale.getApiManagerInstance(
            1
        )
        checkSubscriptionCall.checkIfSubscribed(object : Callback<BaseSubscribedResponse?> {
            override fun onResponse(call: Call<BaseSubscribedResponse?>?, response: Response<BaseSubscribedResponse?>?) {
                try {
                    if (response!!.code() == 200 && response.isSuccessful) {
                        if (response!!.body()!!.success!!) {
                            var subscriptionObject = JSONObject()
                            subscriptionObject.put(
                                "is_subscribed",
                                response!!.body()!!.data!!.is_subscribed
                            )
                            subscriptionObject.put(
                                "renewal_date",
                                response!!.body()!!.data!!.renewal_date
                            )
                            subscriptionObject.put(
                                "set_to_cancel_at_month_end",
                                response!!.body()!!.data!!.set_to_cancel_at_month_end
                            )
                            subscriptionObject.put(
                                "is_one_month_trial",
                                response!!.body()!!.data!!.is_one_month_trial
                            )
                            subscriptionObject.put("tier", response!!.body()!!.data!!.tier)
                            subscriptionObject.put(
                                "is_on_grace_period",
                                response!!.body()!!.data!!.is_on_grace_period
                            )
                            subscriptionObject.put(
                                "payment_type",
                                response!!.body()!!.data!!.payment_type
                            )

                            // The old state is deleted before the new JSON is inserted, so readers
                            // see only the latest reply.
                            SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().deleteSubscriptionData()
                            Log.v(" test ", " subscription object to string is " + subscriptionObject.toString())
                            subscriptionEntity =
                                SubscriptionEntity(subscriptionObject.toString())
                            SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().insertSubscriptionData(subscriptionEntity)
                        } else {
                            // Unlike fetchSubscriptions, a 401 here shows the dialog without
                            // checking the once-only flag.
                            if (response!!.code() == 401) {
                                unauthorizedPopUp()
                            }
                            handleFailedResponse()
                        }
                    } else {
                        if (response!!.code() == 401) {
                            unauthorizedPopUp()
                        }
                        handleFailedResponse()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                uploadGoogleSubscriptionData()
            }

            override fun onFailure(call: Call<BaseSubscribedResponse?>?,t: Throwable?) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    private fun checkIfEmailVerifiedForGoogle() {
        Log.v(" test ", " subscription plans check if email verified google ")
        val emailVerifiedCall = SwordNScale.getApiManagerInstance(
            1
        )
        // The result is handled by EmailVerifiedCallback, which is given this activity.
        emailVerifiedCall.checkIfEmailVerified(EmailVerifiedCallback(this))
    }

    /**
     * Asks the server whether an in-app subscription may be registered for the given type and
     * receipt.
     */
    private fun checkIfInAppSubscriptionAllowed(type: String, receipt: String) {
        Log.v(" test ", " subscription plans in app subscriptions allowed " + subscriptionPlanModelList!!.size)
        val canSubscribeCall = SwordNScale.getApiManagerInstance(
            1
        )
        canSubscribeCall!!.checkIfInAppSubscriptionAllowed(type, receipt, object : Callback<BaseCanSubscribeInAppResponse?> {
            override fun onResponse(call: Call<BaseCanSubscribeInAppResponse?>?, response: Response<BaseCanSubscribeInAppResponse?>?) {
                try {
                    if (response!!.code() == 200 && response.isSuccessful) {
                        if (response!!.body()!!.success!!) {
                            // Types google, gift, android, null or empty count as allowed: the
                            // guard is reset and, if both token and product id are set, the email
                            // check runs. Any other type ends the chain with no fetch and no
                            // overlay reset.
                            if (response!!.body()!!.data!!.subscription_type == "google" || response!!.body()!!
                                    .data!!.subscription_type == "gift" || response!!.body()!!.data!!
                                    .subscription_type == "android" || response!!.body()!!.data!!.subscription_type == null || response!!.body()!!.data!!.subscription_type == ""
                            ) {
                                apiCallMade = 0
                                if (purchaseToken!! != "" && productId!! != "") {
                                    checkIfEmailVerifiedForGoogle()
                                }
                            }
                        } else {
                            // A refusal or a failed status falls back to loading the plans.
                            fetchSubscriptions()
                        }
                    } else {
                        fetchSubscriptions()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onFailure(call: Call<BaseCanSubscribeInAppResponse?>?, t: Throwable?) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * Confirms the state after a purchase has been registered. On success it stores the state,
     * turns off pay-now, finishes the profile and detail screens and this one, and shows a success
     * toast.
     */
    private fun checkIfSubscribed() {
        Log.v(" test ", " subscription plans check if subscribed ")
        val checkSubscriptionCall = SwordNScale.getApiManagerInstance(
            1
        )
        checkSubscriptionCall.checkIfSubscribed(object : Callback<BaseSubscribedResponse?> {
            override fun onResponse(call: Call<BaseSubscribedResponse?>?, response: Response<BaseSubscribedResponse?>?) {
                try {
                    if (response!!.code() == 200 && response.isSuccessful) {
                        if (response!!.body()!!.success!!) {
                            var subscriptionObject = JSONObject()
                            subscriptionObject.put(
                                "is_subscribed",
                                response!!.body()!!.data!!.is_subscribed
                            )
                            subscriptionObject.put(
                                "renewal_date",
                                response!!.body()!!.data!!.renewal_date
                            )
                            subscriptionObject.put(
                                "set_to_cancel_at_month_end",
                                response!!.body()!!.data!!.set_to_cancel_at_month_end
                            )
                            subscriptionObject.put(
                                "is_one_month_trial",
                                response!!.body()!!.data!!.is_one_month_trial
                            )
                            subscriptionObject.put("tier", response!!.body()!!.data!!.tier)
                            subscriptionObject.put(
                                "is_on_grace_period",
                                response!!.body()!!.data!!.is_on_grace_period
                            )
                            subscriptionObject.put(
                                "payment_type",
                                response!!.body()!!.data!!.payment_type
                            )

                            // The old state is deleted before the new JSON is inserted, as in
                            // confirmIfSubscribed.
                            SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().deleteSubscriptionData()
                            Log.v(" test ", " subscription object to string is " + subscriptionObject.toString())
                            subscriptionEntity =
                                SubscriptionEntity(subscriptionObject!!.toString())
                            SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao()
                                .insertSubscriptionData(subscriptionEntity)
                            SwordNScale().updateOneSignalId()

                            if ( StaticClass.getSubscriptionPlanDetailActivity() != null ) {
                                // disablePayNow runs before the detail screen is finished just
                                // below.
                                StaticClass.getSubscriptionPlanDetailActivity().disablePayNow()
                            }

                            if ( StaticClass.getProfileActivity() != null ) {
                                StaticClass.getProfileActivity().finish()
                            }

                            if ( StaticClass.getSubscriptionPlanDetailActivity() != null ) {
                                StaticClass.getSubscriptionPlanDetailActivity().finish()
                            }

                            // Intent action "1" on the home activity marks the subscription as
                            // successful for it.
                            if ( StaticClass.getHomeActivityContext().getIntentAction() == "1" ) {
                                StaticClass.setSubscriptionSuccessful(1)
                            }
                            Toast.makeText(applicationContext,"Subscription Successful",Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            // success false or a bad status: 401 shows the dialog, anything else
                            // closes the detail screen and this one.
                            if (response!!.code() == 401) {
                                unauthorizedPopUp()
                            } else {
                                StaticClass.getSubscriptionPlanDetailActivity()?.finish()

                                finish()
                            }
                            handleFailedResponse()
                        }
                    } else {
                        if (response!!.code() == 401) {
                            unauthorizedPopUp()
                        } else {
                            StaticClass.getSubscriptionPlanDetailActivity()?.finish()

                            finish()
                        }
                        handleFailedResponse()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // A network failure resets the overlay and closes both screens.
            override fun onFailure(call: Call<BaseSubscribedResponse?>?,t: Throwable?) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
                StaticClass.getSubscriptionPlanDetailActivity()?.finish()

                finish()
            }
        })
    }

    /**
     * Shows the overlay and centre loader; while the swipe indicator is active the loader is
     * hidden so only one spinner shows.
     */
    fun disableLayout() {
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
        if (recyclerSwipeRefreshLayout.isRefreshing) {
            loaderProgressBar.visibility = View.GONE
        }
    }

    private fun enableLayout() {
        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    /**
     * The dialog cannot be cancelled; its only button shows the overlay and logs the user out.
     * Building or showing it may throw, which is caught and printed.
     */
    fun unauthorizedPopUp() {
        try {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage(resources.getString(R.string.logged_out))
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    di!!.cancel()
                    disableLayout()
                    SwordNScale().logoutUser()

                }

            })

            val alertDialog = alertDialogBuilder.create()
            // Styling or handling on show is left to DialogShowListener.
            alertDialog.setOnShowListener(DialogShowListener(alertDialog))
            alertDialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Requests received gifts with arguments "0" and "10" and stores the returned count.
     */
    private fun getReceivedCodeCount() {
        receivedCodesCall = ApiManager.getApiService().getReceivedGifts("0", "10")

        receivedCodesCall.enqueue(object : Callback<BaseReceivedGiftsResponse> {

            override fun onResponse(call: Call<BaseReceivedGiftsResponse>?, response: Response<BaseReceivedGiftsResponse>?) {
                try {
                    if (response!!.code() == 200 && response.isSuccessful()) {
                        if (response!!.body()!!.success!!) {

                            var count = 0
                            count = response!!.body()!!.count!!
                            Log.v(" test ", " code flow 3 received code count " + count)
                            // The count is saved under "receivedGiftCount" in the "SNS"
                            // preferences; commit writes synchronously. A failure or success false
                            // leaves the previous value.
                            var receivedGiftCountPreference =
                                getSharedPreferences("SNS", MODE_PRIVATE)
                            var preferenceEditor = receivedGiftCountPreference!!.edit()
                            preferenceEditor.putInt("receivedGiftCount", count)
                            preferenceEditor.commit()
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }

            override fun onFailure(call: Call<BaseReceivedGiftsResponse>?, t: Throwable) {
                call!!.isCanceled()
            }
        })
    }

    /**
     * Runs after success as well as failure: resets the fetch guard, stops the swipe indicator and
     * hides the overlay and loader.
     */
    internal fun handleFailedResponse() {
        apiCallMade = 0
        recyclerSwipeRefreshLayout.isRefreshing = false
        enableLayout()
    }

    internal fun showToast(newMessage: String) {
        // Each call creates a new toast.
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    fun endBillingClient() {
        // Ends the connection opened in setUpBilling.
        billingClient.endConnection()
    }

    fun openGiftInventoryActivity() {
        val intent = Intent(this, GiftinventoryActivity::class.java)
        // Opens the gift inventory with action "2".
        intent.putExtra("action", "2")
        startActivity(intent)
    }

}
