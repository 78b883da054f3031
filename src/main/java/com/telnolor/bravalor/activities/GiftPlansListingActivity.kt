/*
 * Lists gift subscription plans and runs the in-app purchase of a chosen gift through the Play
 * Billing library. fetchGiftPlans loads two packages from the backend, with the first filling
 * monthlyGiftPlanModelList and the second yearlyGiftPlanModelList. It then pairs each monthly plan
 * with yearly plans whose product id contains the monthly one, and turns each pair into a priced
 * row in modelList, which the adapter shares. A purchase starts in launchFlow, comes back through
 * onPurchasesUpdated and handleResponseCodes, is consumed and reported to the server, and ends by
 * opening the send-gift screen. The apiCallMade flag and the loading overlay are reset together by
 * handleFailedResponse. The activity registers itself with StaticClass and calls into the
 * gift-plan detail and subscription-plans screens held there.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.GiftsPlanAdapter
import com.telnolor.bravalor.models.GiftPlanAdapterModel
import com.telnolor.bravalor.models.GiftPlanModel
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BaseGiftsResponse
import com.telnolor.bravalor.retrofit.models.BaseInAppGiftPurchaseResponse
import com.telnolor.bravalor.retrofit.models.BasePurchasedGiftsResponse
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as click listener for the close, terms and privacy views, and as the
 * PurchasesUpdatedListener passed to the billing client in setUpBilling.
 */
class GiftPlansListingActivity : AppCompatActivity(), View.OnClickListener, PurchasesUpdatedListener {

    private lateinit var customToast: Toast
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var activityHeader: TextView
    private lateinit var closeActivity: ImageView
    private lateinit var giftPlanAdapter: GiftsPlanAdapter
    private lateinit var recyclerSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Overlay shown by disableLayout and hidden by enableLayout while a request or purchase is in
     * progress.
     */
    private lateinit var tempLayout: RelativeLayout
    private lateinit var listingRecycler: RecyclerView
    /**
     * Fixed identifier sent as the first argument of getGiftPlans.
     */
    private val poiId = "10056"
    /**
     * Rows shown by the list; this same instance is passed to the adapter constructor and to
     * setListing, so clearing or inserting here changes what the adapter holds.
     */
    private var modelList : ArrayList<GiftPlanAdapterModel> = arrayListOf()
    /**
     * Plans parsed from the first package of the gift-plan response; launchFlow (type 1) and
     * handleResponseCodes search it to map a store product id back to a plan.
     */
    private var monthlyGiftPlanModelList : ArrayList<GiftPlanModel> = arrayListOf()
    /**
     * Plans parsed from the second package; searched by launchFlow (type 2) and by
     * handleResponseCodes when no monthly plan matches.
     */
    private var yearlyGiftPlanModelList : ArrayList<GiftPlanModel> = arrayListOf()
    private lateinit var billingClient: BillingClient
    /**
     * Set to 1 while a getGiftPlans request is in flight so fetchGiftPlans starts no second one;
     * handleFailedResponse sets it back to 0.
     */
    var apiCallMade = 0
    private lateinit var termsText: TextView
    private lateinit var privacyText: TextView
    /**
     * Reset to 0 each time the screen resumes.
     */
    var payNowClick = 0

    /**
     * Store price entries read during pairing by the keys productId, price, price_amount_micros
     * and price_currency_code; a plan with no matching entry keeps empty price strings.
     */
    private var pricingList = arrayListOf<JSONObject>()
    /**
     * Searched by launchFlow for the entry whose originalJson productId equals the chosen plan id;
     * if none matches, the purchase does not start.
     */
    private var skuDetails = arrayListOf<SkuDetails>()
    private var planPricing = ""
    private var currentSkuId: String? = null
    private var planFreeTrial = "0"
    private var planTitle = ""
    private var isOneMonthTrial = "0"
    private var currentMessage = ""
    /**
     * Assigned in onCreate so the lateinit field is set before use; getPurchasedGiftCount replaces
     * it with the call it enqueues.
     */
    private lateinit var purchasedCodesCall: Call<BasePurchasedGiftsResponse>
    private var productId = ""
    private var purchaseToken = ""

