/*
 * Shows one subscription tier with monthly and yearly options and runs the purchase sequence that
 * joins Google Play Billing with backend checks. onCreate reads plan data from intent extras;
 * mapData renders it, and onResume computes the yearly saving. A plan tap sets subType, stores the
 * matching SkuDetails in StaticClass, then chains asynchronous calls: checkSubscriptionStatus,
 * confirmIfSubscribed or uploadGoogleSubscriptionData, checkIfInAppSubscriptionAllowed,
 * checkIfEmailVerified, onEmailVerified, finalCheckIfSubscribed and handleChangeOrNew.
 * handleChangeOrNew launches a purchase, a plan change or a Play Store page. Buttons stay disabled
 * while a chain runs, and handleFailedResponse re-enables them.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.ApiManager
import com.telnolor.bravalor.retrofit.models.BaseCanSubscribeInAppResponse
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscriptionResponse
import com.telnolor.bravalor.retrofit.models.SubscriptionHoldStatusResponse
import com.telnolor.bravalor.room.entity.SubscriptionEntity
import com.telnolor.bravalor.utilities.StaticClass

import java.text.NumberFormat
import java.util.Currency

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubscriptionPlanDetailActivity : AppCompatActivity(), View.OnClickListener,PurchasesUpdatedListener{

    /**
     * Passed with encoding to loadDataWithBaseURL in mapData so the built HTML page is read as
     * UTF-8 text/html.
     */
    private val mimeType = "text/html"
    val encoding = "UTF-8"
    /**
     * Product id of the plan the user already holds, or empty when there is none. It picks
     * confirmIfSubscribed over the upload path in checkSubscriptionStatus, and a plan change over
     * a new purchase in handleChangeOrNew. finalCheckIfSubscribed clears it when the server
     * reports no subscription or a gift-based one.
     */
    private var currentSkuId: String = ""
    /**
     * 0 selects the monthly product and 1 the yearly one. Any other value leaves idToBeSubscribed
     * empty, so no SkuDetails entry matches in onClick.
     */
    var subType:Int = 0
    private var planTitleString: String = ""
    private var planPricingString: String = ""
    /**
     * Only the value "1" shows the free-trial label, and only while currentSkuId is empty (see
     * mapData).
     */
    private var planFreeTrialString: String = "0"
    /**
     * Payment mode sent to checkIfInAppSubscriptionAllowed on every call from
     * uploadGoogleSubscriptionData.
     */
    private val subscriptionType: String = "google"
    val actionIndex: Int = 2
    private var currentMessage: String = ""
    /**
     * Sent unchanged as the first argument of getSubscriptions in fetchSubscriptions.
     */
    private val poiId: String = "10056"
    /**
     * productId and purchaseToken are filled from the queried purchase in
     * uploadGoogleSubscriptionData when that purchase is unacknowledged or the stored record says
     * not subscribed. When both are non-empty, onEmailVerified runs an extra email check before
     * finalCheckIfSubscribed.
     */
    internal var productId: String = ""
    internal var purchaseToken: String = ""
    /**
     * Set to the token of the first purchase returned by queryPurchases. handleChangeOrNew writes
     * it to the log when choosing between upgrade and downgrade.
     */
    private var existingPurchaseToken: String = ""
    /**
     * Re-entry guard with values 0 and 1. checkIfInAppSubscriptionAllowed and fetchSubscriptions
     * only start a request while it is 0 and set it to 1. handleFailedResponse, onClick and
     * updateData set it back to 0 so a later attempt can run.
     */
    var apiCallMade: Int = 0
    /**
     * Product id the current attempt wants to buy, derived from subType in onClick and in
     * fetchSubscriptions.
     */
    var idToBeSubscribed: String = ""
    private var  monthlyProductId:String = ""
    private var yearlyProductId:String = ""
    private var monthlyPricing:String = ""
    private var yearlyPricing:String = ""
    /**
     * Prices in micro-units kept as text. onResume parses them with toFloat, so they must hold
     * numeric strings whenever the yearly section is shown.
     */
    private var monthlyMicros:String = ""
    private var yearlyMicros:String = ""
    /**
     * ISO currency code given to Currency.getInstance in onResume. An unknown code there throws
     * IllegalArgumentException.
     */
    private var currenyCode:String = ""

    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var activityHeader: TextView
    private lateinit var closeActivity: ImageView
    private lateinit var tempLayout: RelativeLayout
    private lateinit var detailWebview: WebView
    private lateinit var planTitle: TextView
    private lateinit var planPricing: TextView
    private lateinit var choosePlanButton: Button
    private lateinit var termsText: TextView
    private lateinit var privacyText: TextView
    private lateinit var customToast: Toast
    private lateinit var subscribeLayout:RelativeLayout
    private lateinit var okLayout:Button
    private lateinit var featureText:TextView
    private lateinit var subscriptionEntity: SubscriptionEntity
    private lateinit var monthlyPlanPricing:TextView
    private lateinit var yearlyPlanPricing:TextView
    private lateinit var sampleView:View
    private lateinit var yearlyPlanSuffix:TextView
    private lateinit var chooseMonthlyPlan:Button
    private lateinit var chooseYearlyPlan:Button
    private lateinit var discountStatement:TextView
    /**
     * Only ever written as 0, in billingPopUpClosed.
     */
    private var billingPopUpOpen: Int = 0
    private lateinit var freeTrial:TextView

    /**
     * Removes any long-click handler from the main plan button whenever the activity leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        choosePlanButton.setOnLongClickListener(null)
    }

    /**
     * Routes every registered click. The two period buttons and the OK overlay do not buy anything
     * themselves; they adjust state and then call performClick on choosePlanButton, so all
     * purchase attempts pass through the first branch. The !! means a null view throws.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.choosePlanButtonDetail -> {
                // Without stored user data the purchase flow cannot run, so the user is sent to
                // login and nothing else happens.
                val userStringValue = SwordNScale.getBravaLorRoomDatabase().userDao.userData
                if (userStringValue == null || userStringValue == "") {
                    StaticClass.getHomeActivityContext().openLoginActivity()
                } else {
                    if (isNetworkAvailable()) {
                        idToBeSubscribed = ""
                        // Maps subType to a product id. For example, subType 1 picks
                        // yearlyProductId; any value other than 0 or 1 leaves the id empty.
                        if(subType == 0){
                            idToBeSubscribed = monthlyProductId
                        }else if(subType == 1){
                            idToBeSubscribed = yearlyProductId
                        }
                        Log.v(" test "," id to be subscribed "+idToBeSubscribed)
                        var purchaseData: ArrayList<Purchase> = ArrayList()
                        // Finds the SkuDetails whose productId matches idToBeSubscribed in the
                        // plans activity's list and stores it in StaticClass. subscribe,
                        // upgradeSubscription, downgradeSubscription and handleChangeOrNew all
                        // read it from there later. If no entry matches, the stored value is left
                        // as it was.
                        if(StaticClass.getSubscriptionPlansActivity() != null){
                            Log.v(" test "," the size is "+StaticClass.getSubscriptionPlansActivity().getSkuDetails().size)
                            val skuDetailsList = StaticClass.getSubscriptionPlansActivity().getSkuDetails()
                            for (i in 0 until skuDetailsList.size){
                                val skudetail = skuDetailsList[i]
                                val details = skudetail.originalJson
                                // getString throws JSONException when an entry's JSON has no
                                // productId. That exception is not caught here, so it leaves
                                // onClick.
                                val skudetailEntity = JSONObject(details)
                                val productID = skudetailEntity.getString("productId")
                                if (productID == idToBeSubscribed) {
                                    StaticClass.setSkuDetails(skuDetailsList[i])
                                    break
                                }
                            }
                        }


                            // Clears the guard so checkIfInAppSubscriptionAllowed can run in this
                            // chain. The buttons are disabled and the loader shown before the
                            // first network call, so a second tap cannot start a parallel chain.
                            // onBackPressed also ignores back while the main button is disabled.
                            apiCallMade = 0
                            choosePlanButton.isEnabled = false
                            chooseYearlyPlan.isEnabled = false
                            chooseMonthlyPlan.isEnabled = false
                            loaderProgressBar.visibility = View.VISIBLE
                            tempLayout.visibility = View.VISIBLE
                            checkSubscriptionStatus()
                    } else {
                        showToast(resources.getString(R.string.no_internet))
                    }
                }
            }
            R.id.termsText -> {
                displayWebview("https://www.examplecast.example/terms-and-conditions/", "3")
            }
            R.id.privacyText -> {
                displayWebview("https://www.examplecast.example/privacy-policy/", "1")
            }
            // A tap anywhere on the subscribe overlay behaves like its OK button.
            R.id.subscribeLayout -> {
                okLayout.performClick()
            }
            // Hides both overlays. If the plans activity raised its pay-now flag, the flag is
            // cleared first so this auto-purchase fires only once, then the purchase flow starts.
            R.id.okLayout -> {
                subscribeLayout.visibility = View.GONE
                tempLayout.visibility = View.GONE
                if(StaticClass.getSubscriptionPlansActivity() != null && StaticClass.getSubscriptionPlansActivity().getPayNowClick() == 1){
                    StaticClass.getSubscriptionPlansActivity().setPayNowClick(0)
                    choosePlanButton.performClick()
                }
            }
            R.id.closeActivity -> {
                finish()
            }
            // Records the period before reusing the main button's flow, which reads subType to
            // pick the product id.
            R.id.chooseMonthlyPlan -> {
                subType = 0
                choosePlanButton.performClick()
            }
            R.id.chooseYearlyPlan -> {
                subType = 1
                choosePlanButton.performClick()
            }
        }
    }

    /**
     * Reads all plan data from intent extras. Calling toString on a missing extra yields the text
     * "null", not an empty string. So each extra must be supplied; otherwise "null" reaches the
     * ids, labels and the numeric and currency parsing in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_plan_detail)
        currentSkuId = intent.getStringExtra("currentSkuId").toString()
        planTitleString = intent.getStringExtra("planTitle").toString()
        planPricingString = intent.getStringExtra("planPricing").toString()
        planFreeTrialString = intent.getStringExtra("planFreeTrial").toString()
        monthlyProductId = intent.getStringExtra("monthlyProductId").toString()
        yearlyProductId = intent.getStringExtra("yearlyProductId").toString()
        monthlyPricing = intent.getStringExtra("monthlyPricing").toString()
        yearlyPricing = intent.getStringExtra("yearlyPricing").toString()
        monthlyMicros = intent.getStringExtra("monthlyMicros").toString()
        yearlyMicros = intent.getStringExtra("yearlyMicros").toString()
        currenyCode = intent.getStringExtra("currencyCode").toString()
        Log.v(" test "," free trial string is "+planFreeTrialString)
        // Prepared once, but showToast builds a fresh toast for every message.
        customToast = Toast.makeText(this, "",Toast.LENGTH_SHORT)
        Log.v(" test "," current sku id, monthly, yearly "+currentSkuId+" and "+monthlyProductId+" and "+yearlyProductId)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        activityHeader = findViewById(R.id.activityHeader)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        detailWebview = findViewById(R.id.detailWebview)
        planTitle = findViewById(R.id.planTitle)
        planPricing = findViewById(R.id.planPricing)
        choosePlanButton = findViewById(R.id.choosePlanButtonDetail)
        termsText = findViewById(R.id.termsText)
        privacyText = findViewById(R.id.privacyText)
        subscribeLayout = findViewById(R.id.subscribeLayout)
        okLayout = findViewById(R.id.okLayout)
        featureText = findViewById(R.id.featureText)
        monthlyPlanPricing = findViewById(R.id.monthlyPlanPricing)
        yearlyPlanPricing = findViewById(R.id.yearlyPlanPricing)
        sampleView  = findViewById(R.id.sampleView)
        yearlyPlanSuffix = findViewById(R.id.yearlyPlanSuffix)
        chooseMonthlyPlan = findViewById(R.id.chooseMonthlyPlan)
        chooseYearlyPlan =  findViewById(R.id.chooseYearlyPlan)
        discountStatement = findViewById(R.id.discountStatement)
        freeTrial = findViewById(R.id.freeTrial)
        // tempLayout is registered too, yet onClick has no branch for its id, so taps on the
        // loading overlay are absorbed without action.
        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        choosePlanButton.setOnClickListener(this)
        termsText.setOnClickListener(this)
        privacyText.setOnClickListener(this)
        subscribeLayout.setOnClickListener(this)
        okLayout.setOnClickListener(this)
        chooseMonthlyPlan.setOnClickListener(this)
        chooseYearlyPlan.setOnClickListener(this)
        featureText.setText(resources.getString(R.string.high_fidelity))
        chooseMonthlyPlan.setText("Get monthly plan ("+monthlyPricing+" /mo.)")
        chooseYearlyPlan.setText("Get yearly plan ("+yearlyPricing+" /yr.)")
        // Payment type of the stored subscription record, defaulting to "google". If the record is
        // absent, empty or malformed JSON, the default stays; parse errors are printed and
        // ignored.
        var paymentModeSub:String = "google"
        try{
            val subDataString = SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData()
            if (subDataString != null && subDataString != "") {
            val subscriptionEntity = JSONObject(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData())
            paymentModeSub = subscriptionEntity.getString("payment_type")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // When the held plan is one of the two shown and it was paid through Google, that plan's
        // button is relabelled to manage subscriptions. A tap still runs the normal flow; with the
        // same product, handleChangeOrNew reaches its Play Store branch.
        if(currentSkuId.isNotEmpty()){
         if(currentSkuId == monthlyProductId) {
             if(paymentModeSub == "google") {
            chooseMonthlyPlan.text = resources.getString(R.string.manage_subscriptions)
             }
         }
            else if(currentSkuId == yearlyProductId) {
             if(paymentModeSub == "google") {
            chooseYearlyPlan.text = resources.getString(R.string.manage_subscriptions)
                 }
         }
        }
        // JavaScript is enabled for the plan description page, and a transparent background lets
        // the activity background show through the page.
        detailWebview.settings.pluginState = WebSettings.PluginState.ON
        detailWebview.settings.javaScriptEnabled = true
        detailWebview.setBackgroundColor(Color.TRANSPARENT)
       // Runs after every view is bound, because mapData writes to the WebView and the text views.
       mapData()

    }

    /**
     * Final server check before billing. When is_subscribed is "0", or "1" with payment_type
     * "gift", currentSkuId is cleared so handleChangeOrNew treats the attempt as a new purchase.
     * Any other answer, a non-200 reply or a parse error keeps currentSkuId. handleChangeOrNew
     * then runs anyway, because it sits after the try block. Only a transport failure ends the
     * chain here.
     */
    private fun finalCheckIfSubscribed() {
        SwordNScale.getApiManagerInstance(1).checkIfSubscribed(object : Callback<BaseSubscribedResponse> {
            override fun onResponse(call: Call<BaseSubscribedResponse>, response: Response<BaseSubscribedResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            try {
                                if (response.body()!!.data.is_subscribed == "0") {
                                    currentSkuId = ""
                                } else if (response.body()!!.data.is_subscribed == "1") {
                                    if (response.body()!!.data.payment_type == "gift") {
                                        currentSkuId = ""
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                handleChangeOrNew()
            }
            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * Entry point when a current plan is known. It clears currentSkuId if the server says the user
     * is no longer subscribed, then moves on to uploadGoogleSubscriptionData. A non-success reply
     * shows the logged-out dialog on 401 and resets the screen; exceptions are only printed.
     */
    private fun confirmIfSubscribed() {
        Log.v(" test "," detail log 1 ")
        SwordNScale.getApiManagerInstance(1).checkIfSubscribed(object : Callback<BaseSubscribedResponse> {
            override fun onResponse(call: Call<BaseSubscribedResponse>, response: Response<BaseSubscribedResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            try {
                                if (response.body()!!.data.is_subscribed == "0") {
                                    currentSkuId = ""
                                }
                                uploadGoogleSubscriptionData()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        else {
                            if (response.code() == 401) {
                                unauthorizedPopUp()
                            }
                            Log.v(" test ", " handle failed response call 1 ")
                            handleFailedResponse()
                        }
                    } else {
                        if (response.code() == 401) {
                            unauthorizedPopUp()
                        }
                        Log.v(" test ", " handle failed response call 1 ")
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * Asks the server whether an in-app purchase may proceed for this payment mode and order id
     * (the order id is empty when no Play purchase exists). apiCallMade ensures only one request
     * is in flight. On success, a subscription_type of google, gift, android, null or empty
     * continues to the email check. Any other provider shows an alert naming it and ends the
     * chain. The return skips the error handling below, which runs for a non-success reply.
     */
    private fun checkIfInAppSubscriptionAllowed(paymentMode: String, transactionId: String) {
        Log.v(" test "," detail subscription status check 10 ")
        if(apiCallMade == 0) {
            apiCallMade = 1
            SwordNScale.getApiManagerInstance(1).checkIfInAppSubscriptionAllowed(paymentMode, transactionId, object : Callback<BaseCanSubscribeInAppResponse> {
                override fun onResponse(call: Call<BaseCanSubscribeInAppResponse>, response: Response<BaseCanSubscribeInAppResponse>) {
                    try {
                        if (response.code() == 200 && response.isSuccessful) {
                            if (response.body()!!.success) {
                                    when (response.body()!!.data.subscription_type) {
                                        "google", "gift", "android", null, "" -> {
                                            // The guard is cleared before moving on so later steps
                                            // or a retry are not blocked. Both branches below call
                                            // checkIfEmailVerified; the token and product check
                                            // comes back in onEmailVerified.
                                            apiCallMade = 0
                                            if (purchaseToken != "" && productId != "") {
                                                Log.v(" test ", " detail subscription status check 11 ")
                                                checkIfEmailVerified()
                                            } else {
                                                checkIfEmailVerified()
                                            }
                                        }
                                        else -> {
                                            Log.v(" test "," detail subscription status check 12 ")
                                            displayAlert(response.body()!!.data.subscription_type as String)
                                            handleFailedResponse()
                                        }
                                    }
                                return
                            }
                        }
                        Log.v(" test "," detail subscription status check 13 ")
                        // The 401 dialog is shown at most once across the app:
                        // unauthorizedPopUpDisplayed is set here and reset only when the dialog's
                        // Ok button is pressed.
                        if (response.code() == 401) {
                            if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        }
                        else {
                            // Error replies are ranked in order. A forced device-account signup
                            // shows the already-subscribed popup. A Play account tied to another
                            // user shows a popup that names that user's email only when
                            // is_private_email is "0" and an email is present. Anything else shows
                            // the server's msg as a toast.
                            if (response.body()!!.data.force_user_to_signup_device_account == "1") {
                                displayPopUp(resources.getString(R.string.already_subscribed))
                            }
                            else if (response.body()!!.data.subscribed_to_different_account == "1") {
                                if(response.body()!!.data.is_private_email == null || response.body()!!.data.is_private_email == "1") {
                                    displayPopUp(resources.getString(R.string.already_subscribed_to_diff_account))
                                }
                                else if(response.body()!!.data.is_private_email != null && response.body()!!.data.is_private_email == "0"){
                                    if(response.body()!!.data.user_email == null) {
                                        displayPopUp(resources.getString(R.string.already_subscribed_to_diff_account))
                                    }
                                    else {
                                        displayPopUp("This Google Play ID is already used to subscribe to ExampleCast\n"+
                                                "with email id "+response.body()!!.data.user_email+". Please contact Example Cast support for more details.")
                                    }
                                }
                            }
                            else {
                                // Removes a leading paragraph tag from the server message. For
                                // example, "<p>Plan unavailable</p>" becomes substring(3, 19),
                                // which is "Plan unavailable". This only works when the message
                                // starts with the tag.
                                var msgString:String = response.body()!!.msg
                                if(msgString.contains("<p>",true)){
                                    val indexOp:Int = msgString.indexOf("</p>")
                                    msgString=msgString.substring(3,indexOp)
                                }
                                showToast(msgString)
                            }

                        }
                        // Every non-success path ends here, re-enabling the buttons and clearing
                        // apiCallMade.
                        handleFailedResponse()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onFailure(call: Call<BaseCanSubscribeInAppResponse>, t: Throwable) {
                    if (!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                }
            })
        }
    }


    /**
     * First step of every purchase attempt. It checks the account's hold status, then branches:
     * with a known current plan it confirms it through confirmIfSubscribed; otherwise it goes
     * straight to reading Play purchases. A failure shows the logged-out dialog on 401 (once per
     * app), or else a popup whose positive button opens the Play Store. The screen is then reset.
     */
    private fun checkSubscriptionStatus() {
        Log.v(" test "," detail subscription status check ")
        SwordNScale.getApiManagerInstance(1).checkSubscriptionStatus(object : Callback<SubscriptionHoldStatusResponse> {
            override fun onResponse(call: Call<SubscriptionHoldStatusResponse>, response: Response<SubscriptionHoldStatusResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            if (currentSkuId != "") {
                                //confirm if subscribed
                                Log.v(" test "," detail subscription status check 1 ")
                                confirmIfSubscribed()
                            } else {
                                Log.v(" test "," detail subscription status check 2 ")
                                Log.v(" test ", " subscription plan detail 1 ")
                                uploadGoogleSubscriptionData()
                            }
                        } else {
                            //display error
                            Log.v(" test "," detail subscription status check 3")
                            if (response.code() == 401) {
                                if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            }
                            else {
                                displayFixPopUp(resources.getString(R.string.subscription_error_text))
                            }
                            handleFailedResponse()
                        }
                    } else {
                        //display error
                        Log.v(" test "," detail subscription status check 3")
                        if (response.code() == 401) {
                            if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        }
                        else {
                            displayFixPopUp(resources.getString(R.string.subscription_error_text))
                        }
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onFailure(call: Call<SubscriptionHoldStatusResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

     /**
      * Shared reset for any ended chain. hideTempLayout removes the loader and, through
      * billingPopUpClosed, re-enables all three plan buttons; the guard is then cleared so a new
      * attempt can start.
      */
     fun handleFailedResponse(){
        Log.v(" test ", " enable 4 ")
        hideTempLayout()
        apiCallMade = 0
    }

    /**
     * Sets a StaticClass flag before opening VerifyEmailActivity; onResume sets it back to 0 when
     * this screen returns.
     */
    private fun openVerifyEmailActivity() {
        StaticClass.setFromSubscriptionPlanDetail(1)
        startActivity(Intent(this, VerifyEmailActivity::class.java))
    }

    /**
     * A show_verify_email_popup value of "1" stops the chain and offers verification. Any other
     * value on a 200 reply calls onEmailVerified. For a non-200 reply, the message comes from the
     * body's msg, falling back to the HTTP status message, and has its leading paragraph tag
     * stripped as in checkIfInAppSubscriptionAllowed.
     */
    private fun checkIfEmailVerified() {
        Log.v(" test "," detail subscription status check 14 ")
        SwordNScale.getApiManagerInstance(1).checkIfEmailVerified(object : Callback<BaseCheckIfEmailVerifiedResponse> {
            override fun onResponse(call: Call<BaseCheckIfEmailVerifiedResponse>, response: Response<BaseCheckIfEmailVerifiedResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.data.show_verify_email_popup == "1") {
                            displayVerifyEmailPopUp()
                            handleFailedResponse()
                        } else {
                            Log.v(" test "," detail subscription status check 15 ")
                            onEmailVerified()
                        }
                    } else {
                        Log.v(" test "," detail subscription status check 16 ")
                        if (response.code() == 401) {
                            if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        }
                        else {
                            var msgString:String = response.body()?.msg ?: response.message()
                            if(msgString.contains("<p>",true)){
                                val indexOp:Int = msgString.indexOf("</p>")
                                msgString=msgString.substring(3,indexOp)
                            }
                            showToast(msgString)
                        }
                        Log.v(" test ", " handle failed response call 2 ")
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Unlike the other callbacks, an exception while reading this reply also
                    // resets the screen, so the buttons cannot stay disabled.
                    handleFailedResponse()
                }
            }
            override fun onFailure(call: Call<BaseCheckIfEmailVerifiedResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }


    /**
     * Tells the user the subscription belongs to another provider. The message is two string
     * resources with the provider name between them. Both buttons only close the dialog; the
     * caller has already reset the screen.
     */
    private fun displayAlert(provider: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("")
        builder.setMessage(resources.getString(R.string.already_subscribed_on) + " " + provider + resources.getString(R.string.please_visit_sns))
        builder.setCancelable(false)
        builder.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.cancel()
        }
        val alert: AlertDialog  = builder.create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
        }
        alert.show()
    }

    /**
     * Renders the plan. The HTML from StaticClass plus the subscription note resource is wrapped
     * in a styled head and loaded into the WebView, with the app's asset folder as base so
     * relative references resolve there. The text views get the title and price. For example,
     * title "Bonus" shows as "+Bonus" and pricing "4.99" as "4.99/month". Called from onCreate and
     * again from updateData with fresh values.
     */
    private fun mapData() {
        monthlyPlanPricing.text = monthlyPricing
        yearlyPlanPricing.text = yearlyPricing
        freeTrial.visibility = View.GONE
        val mappedData = StaticClass.getPlanHtmlData() + resources.getString(R.string.subscription_note)
        val htmlCodePlan = """<head>
         <link href="https://fonts.googleapis.com/css?family=Lato&display=swap" rel="stylesheet">
        <meta charset="UTF-8">
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <meta http-equiv="X-UA-Compatible" content="ie=edge">
                    <title>Document</title>
                    <style>
                        body{
                            color: #F6F6F6;
                            font-size: 15px;
                            font-family: 'Lato', sans-serif;
                        }
                        p{
                         color: #fff!important;
                         line-height: 1.5!important;
                         font-size: 16px!important;
                         letter-spacing: 0.5px!important;
                        }
                        ul {
                         list-style: none;
                         position: relative;
                        }
                        ul li {
                         margin-bottom: 6px;
                        }
                       ul li:before {
                        content: "";
                        display: block;
                        background: #d653c5;
                        position: absolute;
                        left: 5px;
                        width: 5px;
                        height: 5px;
                        border-radius: 50%;
                        margin-top: 8px;
                       }
                    </style>
<!--                    <link href="./Subscription.css" rel="stylesheet">-->
                        </head>
    <body>
        $mappedData
    </body>"""
        detailWebview.loadDataWithBaseURL("file:///android_asset/", htmlCodePlan, mimeType, encoding, null)
        val pricingString = planPricingString + "/" + "month"
        // The trial label shows only for users without a current plan whose trial flag is "1";
        // mapData hid it above in every other case.
        if(currentSkuId == "" && planFreeTrialString == "1"){
            freeTrial.visibility = View.VISIBLE
        }
        planTitle.text = "+"+planTitleString
        planPricing.text = pricingString

    }

    /**
     * Restores the default status-bar colour each time the screen resumes.
     */
    private fun resetStatusBarColor() {
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    /**
     * Re-enables the buttons and clears the static reference, so other components stop calling
     * into a destroyed instance.
     */
    override fun onDestroy() {
        billingPopUpClosed()
        StaticClass.setSubscriptionPlanDetailActivity(null)
        super.onDestroy()
    }

    /**
     * Registers this instance in StaticClass so other screens can call updateData, performPayNow
     * and similar methods on it. The yearly section is hidden when either product id contains
     * "vip" or "elite"; otherwise it is shown with a computed discount line.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.setSubscriptionPlanDetailActivity(this)
        resetStatusBarColor()
        activityHeader.text = resources.getString(R.string.subscription_plans)
        StaticClass.setFromSubscriptionPlanDetail(0)
        if(monthlyProductId.contains("vip") || monthlyProductId.contains("elite")
            || yearlyProductId.contains("vip") || yearlyProductId.contains("elite")){
            yearlyPlanSuffix.visibility = View.GONE
            sampleView.visibility = View.GONE
            yearlyPlanPricing.visibility = View.GONE
            discountStatement.visibility = View.GONE
            chooseYearlyPlan.visibility = View.GONE
        }
        else{
            yearlyPlanSuffix.visibility = View.VISIBLE
            sampleView.visibility = View.VISIBLE
            yearlyPlanPricing.visibility = View.VISIBLE
            discountStatement.visibility = View.VISIBLE
            chooseYearlyPlan.visibility = View.VISIBLE
            // monthly is the cost of twelve monthly payments in micros. The saving is (monthly −
            // yearly) × 100 / monthly. For example, monthlyMicros 5000000 and yearlyMicros
            // 48000000 give monthly 60000000 and a saving of 20.0. The string is then cut to at
            // most five characters, so a value such as 16.516366 shows as 16.51.
            val monthly  = monthlyMicros.toFloat() * 12
            val yearly  = yearlyMicros
            var savePercentage = "" + (((monthly - yearly.toFloat()) * 100)/monthly)
            if(savePercentage.length > 5){
                savePercentage = savePercentage.substring(0,5)
            }
            // (monthlyMicros × yearlyMicros) / (12 × monthlyMicros) simplifies to yearlyMicros /
            // 12, and dividing by 1000000 turns micros into currency units. For example, 48000000
            // gives 4.0. The text is cut to five characters before being formatted as a currency
            // amount.
            var monthlyDivision = "" + ((monthlyMicros.toFloat() * yearlyMicros.toFloat())/monthly)/1000000
            if(monthlyDivision.length > 5){
                monthlyDivision = monthlyDivision.substring(0,5)
            }
            // Uses the device locale's currency format with at most two fraction digits, but with
            // the plan's currency. A code that Currency.getInstance does not know throws here.
            val format = NumberFormat.getCurrencyInstance()
            format.maximumFractionDigits = 2
            format.currency = Currency.getInstance(currenyCode)
            val dollar = format.format(monthlyDivision.toFloat())
            discountStatement.text = "12 months at "+dollar+" /mo. Save "+savePercentage+"%"
        }
    }


    /**
     * Back is ignored while the main button is disabled, which is the case throughout a running
     * chain. Otherwise back closes the subscribe overlay if it is visible, or else closes the
     * activity. The default back behaviour is never invoked.
     */
    override fun onBackPressed() {
        if(choosePlanButton.isEnabled) {
            if (subscribeLayout.visibility == View.VISIBLE) {
                subscribeLayout.performClick()
            } else {
                closeActivity.performClick()
            }
        }
    }

    /**
     * Reloads the plan list when the network is up and no guarded request is in flight. Without
     * stored user data it uses API instance 0, otherwise instance 1. It finds product ids by
     * matching the plan title in packages[0] (monthly) and packages[1] (yearly). It finds
     * currentSkuId from the first tier with is_subscribed "1". The results go to the plans
     * activity through updateSubscriptionPlanDetail. The success path itself neither hides the
     * loader nor clears apiCallMade.
     */
    fun fetchSubscriptions() {
        Log.v(" test "," detail log 5 ")
        if (isNetworkAvailable()) {
            if(apiCallMade == 0) {
                apiCallMade = 1
                showTempLayout()
                val apiManagerInstance: ApiManager = if (SwordNScale.getBravaLorRoomDatabase().userDao.userData == null)
                    SwordNScale.getApiManagerInstance(0)
                else
                    SwordNScale.getApiManagerInstance(1)
                apiManagerInstance.getSubscriptions(poiId, object : Callback<BaseSubscriptionResponse> {
                    override fun onResponse(call: Call<BaseSubscriptionResponse>, response: Response<BaseSubscriptionResponse>) {
                        try {
                            if (response.code() == 200 && response.isSuccessful) {
                                if (response.body()!!.success) {
                                    val dataFetched = response.body()!!.data
                                    val monthlyFreeValue = dataFetched.is_one_month_free_subscription_eligible
                                    val monthlyPayPalSubscription = dataFetched.is_one_month_free_paypal_subscription_eligible
                                    val titleToBeSearched = planTitleString
                                    val pricingToBeSearched = planPricingString
                                    //retrieve skuId
                                    for (j in 0 until dataFetched.packages[0].tiers.size) {
                                        if (dataFetched.packages[0].tiers[j].title == titleToBeSearched) {
                                            monthlyProductId = dataFetched.packages[0].tiers[j].android_product_id
                                        }
                                        Log.v(" test "," testing monthly ids "+subType+" "+currentSkuId+" "+monthlyProductId+" "+yearlyProductId)
                                        if (dataFetched.packages[0].tiers[j].is_subscribed == "1") {
                                            currentSkuId = dataFetched.packages[0].tiers[j].android_product_id
                                            break
                                        } else {
                                            currentSkuId = ""
                                        }
                                    }
                                    for (j in 0 until dataFetched.packages[1].tiers.size) {
                                        if (dataFetched.packages[1].tiers[j].title == titleToBeSearched) {
                                            yearlyProductId = dataFetched.packages[1].tiers[j].android_product_id
                                        }
                                        // The yearly scan still looks for the title, but it only
                                        // records a subscribed tier when no monthly tier was
                                        // subscribed; a monthly plan takes precedence.
                                        if (currentSkuId == "") {
                                            if (dataFetched.packages[1].tiers[j].is_subscribed == "1") {
                                                currentSkuId = dataFetched.packages[1].tiers[j].android_product_id
                                                break
                                            } else
                                                currentSkuId = ""
                                        }
                                    }
                                    if(subType == 0){
                                        idToBeSubscribed = monthlyProductId
                                    }else if(subType == 1){
                                        idToBeSubscribed = yearlyProductId
                                    }
                                    Log.v(" test "," current sku id and new id is "+subType+" "+currentSkuId+" "+ idToBeSubscribed + " " + monthlyProductId + " " + yearlyProductId)
                                    // A value of 1 means eligible for the free PayPal month. The
                                    // StaticClass flag set here is read back and cleared in
                                    // updateData.
                                    if(monthlyPayPalSubscription != null && monthlyPayPalSubscription == 1) {
                                        StaticClass.setPerformSubscriptionClick(1)
                                    }
                                    StaticClass.getSubscriptionPlansActivity().updateSubscriptionPlanDetail(idToBeSubscribed,titleToBeSearched,pricingToBeSearched,monthlyPayPalSubscription.toString(),currentSkuId)
                                }
                                else {
                                    if (response.code() == 401) {
                                        if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                            unauthorizedPopUp()
                                        }
                                    }
                                    else {
                                        var msgString:String = response.body()!!.msg
                                        if(msgString.contains("<p>",true)){
                                            val indexOp:Int = msgString.indexOf("</p>")
                                            msgString=msgString.substring(3,indexOp)
                                        }
                                        showToast(msgString)
                                    }

                                }
                            }
                            else {
                                if (response.code() == 401) {
                                    if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                        SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                        unauthorizedPopUp()
                                    }
                                }
                                else {
                                    var msgString:String = response.body()!!.msg
                                    if(msgString.contains("<p>",true)){
                                        val indexOp:Int = msgString.indexOf("</p>")
                                        msgString=msgString.substring(3,indexOp)
                                    }
                                    showToast(msgString)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Log.v(" test "," handle failed response call 3 ")
                    }
                    override fun onFailure(call: Call<BaseSubscriptionResponse>, t: Throwable) {
                        if (!isNetworkAvailable()) {
                            showToast(resources.getString(R.string.no_internet))
                        }
                        handleFailedResponse()
                    }
                })
            }
        }
    }

    /**
     * Starts a new purchase with the SkuDetails stored in StaticClass, using the billing client
     * owned by the plans activity. The plans activity must still be registered, and a SkuDetails
     * must have been stored by onClick.
     */
    private fun subscribe() {
        val skuDetails = StaticClass.getSkuDetails()
        Log.v(" test "," detail subscription status check 21 "+skuDetails.originalJson)
        val billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(StaticClass.getSkuDetails())
                .build()
        val responseCode = StaticClass.getSubscriptionPlansActivity().getBillingInstance().launchBillingFlow(this,billingFlowParams)
        Log.v(" test "," response code loop 1 is " + responseCode.responseCode)
    }

    /**
     * Replaces the held product (oldSku) with the stored SkuDetails. The proration value picked
     * here (1 when the plans activity's trial value is "0", else 3) is logged but not set on the
     * builder, so the billing library's default replacement mode applies.
     */
    private fun upgradeSubscription(oldSku:String) {
        var upgradeDowngradeProrateModeId = 3
        if(StaticClass.getSubscriptionPlansActivity().getFreeTrialValue() == "0"){
            upgradeDowngradeProrateModeId = 1
        }
        val skuDetails = StaticClass.getSkuDetails()
        Log.v(" test "," detail subscription status check 24 "+oldSku+" and "+skuDetails.originalJson+" and "+upgradeDowngradeProrateModeId)
        val billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(StaticClass.getSkuDetails())
                .setOldSku(oldSku)
                .build()
        val responseCode = StaticClass.getSubscriptionPlansActivity().getBillingInstance().launchBillingFlow(
            this,
            billingFlowParams
        )
        Log.v(" test ", " response code loop 2 is " + responseCode.responseCode)
    }

    /**
     * Same as upgradeSubscription, but the proration mode is set on the builder: 1 when the plans
     * activity reports trial value "0", otherwise 3.
     */
    private fun downgradeSubscription(oldSku:String){
        var upgradeDowngradeProrateModeId = 3
        if(StaticClass.getSubscriptionPlansActivity().getFreeTrialValue() == "0"){
            upgradeDowngradeProrateModeId = 1
        }
        val billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(StaticClass.getSkuDetails())
                .setOldSku(oldSku)
                .setReplaceSkusProrationMode(upgradeDowngradeProrateModeId)
                .build()
        val responseCode = StaticClass.getSubscriptionPlansActivity().getBillingInstance().launchBillingFlow(this, billingFlowParams)
        Log.v(" test "," response code loop 2 is " + responseCode.responseCode)

    }

    /**
     * Shows the loader and disables the buttons again, since it may also be reached from outside
     * this flow. When a purchase token and product id were captured, it confirms once more that no
     * verification popup is pending before the final check. Otherwise it goes straight to
     * finalCheckIfSubscribed.
     */
    fun onEmailVerified() {
        Log.v(" test "," detail subscription status check 17 ")
        choosePlanButton.isEnabled = false
        chooseYearlyPlan.isEnabled = false
        chooseMonthlyPlan.isEnabled = false
        loaderProgressBar.visibility = View.VISIBLE
        tempLayout.visibility = View.VISIBLE
        if (purchaseToken != "" && productId != "") {
            SwordNScale.getApiManagerInstance(1).checkIfEmailVerified(object : Callback<BaseCheckIfEmailVerifiedResponse> {
                override fun onResponse(call: Call<BaseCheckIfEmailVerifiedResponse>, response: Response<BaseCheckIfEmailVerifiedResponse>) {
                    try {
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.data.show_verify_email_popup != "1") {
                            finalCheckIfSubscribed()
                        } else {
                            handleFailedResponse()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        handleFailedResponse()
                    }
                }
                override fun onFailure(call: Call<BaseCheckIfEmailVerifiedResponse>, t: Throwable) {
                    if (!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                }
            })
        }
        else {
            Log.v(" test "," detail subscription status check 18 ")
            finalCheckIfSubscribed()
        }
    }

    /**
     * Decides the billing action. With no current plan it starts a plain purchase. If the chosen
     * product differs from the held one, it compares fixed prices and upgrades or downgrades. If
     * they are the same product, it either opens the Play Store subscription page or shows a
     * cancelled-subscription notice.
     */
    private fun handleChangeOrNew() {
        if(currentSkuId.isNotEmpty()) {
            Log.v(" test "," detail subscription status check 19 ")
            val skuDetails = StaticClass.getSkuDetails()
            val details = skuDetails.originalJson
            val skudetailEntity = JSONObject(details)
            val productID = skudetailEntity.getString("productId")
            if (productID != currentSkuId) {
                Log.v(" test "," detail subscription status check 21 ")
                // skuIdList and pricingList are parallel lists: the price at index i belongs to
                // the product at index i. Any edit must keep both lists the same length and in the
                // same order.
                val skuIdList: MutableList<String> = ArrayList()
                skuIdList.add("bravalor.subscription.levelsupporter.base")
                skuIdList.add("bravalor.subscription.levelsupporter.base.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.bonus")
                skuIdList.add("bravalor.subscription.levelsupporter.bonus.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.advanced")
                skuIdList.add("bravalor.subscription.levelsupporter.advanced.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.hardcore")
                skuIdList.add("bravalor.subscription.levelsupporter.hardcore.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.vip")
                skuIdList.add("bravalor.subscription.levelsupporter.vip.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.elite")
                skuIdList.add("bravalor.subscription.levelsupporter.elite.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.base.yearly")
                skuIdList.add("bravalor.subscription.levelsupporter.base.yearly.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.bonus.yearly")
                skuIdList.add("bravalor.subscription.levelsupporter.bonus.yearly.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.advanced.yearly")
                skuIdList.add("bravalor.subscription.levelsupporter.advanced.yearly.plus")
                skuIdList.add("bravalor.subscription.levelsupporter.hardcore.yearly")
                skuIdList.add("bravalor.subscription.levelsupporter.hardcore.yearly.plus")
                val pricingList: MutableList<Int> = ArrayList()
                pricingList.add(5)
                pricingList.add(5)
                pricingList.add(10)
                pricingList.add(10)
                pricingList.add(15)
                pricingList.add(15)
                pricingList.add(25)
                pricingList.add(25)
                pricingList.add(50)
                pricingList.add(50)
                pricingList.add(100)
                pricingList.add(100)
                pricingList.add(50)
                pricingList.add(50)
                pricingList.add(100)
                pricingList.add(100)
                pricingList.add(150)
                pricingList.add(150)
                pricingList.add(250)
                pricingList.add(250)
                // An id missing from the table keeps price 0. For example, moving from "base" (5)
                // to "bonus.yearly" (100) upgrades. Moving between two ids with equal price, or
                // from a known id to an unknown one, takes the downgrade branch because the test
                // is strictly less-than.
                var currentPricing = 0
                for (i in skuIdList.indices) {
                    Log.v(" test "," detail subscription status check being compared " + skuIdList[i] + " and " + currentSkuId)
                    if (skuIdList[i] == currentSkuId) {
                        currentPricing = pricingList[i]
                        break
                    }
                }
                var newPricing = 0
                for (i in skuIdList.indices) {
                    if (skuIdList[i] == skuDetails.originalJson.let { JSONObject(it).getString("productId") }) {
                        newPricing = pricingList[i]
                        break
                    }
                }
                val currentPrice = currentPricing
                val newPrice = newPricing
                if(currentPrice < newPrice){
                    Log.v(" test "," detail subscription status check 22 "+currentPrice+" and "+newPrice+" and "+existingPurchaseToken)
                    upgradeSubscription(currentSkuId)
                }
                else{
                    Log.v(" test "," detail subscription status check 23 "+currentPrice+" and "+newPrice+" and "+existingPurchaseToken)
                    downgradeSubscription(currentSkuId)
                }
            } else {
                Log.v(" test "," detail subscription status check 20 ")
                // The cancel flag is read from the stored subscription record; without a record it
                // stays "0" and the Play Store page opens.
                var cancelStatus = "0"
                Log.v(" test "," check if subscribed string is "+ SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData())
                if(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData() != null && SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData() != "") {
                    val subscriptionEntity = JSONObject(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData())
                    cancelStatus = subscriptionEntity.getString("set_to_cancel_at_month_end")
                }
                if (cancelStatus == "0") {
                    openPlayStore()
                }
                else {
                    // Splits renewal_date, expected as year-month-day, a space, then
                    // hour:minute:second. The parts are year, month, day, and time without its
                    // last ":seconds" part. A value without these separators makes substring
                    // throw.
                    val subscriptionEntity = JSONObject(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData())
                    val renewalDate = subscriptionEntity.getString("renewal_date")
                    val indexSlash = renewalDate.indexOf("-")
                    val renewalYear = renewalDate.substring(0, indexSlash)
                    val month = renewalDate.substring(renewalDate.indexOf("-") + 1)
                    val indexSlashAgain = month.indexOf("-")
                    val monthTemp = month.substring(0, indexSlashAgain)
                    val date = month.substring(month.indexOf("-") + 1)
                    val indexSlashForThird = date.indexOf(" ")
                    val dateTemp = date.substring(0, indexSlashForThird)
                    val time = date.substring(date.indexOf(" ") + 1)
                    val indexSlashForFourth = time.lastIndexOf(":")
                    val timeTemp = time.substring(0, indexSlashForFourth)
                    var monthString: String = ""
                    // Month numbers other than "01" to "12" leave the month name empty in the
                    // message.
                    when (monthTemp) {
                        "01" -> monthString = "Jan"
                        "02" -> monthString = "Feb"
                        "03" -> monthString = "Mar"
                        "04" -> monthString = "Apr"
                        "05" -> monthString = "May"
                        "06" -> monthString = "Jun"
                        "07" -> monthString = "Jul"
                        "08" -> monthString = "Aug"
                        "09" -> monthString = "Sep"
                        "10" -> monthString = "Oct"
                        "11" -> monthString = "Nov"
                        "12" -> monthString = "Dec"
                    }
                    val builtString = "Your subscription has been cancelled and will be reflected at the end of your billing cycle on " + dateTemp + " " + monthString + " " + renewalYear + ", " + timeTemp + ".\n" +
                            "Click continue if you wish to resubscribe."
                    manageLayout(builtString)
                }
            }
        }
        else{
            Log.v(" test "," detail subscription status check 20 ")
            subscribe()
        }
    }

    //checking internet availability
    fun isNetworkAvailable(): Boolean {
        // Reports true only when an active network exists and is connected; it does not test
        // whether the server can be reached.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Opens terms and privacy pages in a custom tab; the second argument does not affect the call.
     */
    private fun displayWebview(url: String, action: String) {
        redirectUsingCustomTab(url)
    }

    /**
     * The tab is pinned to one browser package. If that package cannot handle the intent,
     * launchUrl throws, and the catch shows a short "Can't open URL" toast instead of crashing.
     */
    private fun redirectUsingCustomTab(webUrl: String) {
        try {
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
            builder.setToolbarColor(resources.getColor(R.color.comment_background))
            builder.enableUrlBarHiding()
            val customTabsIntent = builder.build()
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(this, Uri.parse(webUrl))
        } catch (e: Exception) {
            showToast("Can't open URL")
        }
    }

    /**
     * Blocks further plan taps and shows the loading overlay; hideTempLayout undoes both.
     */
    fun showTempLayout() {
        choosePlanButton.isEnabled = false
        chooseYearlyPlan.isEnabled = false
        chooseMonthlyPlan.isEnabled = false
        loaderProgressBar.visibility = View.VISIBLE
        tempLayout.visibility = View.VISIBLE
    }

    /**
     * Besides hiding the loader, it re-enables the plan buttons through billingPopUpClosed, so
     * every caller of handleFailedResponse gets its buttons back.
     */
    fun hideTempLayout() {
        loaderProgressBar.visibility = View.GONE
        tempLayout.visibility = View.GONE
        Log.v(" test ", " enable 3 ")
        billingPopUpClosed()
    }

    /**
     * A non-cancelable prompt. Verify opens VerifyEmailActivity; "not now" re-enables the plan
     * buttons directly, since the caller has already reset the loader.
     */
    fun displayVerifyEmailPopUp() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Verify your Email")
        builder.setMessage(resources.getString(R.string.email_id_needs_to_be_verified))
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.verify)) { dialog, _ ->
            dialog.cancel()
            openVerifyEmailActivity()
        }
        builder.setNegativeButton(resources.getString(R.string.not_now)) { dialog, _ ->
            Log.v(" test ", " enable 1 ")
            choosePlanButton.isEnabled = true
            chooseYearlyPlan.isEnabled = true
            chooseMonthlyPlan.isEnabled = true
            dialog.dismiss()
        }
        val alert: AlertDialog  = builder.create()
        alert.setOnShowListener{
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD)
            alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
        }
        alert.show()

    }

    /**
     * Each call creates and shows a new short toast, so rapid messages queue one after another.
     */
    internal fun showToast(newMessage: String ) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Tells the user their session ended. Ok clears the app-wide flag so a later 401 can show the
     * dialog again, keeps the screen blocked with the loader, and calls logoutUser. A dialog that
     * fails to show only prints the exception.
     */
    fun unauthorizedPopUp(){
        try{
            val builder = AlertDialog.Builder(this)
            builder.setMessage(resources.getString(R.string.logged_out))
            builder.setCancelable(false)
            builder.setPositiveButton("Ok") { dialog, _ ->
                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
                dialog.cancel()
                showTempLayout()
                SwordNScale().logoutUser()
            }
            val dialog = builder.create()
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(dialog.context.resources.getColor(R.color.buttonOptionsColor))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            }
            dialog.show()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Re-enables all three plan buttons and clears billingPopUpOpen; onDestroy and hideTempLayout
     * both call it.
     */
    fun billingPopUpClosed(){
        billingPopUpOpen = 0
        Log.v(" test ", " enable 2 ")
        choosePlanButton.isEnabled = true
        chooseYearlyPlan.isEnabled = true
        chooseMonthlyPlan.isEnabled = true
    }

    /**
     * Confirms a finished purchase with the server. On success it stores seven server fields as a
     * JSON record and disables the plan buttons. It then finishes the profile and plans activities
     * (ending the plans activity's billing client) and shows a success toast before finishing this
     * activity. When the home activity's intent action is "1", it also raises a
     * subscription-success flag. Otherwise it shows the 401 dialog once and resets.
     */
    internal fun checkIfSubscribed() {
        SwordNScale.getApiManagerInstance(1).checkIfSubscribed(object : Callback<BaseSubscribedResponse> {
            override fun onResponse(call: Call<BaseSubscribedResponse>, response: Response<BaseSubscribedResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            val subscriptionEntityJson = JSONObject()
                            subscriptionEntityJson.put("is_subscribed", response.body()!!.data.is_subscribed)
                            subscriptionEntityJson.put("renewal_date", response.body()!!.data.renewal_date)
                            subscriptionEntityJson.put("set_to_cancel_at_month_end", response.body()!!.data.set_to_cancel_at_month_end)
                            subscriptionEntityJson.put("is_one_month_trial", response.body()!!.data.is_one_month_trial)
                            subscriptionEntityJson.put("tier", response.body()!!.data.tier)
                            subscriptionEntityJson.put("is_on_grace_period", response.body()!!.data.is_on_grace_period)
                            subscriptionEntityJson.put("payment_type",response.body()!!.data.payment_type)
                            // The old record is deleted before the new one is inserted, so readers
                            // such as onCreate, handleChangeOrNew and updateData see the fresh
                            // values.
                            SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.deleteSubscriptionData()
                            subscriptionEntity = SubscriptionEntity(subscriptionEntityJson.toString())
                            SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.insertSubscriptionData(
                                subscriptionEntity
                            )
                            SwordNScale().updateOneSignalId()

                            disablePayNow()
                            if(StaticClass.getProfileActivity() != null){
                                StaticClass.getProfileActivity().finish()
                            }
                            if(StaticClass.getSubscriptionPlansActivity() != null){
                                StaticClass.getSubscriptionPlansActivity().endBillingClient()
                                StaticClass.getSubscriptionPlansActivity().finish()
                            }
                            if (StaticClass.getHomeActivityContext().getIntentAction() == "1") {
                                StaticClass.setSubscriptionSuccessful(1)
                            }
                            Toast.makeText(applicationContext,"Subscription Successful", Toast.LENGTH_SHORT).show()
                            finish()
                            // Returning here skips the failure handling below, which would
                            // otherwise re-enable buttons on a screen that is closing.
                            return
                        }
                    }
                    if (response.code() == 401) {
                        if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            unauthorizedPopUp()
                        }
                    }
                    Log.v(" test "," handle failed response call 4 ")
                    handleFailedResponse()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {
                if(!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * Shown when the held plan is set to cancel at period end. Manage opens the Play Store page,
     * which also resets the screen; OK closes the dialog and resets the screen.
     */
    private fun manageLayout(message:String){
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.activity_subscription_cancelled_layout)
        dialog.setTitle(null)
        dialog.setCancelable(false)
        val text = dialog.findViewById(R.id.featureText) as TextView
        val manage = dialog.findViewById(R.id.manageLayout) as Button
        val ok = dialog.findViewById(R.id.okLayout) as Button
        text.text = message
        manage.setOnClickListener{
            openPlayStore()
            dialog.dismiss()
        }
        ok.setOnClickListener{
            dialog.dismiss()
            Log.v(" test "," enable 5 ")
            hideTempLayout()
        }
        dialog.show()
    }

    /**
     * Opens the Play subscriptions page for currentSkuId. If no app can handle that link, it falls
     * back to the app's market listing. The screen is reset in both cases, since the billing
     * decision ends here.
     */
    private fun openPlayStore(){
        val packageName = packageName
        try {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + currentSkuId + "&package=com.telnolor.bravalor")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$packageName")))
        }
        Log.v(" test ", " enable 6 ")
        hideTempLayout()
    }

    /**
     * Reads the user's Play subscriptions before the server permission check. Once the client
     * connects, only the first returned purchase is used: its order id becomes transactionId and
     * its token is kept. is_subscribed from the stored record defaults to "1". If the billing
     * service disconnects, the event is only logged, so this chain stops without resetting the
     * screen.
     */
    private fun uploadGoogleSubscriptionData() {
        Log.v(" test "," detail subscription status check 4 ")
        val billingClient = StaticClass.getSubscriptionPlansActivity().getBillingInstance()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                var transactionId = ""
                val result =
                    billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                var purchase: Purchase? = null
                if(result != null && result.purchasesList != null && result.purchasesList!!.size > 0){
                    purchase = result.purchasesList!![0]
                    transactionId = purchase.orderId
                    Log.v(" test "," detail subscription status check 5a "+result.purchasesList!![0])
                    existingPurchaseToken = result.purchasesList!![0].purchaseToken
                }
                var isSubscribed:String = "1"
                if(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData() != null && SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData() != ""){
                    try {
                        val subscriptionEntity = JSONObject(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData())
                        isSubscribed = subscriptionEntity.getString("is_subscribed")
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                Log.v(" test "," detail subscription status check 5 ")
                if (purchase != null) {
                    Log.v(" test "," detail subscription status check 6 ")
                    // The condition reduces to: acknowledged and the stored is_subscribed is not
                    // "0". For example, an acknowledged purchase with stored "1" goes straight to
                    // the permission check. An unacknowledged purchase, or one with stored "0",
                    // first records productId and purchaseToken from the purchase JSON.
                    if (purchase.isAcknowledged && !(purchase.isAcknowledged && isSubscribed == "0")) {
                        // if acknowledged and does not need check from google
                        Log.v(" test "," detail subscription status check 8 ")
                        checkIfInAppSubscriptionAllowed(subscriptionType, transactionId)
                    }
                    else {
                        try {
                            Log.v(" test "," detail subscription status check 7")
                            val purchaseEntity = JSONObject(purchase.originalJson)
                            productId = purchaseEntity.getString("productId")
                            purchaseToken = purchaseEntity.getString("purchaseToken")
                            checkIfInAppSubscriptionAllowed(subscriptionType, transactionId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                else{
                    Log.v(" test "," detail subscription status check 9 ")
                    // With no Play purchase, the permission check runs with an empty order id.
                    checkIfInAppSubscriptionAllowed(subscriptionType, transactionId)
                }
            }
            override fun onBillingServiceDisconnected() {
                Log.v(" test ", " billing failure complete")
            }
        })

    }


    /**
     * Used for account-conflict messages from checkIfInAppSubscriptionAllowed. Cancel closes the
     * dialog; "contact us" opens an email draft to support. Any error while building the dialog is
     * printed.
     */
    private fun displayPopUp(message: String) {
        try {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("")
            builder.setMessage(message)
            builder.setCancelable(false)
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
            builder.setPositiveButton(R.string.contact_us) { dialog, _ ->
                dialog.cancel()
                openEmailClient()
            }
            val alert: AlertDialog = builder.create()
            alert.setOnShowListener{
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
                alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            }
            alert.show()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Shown when the status check fails; the fix button sends the user to the Play Store
     * subscription page.
     */
    private fun displayFixPopUp(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("")
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }
        builder.setPositiveButton(R.string.fix_now) { dialog, _ ->
            dialog.cancel()
            openPlayStore()
        }
        val alert: AlertDialog  = builder.create()
        alert.setOnShowListener{
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
            alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        }
        alert.show()
    }

    /**
     * Only disables the plan buttons; it does not show the loader. checkIfSubscribed uses it just
     * before finishing.
     */
    fun disablePayNow(){
        choosePlanButton.isEnabled = false
        chooseYearlyPlan.isEnabled = false
        chooseMonthlyPlan.isEnabled = false
    }

    /**
     * Prepares an email draft to the support address, restricted to one mail app package. If no
     * activity can handle the intent, a toast reports it.
     */
    private fun openEmailClient(){
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@examplecast.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        emailIntent.type = "message/rfc822"
        emailIntent.setPackage("com.google.android.gm")
        try {
            startActivity(Intent.createChooser(emailIntent, "Select Email Sending App :"))
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Lets other screens start the purchase flow exactly as a tap on the main plan button would.
     */
    fun performPayNow() {
        choosePlanButton.performClick()
    }

    /**
     * Refreshes the shown plan with new values and re-renders it. When the stored record says not
     * subscribed and the perform-subscription flag is set, the flag is cleared. The first time per
     * app run this shows the subscribe overlay with the period buttons disabled; later times they
     * are enabled. getString throws JSONException when is_subscribed is absent.
     */
    @Throws(JSONException::class)
    fun updateData(currentID:String,planTitle:String,planPricing:String,freeTrialString:String){
        currentSkuId = currentID
        planTitleString = planTitle
        planPricingString = planPricing
        planFreeTrialString = freeTrialString
        mapData()
        if(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData() != null && SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData() != ""){
            val subscriptionEntity = JSONObject(SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.getSubscriptionData())
            val isSubscribed  = subscriptionEntity.getString("is_subscribed")
                if(isSubscribed == "1"){
                    if(StaticClass.getPerformSubscriptionClick() == 1) {
                        StaticClass.setPerformSubscriptionClick(0)
                    }
                }
                else {
                    if(StaticClass.getPerformSubscriptionClick() == 1) {
                        StaticClass.setPerformSubscriptionClick(0)
                        if (SwordNScale.freeTrialPopUpShown == 0) {
                            SwordNScale.freeTrialPopUpShown = 1
                            subscribeLayout.visibility = View.VISIBLE
                            hideTempLayout()
                            chooseMonthlyPlan.isEnabled = false
                            chooseYearlyPlan.isEnabled = false
                        }
                        else {
                            chooseMonthlyPlan.isEnabled = true
                            chooseYearlyPlan.isEnabled = true
                        }
                    }
                }
            }
        Log.v(" test "," pay now click value "+StaticClass.getSubscriptionPlansActivity().getPayNowClick())
        // Pay-now auto-purchase fires only when the overlay is not showing; otherwise the
        // overlay's OK button performs it later. The flag is cleared and the guard reset before
        // the click, so this fires once.
        if(subscribeLayout.visibility != View.VISIBLE && StaticClass.getSubscriptionPlansActivity() != null && StaticClass.getSubscriptionPlansActivity().getPayNowClick() == 1){
            StaticClass.getSubscriptionPlansActivity().setPayNowClick(0)
            apiCallMade = 0
            choosePlanButton.performClick()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {

    }

}