    /**
     * Receives the outcome of every billing flow started by launchFlow and forwards only OK
     * results, carrying a purchase JSON, to handleResponseCodes.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // An OK result with no purchase list falls back to the in-app purchase history and handles
        // the first record returned.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases == null) {
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { responseCode, purchasesList ->
                handleResponseCodes(billingResult.responseCode  , purchasesList!![0].originalJson.toString() )

            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {
            // With a purchase list, only the first purchase's original JSON is handled.
            Log.v(" test " , " billing result log 1 is " + billingResult.responseCode)
            handleResponseCodes(billingResult.responseCode  , purchases[0].originalJson.toString() )
        } else {
                // Every non-OK code, user cancel included, only tells the detail screen through
                // closeSubscriptionActivities; no toast is shown on this path.
                closeSubscriptionActivities()
        }

    }

    /**
     * Consuming the purchase by its token lets the same in-app product be bought again as a new
     * gift.
     */
    fun handlePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // The consume result is not used.
        billingClient.consumeAsync(consumeParams, ConsumeResponseListener { _, _ -> })
    }

    /**
     * tempLayout is registered with this listener too but has no branch here, so a tap on the
     * overlay does nothing further.
     */
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.closeActivity -> {
                // The billing connection is ended before the activity finishes; onDestroy ends it
                // again inside a try block.
                endBillingClient()
                finish()
            }
            R.id.termsText -> {
                // Terms and privacy both open in a custom tab through displayWebview, which uses
                // only the URL.
                displayWebview("https://www.podcast.example/terms-and-conditions/" , "3")
            }
            R.id.privacyText -> {
                displayWebview("https://www.podcast.example/privacy-policy/" , "1")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered first so other screens can reach this instance through StaticClass; onDestroy
        // clears the reference.
        StaticClass.setGiftPlansListingActivity(this@GiftPlansListingActivity)

        setContentView(R.layout.activity_gift_plans)
        // Gives the lateinit call field a value before any other use; getPurchasedGiftCount later
        // replaces it.
        purchasedCodesCall = ApiManager.getApiService().getPurchasedGifts("" , "")
        val window = window
        if(window!=null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        customToast = Toast.makeText(this@GiftPlansListingActivity, "", Toast.LENGTH_SHORT)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        activityHeader = findViewById(R.id.activityHeader)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        listingRecycler = findViewById(R.id.subscriptionRecyclerView)
        recyclerSwipeRefreshLayout = findViewById(R.id.recyclerSwipeRefreshLayout)
        termsText = findViewById(R.id.termsText)
        privacyText = findViewById(R.id.privacyText)

        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        termsText.setOnClickListener(this)
        privacyText.setOnClickListener(this)

        // The adapter is built on modelList itself, so the later clear and add calls act on the
        // adapter's data.
        giftPlanAdapter = GiftsPlanAdapter(this@GiftPlansListingActivity , modelList)
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        listingRecycler.layoutManager = linearLayoutManager
        listingRecycler.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        listingRecycler.itemAnimator = DefaultItemAnimator()
        listingRecycler.adapter = giftPlanAdapter

        // Pull-to-refresh reloads the plans only when a network is up; offline it shows a toast
        // and stops the refresh spinner at once.
        recyclerSwipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isNetworkAvailable()) {
                    modelList.clear()
                    // disableLayout hides the center loader while the swipe spinner is active, and
                    // the line after the fetch hides it again, so only the swipe spinner shows.
                    disableLayout()
                    fetchGiftPlans()
                    loaderProgressBar.visibility = View.GONE
                } else {
                    showToast(resources.getString(R.string.no_internet))
                    recyclerSwipeRefreshLayout.isRefreshing = false
                }
            }

        })

        // The overlay goes up before billing connects; only enableLayout, reached through
        // handleFailedResponse, takes it down.
        disableLayout()
        setUpBilling()
    }

    /**
     * Passes the nine plan strings as extras under fixed keys to GiftPlanDetailActivity.
     */
    fun openGiftDetailActivity(planTitle : String, planPricing : String, planDescription : String,
                               productId : String, monthlyPrice : String, yearlyPrice : String,
                               monthlyPriceUSD : String, yearlyPriceUSD : String, currencyCode : String) {
        val intent = Intent(this , GiftPlanDetailActivity::class.java)
        intent.putExtra("planTitle" , planTitle)
        intent.putExtra("planPricing" , planPricing)
        intent.putExtra("description" , planDescription)
        intent.putExtra("productId" , productId)
        intent.putExtra("monthlyPrice" , monthlyPrice)
        intent.putExtra("yearlyPrice" , yearlyPrice)
        intent.putExtra("monthlyPriceUSD" , monthlyPriceUSD)
        intent.putExtra("yearlyPriceUSD" , yearlyPriceUSD)
        intent.putExtra("currencyCode" , currencyCode)
        startActivity(intent)
    }

    /**
     * Opens the send-gift screen with the server's gift code, the giftType chosen in
     * handleResponseCodes ("0" monthly, "1" yearly) and a success header.
     */
    fun openSendGiftActivity(code : String , giftType : String) {
        val intent = Intent(this  , SendGiftActivity::class.java)
        intent.putExtra("code" , code)
        intent.putExtra("giftType" , giftType)
        intent.putExtra("headerText" , resources.getString(R.string.gift_successfully_purchased))
        startActivity(intent)
    }

    /**
     * Starts the Play purchase flow for a plan; type 1 looks in the monthly list and type 2 in the
     * yearly list, and any other type leaves planId empty.
     */
    fun launchFlow(productID: String , type: Int) {

        var planId = ""

        // Monthly lookup needs an exact product id match and stops at the first hit.
        if(type == 1) {
            val totalPlans = monthlyGiftPlanModelList.size
            for(i in 0 until totalPlans) {
                if(monthlyGiftPlanModelList[i].android_product_id == productID) {
                    planId = monthlyGiftPlanModelList[i].android_product_id!!
                    break
                }
            }
        } else if(type == 2) {
            val totalPlans = yearlyGiftPlanModelList.size
            for(i in 0 until totalPlans) {
                if(yearlyGiftPlanModelList[i].android_product_id!!.contains(productID)) {
                    planId = yearlyGiftPlanModelList[i].android_product_id!!
                    break
                }
            }
        }

        Log.v(" test " , " id to be purchased is " + planId + " " + type)

        var skuDetail : SkuDetails? = null
        val totalSkuDetails = skuDetails.size
        // There is no break, so when several entries carry the same productId the last one is
        // used.
        for(i in 0 until totalSkuDetails) {
            val originalJson = skuDetails[i].originalJson
            val productId = JSONObject(originalJson).getString("productId")
            if(productId == planId) {
                skuDetail = skuDetails[i]
            }
        }

        // Without a matching SkuDetails entry, the user gets a toast and the detail screen is told
        // through errorOccured, and no flow starts.
        if(skuDetail == null) {
            Toast.makeText(applicationContext , "Some error occured" , Toast.LENGTH_SHORT).show()
            if(StaticClass.getGiftPlanDetailActivity() != null) {
                StaticClass.getGiftPlanDetailActivity().errorOccured()
            }
            return
        }

        val purchaseFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetail)
            .build()

        // The purchase result arrives asynchronously in onPurchasesUpdated.
        billingClient.launchBillingFlow(this@GiftPlansListingActivity,purchaseFlowParams)
    }

    /**
     * Loads the gift plans and rebuilds the paired rows; offline, it skips the request and only
     * resets the screen state.
     */
    fun fetchGiftPlans() {
        Log.v(" test " , " subscription plans fetch subscriptions ")
        if(isNetworkAvailable()) {
            // Guard against overlapping requests; handleFailedResponse clears it on each callback
            // path below.
            if(apiCallMade == 0) {
                apiCallMade = 1
                disableLayout()
                modelList.clear()
                monthlyGiftPlanModelList.clear()
                yearlyGiftPlanModelList.clear()
                // Refreshes the stored purchased-gift count in parallel with the plan request.
                getPurchasedGiftCount()
                // Uses API manager instance 0 when no user data is stored and instance 1
                // otherwise.
                val apiManagerInstance = if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() == null) {
                    SwordNScale.getApiManagerInstance(0)
                } else {
                    SwordNScale.getApiManagerInstance(1)
                }
                apiManagerInstance.getGiftPlans(poiId , "1" , object : Callback<BaseGiftsResponse> {
                    override fun onResponse(
                        call: Call<BaseGiftsResponse>,
                        response: Response<BaseGiftsResponse>
                    ) {
                        try {
                            if(response.code() == 200 && response.isSuccessful){
                                if(response.body()!!.success) {
                                    var model : GiftPlanModel
                                    var totalRecords = 0
                                    var currentObject : JSONObject

                                    // Every tier of the first package is copied field by field
                                    // into a JSONObject, then parsed by GiftPlanModel.setData. A
                                    // response with fewer than two packages throws on the second
                                    // index, and the catch below then sends it down the generic
                                    // failure path.
                                    totalRecords = response.body()!!.data.packages[0].tiers.size ?: 0
                                    for(i in 0 until totalRecords) {
                                        currentObject = JSONObject()
                                        currentObject.put("tier" , response.body()!!.data.packages[0].tiers[i].tier)
                                        currentObject.put("is_limited_subscribers" , response.body()!!.data.packages[0].tiers[i].is_limited_subscribers)
                                        currentObject.put("number_of_subscribers" , response.body()!!.data.packages[0].tiers[i].number_of_subscribers)
                                        currentObject.put("access_code" , response.body()!!.data.packages[0].tiers[i].access_code)
                                        currentObject.put("isActive" , response.body()!!.data.packages[0].tiers[i].isActive)
                                        currentObject.put("subscription_package_id" , response.body()!!.data.packages[0].tiers[i].subscription_package_id)
                                        currentObject.put("android_product_id" , response.body()!!.data.packages[0].tiers[i].android_product_id)
                                        currentObject.put("amount" , response.body()!!.data.packages[0].tiers[i].amount)
                                        currentObject.put("id" , response.body()!!.data.packages[0].tiers[i].id)
                                        currentObject.put("is_subscribed" , response.body()!!.data.packages[0].tiers[i].is_subscribed)
                                        // A null or empty subscription_type is always stored as an
                                        // empty string.
                                        if(response.body()!!.data.packages[0].tiers[i].subscription_type !=null
                                            && response.body()!!.data.packages[0].tiers[i].subscription_type !="") {
                                            currentObject.put(
                                                "subscription_type",
                                                response.body()!!.data.packages[0].tiers[i].subscription_type)
                                        } else {
                                            currentObject.put("subscription_type" , "")
                                        }
                                        currentObject.put("description" , response.body()!!.data.packages[0].tiers[i].description)
                                        currentObject.put("is_image_selected" , response.body()!!.data.packages[0].tiers[i].is_image_selected)
                                        currentObject.put("title" , response.body()!!.data.packages[0].tiers[i].title)
                                        currentObject.put("image" , response.body()!!.data.packages[0].tiers[i].image)
                                        currentObject.put("image_thumb" , response.body()!!.data.packages[0].tiers[i].image_thumb)
                                        currentObject.put("merchandise_discount" , response.body()!!.data.packages[0].tiers[i].merchandise_discount)
                                        currentObject.put("merch_discount_code" , response.body()!!.data.packages[0].tiers[i].merch_discount_code)
                                        currentObject.put("unlock_ppv_event" , response.body()!!.data.packages[0].tiers[i].unlock_ppv_event)
                                        currentObject.put("is_one_month_trial" , response.body()!!.data.packages[0].tiers[i].is_one_month_trial)
                                        currentObject.put("set_to_cancel_at_month_end" , response.body()!!.data.packages[0].tiers[i].set_to_cancel_at_month_end)
                                        currentObject.put("subscription_end_date" , response.body()!!.data.packages[0].tiers[i].subscription_end_date)

                                        model = GiftPlanModel()
                                        model.setData(currentObject.toString() , 0)
                                        monthlyGiftPlanModelList.add(model)
                                    }

                                    // Same copy for the second package, filling the yearly list.
                                    totalRecords = response.body()!!.data.packages[1].tiers.size ?: 0
                                    for(i in 0 until totalRecords) {
                                        currentObject = JSONObject()
                                        currentObject.put("tier" , response.body()!!.data.packages[1].tiers[i].tier)
                                        currentObject.put("is_limited_subscribers" , response.body()!!.data.packages[1].tiers[i].is_limited_subscribers)
                                        currentObject.put("number_of_subscribers" , response.body()!!.data.packages[1].tiers[i].number_of_subscribers)
                                        currentObject.put("access_code" , response.body()!!.data.packages[1].tiers[i].access_code)
                                        currentObject.put("isActive" , response.body()!!.data.packages[1].tiers[i].isActive)
                                        currentObject.put("subscription_package_id" , response.body()!!.data.packages[1].tiers[i].subscription_package_id)
                                        currentObject.put("android_product_id" , response.body()!!.data.packages[1].tiers[i].android_product_id)
                                        currentObject.put("amount" , response.body()!!.data.packages[1].tiers[i].amount)
                                        currentObject.put("id" , response.body()!!.data.packages[1].tiers[i].id)
                                        currentObject.put("is_subscribed" , response.body()!!.data.packages[1].tiers[i].is_subscribed)
                                        if(response.body()!!.data.packages[1].tiers[i].subscription_type !=null
                                            && response.body()!!.data.packages[1].tiers[i].subscription_type !="") {
                                            currentObject.put("subscription_type" , response.body()!!.data.packages[1].tiers[i].subscription_type)
                                        } else {
                                            currentObject.put("subscription_type" , "")
                                        }
                                        currentObject.put("description" , response.body()!!.data.packages[1].tiers[i].description)
                                        currentObject.put("is_image_selected" , response.body()!!.data.packages[1].tiers[i].is_image_selected)
                                        currentObject.put("title" , response.body()!!.data.packages[1].tiers[i].title)
                                        currentObject.put("image" , response.body()!!.data.packages[1].tiers[i].image)
                                        currentObject.put("image_thumb" , response.body()!!.data.packages[1].tiers[i].image_thumb)
                                        currentObject.put("merchandise_discount" , response.body()!!.data.packages[1].tiers[i].merchandise_discount)
                                        currentObject.put("merch_discount_code" , response.body()!!.data.packages[1].tiers[i].merch_discount_code)
                                        currentObject.put("unlock_ppv_event" , response.body()!!.data.packages[1].tiers[i].unlock_ppv_event)
                                        currentObject.put("is_one_month_trial" , response.body()!!.data.packages[1].tiers[i].is_one_month_trial)
                                        currentObject.put("set_to_cancel_at_month_end" , response.body()!!.data.packages[1].tiers[i].set_to_cancel_at_month_end)
                                        currentObject.put("subscription_end_date" , response.body()!!.data.packages[1].tiers[i].subscription_end_date)

                                        model = GiftPlanModel()
                                        model.setData(currentObject.toString() , 0)
                                        yearlyGiftPlanModelList.add(model)
                                    }


                                    // Pair each monthly plan with the yearly plan whose product id contains it
                                    var combinedModel : GiftPlanAdapterModel
                                    val totalPlans = monthlyGiftPlanModelList.size
                                    for(j in 0 until totalPlans) {
                                        val totalYearlyPlans = yearlyGiftPlanModelList.size
                                        for(k in 0 until totalYearlyPlans) {
                                            // Pairing is by substring. Monthly "gift_gold" and
                                            // yearly "gift_gold_yr" give one row. A monthly plan
                                            // with no containing yearly id gives no row, and a
                                            // yearly id that contains two monthly ids gives a row
                                            // for each of them.
                                            if(yearlyGiftPlanModelList[k].android_product_id!!.contains(monthlyGiftPlanModelList[j].android_product_id!!)) {
                                                val monthlyProductId = monthlyGiftPlanModelList[j].android_product_id!!
                                                val yearlyProductId = yearlyGiftPlanModelList[k].android_product_id!!
                                                var monthlyPrice = ""
                                                var yearlyPrice = ""
                                                var monthlyPriceUSD = ""
                                                var yearlyPriceUSD = ""
                                                var currencyCode = ""
                                                // Price strings stay empty unless pricingList has an
                                                // entry with the exact product id; each of the two
                                                // scans stops at its first match.
                                                val totalPricing = this@GiftPlansListingActivity.pricingList.size ?: 0
                                                for(i in 0 until totalPricing) {
                                                    currentObject = this@GiftPlansListingActivity.pricingList[i]
                                                    if(currentObject.getString("productId") ==
                                                        monthlyProductId) {
                                                        monthlyPrice = currentObject.getString("price")
                                                        monthlyPriceUSD = currentObject.getString("price_amount_micros")
                                                        currencyCode = currentObject.getString("price_currency_code")
                                                        break
                                                    }
                                                }

                                                for(i in 0 until totalPricing) {
                                                    currentObject = this@GiftPlansListingActivity.pricingList[i]
                                                    if(currentObject.getString("productId") ==
                                                        yearlyProductId) {
                                                        yearlyPrice = currentObject.getString("price")
                                                        yearlyPriceUSD = currentObject.getString("price_amount_micros")
                                                        // When both products are found, the yearly entry's
                                                        // currency code overwrites the monthly one.
                                                        currencyCode = currentObject.getString("price_currency_code")
                                                        break
                                                    }
                                                }

                                                currentObject = JSONObject()
                                                currentObject.put("monthly_product_id", monthlyGiftPlanModelList[j].android_product_id)
                                                currentObject.put("title", monthlyGiftPlanModelList[j].getTitle())
                                                currentObject.put("description", monthlyGiftPlanModelList[j].getDescription())
                                                // With monthlyPrice "4.99" and yearlyPrice "49.99",
                                                // this stores "4.99/mo. - 49.99/yr.".
                                                currentObject.put("pricing_range", "$monthlyPrice/mo. - $yearlyPrice/yr.")
                                                currentObject.put("monthly_price", monthlyPrice)
                                                currentObject.put("yearly_price", yearlyPrice)
                                                currentObject.put("monthly_price_usd", monthlyPriceUSD)
                                                currentObject.put("yearly_price_usd", yearlyPriceUSD)
                                                currentObject.put("price_currency_code", currencyCode)

                                                combinedModel = GiftPlanAdapterModel()
                                                combinedModel.setData(currentObject.toString() , 0 , 0)
                                                modelList.add(combinedModel)

                                            }
                                        }
                                    }


                                    // With non-empty stored user data, any first row whose
                                    // viewType is 1 is dropped and a new row built from empty data
                                    // is inserted at index 0, so repeated loads keep a single such
                                    // row at the top.
                                    SwordNScale.getBravaLorRoomDatabase().userDao.getUserData()?.let {
                                        if(it != "") {
                                            if (modelList.size > 0) {
                                                if (modelList[0].viewType == 1) {
                                                    modelList.removeAt(0)
                                                }
                                            }
                                            combinedModel = GiftPlanAdapterModel()
                                            combinedModel.setData("", 0, 1)
                                            modelList.add(0, combinedModel)
                                        }
                                    }

                                    // handleFailedResponse runs on success as well; it clears
                                    // apiCallMade, stops the swipe spinner and hides the overlay.
                                    giftPlanAdapter.setListing(modelList)
                                    handleFailedResponse()
                                    return
                                }
                            }

                            // A 401 shows the logout dialog only if no screen has set the app-wide
                            // unauthorizedPopUpDisplayed flag yet.
                            if(response.code()==401) {
                                if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                // A missing body or msg throws here, which jumps to the catch and
                                // then to handleFailedResponse without a toast.
                                var msgNew = response.body()?.msg?:throw java.lang.NullPointerException()
                                if(msgNew.contains("<p>" , true)) {
                                    // A message wrapped in a paragraph tag is cut to its inner
                                    // text; for example "<p>Plan closed</p>" becomes "Plan
                                    // closed".
                                    msgNew = msgNew.substring(3 , msgNew.indexOf("</p>"))
                                }
                                showToast(msgNew)
                            }
                        } catch (ex : Exception) {
                            ex.printStackTrace()
                        }
                        // Each path that does not return above, including caught exceptions, ends
                        // here and resets the request state.
                        handleFailedResponse()
                    }

                    // The no-internet toast shows only if the device is offline when the failure
                    // arrives; the screen state is reset either way.
                    override fun onFailure(call: Call<BaseGiftsResponse>, t: Throwable) {
                        call.let {
                            if(!isNetworkAvailable()) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                            handleFailedResponse()
                        }
                    }
                })
            }
        } else {
            // If the home screen's flag is 1, the toast is skipped once and the flag is set to 0,
            // so the next offline attempt shows it.
            if(StaticClass.getHomeActivityContext().getToastShownFirstTime() != 1) {
                showToast(resources.getString(R.string.no_internet))
            } else {
                StaticClass.getHomeActivityContext().setToastShownFirstTime(0)
            }
            handleFailedResponse()
        }
    }

    /**
     * Back takes the same path as the close button, so the billing connection is ended before
     * finishing.
     */
    override fun onBackPressed() {
        closeActivity.performClick()
    }

    /**
     * Restores the default status bar color; onResume calls it each time the screen comes back.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun resetStatusBarColor() {
        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    /**
     * The StaticClass reference is cleared before teardown so other screens stop calling into this
     * instance; endBillingClient is wrapped because the connection may already have been ended by
     * the close button.
     */
    override fun onDestroy() {
        StaticClass.setGiftPlansListingActivity(null)
        try{
            endBillingClient()
        } catch (ex : Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Re-registers this instance, restores the header text and the status bar, and rebuilds the
     * top row for users with stored data.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.setGiftPlansListingActivity(this@GiftPlansListingActivity)
        resetStatusBarColor()
        activityHeader.text = resources.getString(R.string.gift_a_subscription_plan)
        payNowClick = 0
        // Same top-row rule as after a fetch; the adapter is refreshed only when a row is
        // inserted.
        SwordNScale.getBravaLorRoomDatabase().userDao.getUserData()?.let {
            if(it != "") {
                if (modelList.size > 0) {
                    if (modelList[0].viewType == 1) {
                        modelList.removeAt(0)
                    }
                }
                val combinedModel =
                    GiftPlanAdapterModel()
                combinedModel.setData("", 0, 1)
                modelList.add(0, combinedModel)
                giftPlanAdapter.setListing(modelList)
            }
        }
    }

    /**
     * Consumes every in-app purchase the billing client currently reports, using its synchronous
     * cached query.
     */
    fun consumePurchases() {
        val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val totalPurchases = purchases.purchasesList!!.size
        for(i in 0 until totalPurchases) {
            handlePurchase(purchases.purchasesList!![i])
        }
    }

    /**
     * Builds the billing client with this activity as purchase listener and pending purchases
     * enabled, then connects asynchronously.
     */
    private fun setUpBilling() {
        billingClient =
            BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build()

        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {

                // After a successful connection, the detail screen, if open, is asked to update
                // its data.
                if(billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if(StaticClass.getGiftPlanDetailActivity() != null) {
                        StaticClass.getGiftPlanDetailActivity().updateData()
                    }
                }
            }

            // On disconnect, the detail screen, if open, is told through onDisableLayout; no
            // reconnect is attempted here.
            override fun onBillingServiceDisconnected() {
                if(StaticClass.getGiftPlanDetailActivity() != null) {
                    StaticClass.getGiftPlanDetailActivity().onDisableLayout()
                }
            }
        })
    }

    /**
     * Scrolls only when there are rows to show.
     */
    fun scrollToTop() {
        if(modelList.size > 0) {
            listingRecycler.scrollToPosition(0)
        }
    }

    /**
     * Turns a billing response code into a toast, or for OK, into a server-side gift purchase;
     * receiptMessage is the purchase's original JSON.
     */
    private fun handleResponseCodes(responseCode : Int , receiptMessage: String) {

        when(responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                displayResponseMessages(getString(R.string.billing_unavailable), responseCode, receiptMessage)
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                displayResponseMessages(getString(R.string.developer_error), responseCode, receiptMessage)

            }
            BillingClient.BillingResponseCode.ERROR -> {
                displayResponseMessages(getString(R.string.error_occurred), responseCode, receiptMessage)

            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                displayResponseMessages(getString(R.string.item_already_owned), responseCode, receiptMessage)

            }
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                displayResponseMessages(getString(R.string.item_not_owned), responseCode, receiptMessage)

            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                displayResponseMessages(getString(R.string.item_unavailable), responseCode, receiptMessage)

            }
            BillingClient.BillingResponseCode.OK -> {
                // Purchases are consumed before the receipt is sent, so the product can be bought
                // again whatever the server answers.
                consumePurchases()
                var json = JSONObject(receiptMessage)
                var packageName = "com.telnolor.bravalor"
                val productId = json.getString("productId")
                val purchaseToken = json.getString("purchaseToken")
                var code = ""
                var giftType = ""
                val totalPlans = monthlyGiftPlanModelList.size
                // Maps the purchased product to a plan by exact id, trying monthly plans first
                // (giftType "0") and then yearly ones (giftType "1"); if neither matches, code and
                // giftType stay empty.
                for(j in 0 until totalPlans) {
                    if(monthlyGiftPlanModelList[j].android_product_id == productId) {
                        code = monthlyGiftPlanModelList[j].id!!
                        giftType = "0"
                        break
                    }
                }

                if(code == "") {
                    val totalYearlyPlans = yearlyGiftPlanModelList.size
                    for (k in 0 until totalYearlyPlans) {
                        if (yearlyGiftPlanModelList[k].android_product_id == productId) {
                            code = yearlyGiftPlanModelList[k].id!!
                            giftType = "1"
                            break
                        }
                    }
                }

                Log.v(" test " , " package name and id " + "com.telnolor.bravalor " + productId)

                // Reports the store, package name, product id and purchase token to the backend,
                // which answers with the gift code to send.
                SwordNScale.getApiManagerInstance(1).purchaseGift("google", packageName , productId , purchaseToken , object :
                    Callback<BaseInAppGiftPurchaseResponse> {
                    override fun onResponse(
                        call: Call<BaseInAppGiftPurchaseResponse>,
                        response: Response<BaseInAppGiftPurchaseResponse>
                    ) {
                        try {
                            if(response.code() == 200 && response.isSuccessful) {
                                if(response.body()!!.success) {

                                    // The local purchased-gift count is incremented and written
                                    // synchronously with commit; getPurchasedGiftCount later
                                    // overwrites it with the server's count.
                                    val sharedPreferences = getSharedPreferences("SNS" , Context.MODE_PRIVATE)
                                    var purchasedGiftCount = sharedPreferences.getInt("purchasedGiftCount", 0)
                                    purchasedGiftCount++
                                    sharedPreferences.edit().putInt("purchasedGiftCount" , purchasedGiftCount).commit()

                                    // The send-gift screen receives the server's code, and the
                                    // subscription-plans and detail screens are then closed or
                                    // reset.
                                    openSendGiftActivity(response.body()!!.data.code , giftType)
                                    if (StaticClass.getSubscriptionPlansActivity() != null) {
                                        StaticClass.getSubscriptionPlansActivity().finish()
                                    }
                                    if (StaticClass.getGiftPlanDetailActivity() != null) {
                                        StaticClass.getGiftPlanDetailActivity().errorOccured()
                                    }
                                    return
                                }
                            }
                            // A 401 gets the one-time logout dialog; any other failure closes the
                            // subscription-plans screen and resets the detail screen.
                            if (response.code() == 401) {
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                if (StaticClass.getSubscriptionPlansActivity() != null) {
                                    StaticClass.getSubscriptionPlansActivity().finish()
                                }
                                if (StaticClass.getGiftPlanDetailActivity() != null) {
                                    StaticClass.getGiftPlanDetailActivity().errorOccured()
                                }
                            }
                            handleFailedResponse()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }

                    // A network failure resets this screen and also closes or resets the
                    // subscription-plans and detail screens.
                    override fun onFailure(
                        call: Call<BaseInAppGiftPurchaseResponse>,
                        t: Throwable
                    ) {
                        call.let {
                            if (!isNetworkAvailable()) {
                                showToast(resources.getString(R.string.no_internet))
                            }
                            handleFailedResponse()
                            if(StaticClass.getSubscriptionPlansActivity()!=null) {
                                StaticClass.getSubscriptionPlansActivity().finish()
                            }
                            if (StaticClass.getGiftPlanDetailActivity() != null) {
                                StaticClass.getGiftPlanDetailActivity().errorOccured()
                            }
                        }
                    }
                })

            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                displayResponseMessages(getString(R.string.user_cancelled), responseCode, receiptMessage)

            }
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                displayResponseMessages(getString(R.string.feature_not_supported), responseCode, receiptMessage)
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                displayResponseMessages(getString(R.string.service_disconnected), responseCode, receiptMessage)

            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                displayResponseMessages(getString(R.string.service_unavailable), responseCode, receiptMessage)
            }
        }
    }

    /**
     * Shows the billing message, then notifies the detail screen through
     * closeSubscriptionActivities whatever the response code.
     */
    private fun displayResponseMessages(message : String,responseCode: Int , receiptMessage: String) {
        Toast.makeText(this , message, Toast.LENGTH_SHORT).show()
        if(responseCode == BillingClient.BillingResponseCode.OK) {
            closeSubscriptionActivities()
        } else {
            closeSubscriptionActivities()
        }
    }

    /**
     * Calls errorOccured on the detail screen only when StaticClass still holds one.
     */
    private fun closeSubscriptionActivities() {

        if(StaticClass.getGiftPlanDetailActivity()!=null) {
            StaticClass.getGiftPlanDetailActivity().errorOccured()
        }
    }

    /**
     * Only the URL is used; the action argument is ignored.
     */
    private fun displayWebview(url : String , action: String) {
        redirectUsingCustomTab(url)
    }

    /**
     * Opens the URL in a custom tab with a title, a themed toolbar and URL bar hiding.
     */
    private fun redirectUsingCustomTab(webUrl: String) {
        try {
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
            builder.setToolbarColor(resources.getColor(R.color.comment_background))
            builder.enableUrlBarHiding()
            val customTabsIntent = builder.build()
            // The intent is pinned to one browser package; if that package is missing, launchUrl
            // throws and the catch shows a toast instead.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(this, Uri.parse(webUrl))
        } catch (ex: Exception) {
            Toast.makeText(this@GiftPlansListingActivity, "Cant open url", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * True only when a default network exists and reports itself connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Shows the logged-out toast through a new SwordNScale object and closes this screen.
     */
    fun onLogout() {
        SwordNScale().displayLoggedOutToast()
        finish()
    }

    /**
     * Shows the overlay and center loader, but keeps the loader hidden while the swipe spinner is
     * active so two spinners never show.
     */
    fun disableLayout() {
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
        if(recyclerSwipeRefreshLayout.isRefreshing) {
            loaderProgressBar.visibility = View.GONE
        }
    }

    /**
     * Hides both the overlay and the loader; handleFailedResponse is the path into it.
     */
    private fun enableLayout() {
        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    /**
     * Non-cancelable logout notice; pressing Ok puts the overlay back up and logs the user out
     * through SwordNScale.
     */
    fun unauthorizedPopUp() {
        try {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(resources.getString(R.string.logged_out))
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.cancel()
                    disableLayout()
                    SwordNScale()
                        .logoutUser()
                }

            })
            val alert = builder.create()
            // The button color is set in onShow because the dialog's buttons exist only once it is
            // shown.
            alert.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(dialogInterface: DialogInterface?) {
                    alert.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.WHITE)
                }
            })
            alert.show()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Common end of the plan and purchase requests: allows a new fetch, stops the swipe spinner
     * and removes the overlay.
     */
    private fun handleFailedResponse() {
        apiCallMade = 0
        recyclerSwipeRefreshLayout.isRefreshing = false
        enableLayout()
    }

    private fun showToast(newMessage: String) {
        Toast.makeText(this@GiftPlansListingActivity , newMessage , Toast.LENGTH_SHORT).show()
    }

    /**
     * Called from the close button and from onDestroy.
     */
    private fun endBillingClient() {
        billingClient.endConnection()
    }

    /**
     * Opens the gift inventory screen with action "1".
     */
    fun openGiftInventoryActivity() {
        val intent = Intent(this , GiftinventoryActivity::class.java)
        intent.putExtra("action" , "1")
        startActivity(intent)
    }

    /**
     * Fetches the purchased-gift count from the server in the background, without touching the
     * overlay or apiCallMade.
     */
    fun getPurchasedGiftCount() {
        purchasedCodesCall = ApiManager.getApiService().getPurchasedGifts("0" , "10")
        purchasedCodesCall.enqueue(object : Callback <BasePurchasedGiftsResponse> {
            override fun onResponse(
                call: Call<BasePurchasedGiftsResponse>,
                response: Response<BasePurchasedGiftsResponse>
            ) {
                try {
                    if(response.code() == 200 && response.isSuccessful) {
                        if(response.body()!!.success) {
                            val count = response.body()!!.count
                            val sharedPreferences = getSharedPreferences("SNS" , Context.MODE_PRIVATE)
                            // The server count replaces whatever count is stored locally,
                            // including increments made after a purchase.
                            sharedPreferences.edit().putInt("purchasedGiftCount" , count).commit()
                        }
                    }
                } catch (ex : Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onFailure(call: Call<BasePurchasedGiftsResponse>, t: Throwable) {
                if(call.isCanceled) {

                } else {

                }
            }

        })

    }

}
