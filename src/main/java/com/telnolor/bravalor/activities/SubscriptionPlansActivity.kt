/*
 * Connects to Google Play Billing, loads prices for a fixed set of subscription products, and
 * syncs purchases with the app's backend before loading the plan list. Control runs from
 * setUpBilling through BillingSetupListener to SkuDetailsListener, which fills pricingList and
 * then branches on whether a local user row exists. A logged-in user goes through
 * confirmIfSubscribed, whose callback either loads plans directly or first registers the last
 * purchase with createGoogleSubscription. Purchases reported by Play set productId and
 * purchaseToken, are acknowledged, and then re-enter confirmIfSubscribed, so those two fields must
 * be set before that server call.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse
import com.telnolor.bravalor.retrofit.models.BaseCreateGoogleSubscriptionResponse
import com.telnolor.bravalor.retrofit.models.CheckIfEmailVerifiedRequestModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class SubscriptionPlansActivity : AppCompatActivity(), NetworkStatusListener {

  /**
   * Holds one JSONObject per product returned by Play, with productId, price, price_amount_micros
   * and price_currency_code; replaced with a new list on every SKU details response.
   */
  var pricingList = ArrayList<JSONObject>()

  // For google billing
  var skuDetails = ArrayList<SkuDetails>()
  private lateinit var billingClient: BillingClient

  /**
   * Filled only by the purchases listener and sent by createGoogleSubscription; both stay empty
   * until Play reports a purchase, and with several purchases in one update the last one wins.
   */
  var productId = ""
  var purchaseToken = ""

  /**
   * Billing setup is the only startup step; everything else follows from its asynchronous
   * callbacks.
   */
  private fun init() {
        setUpBilling()
    }

  private fun setUpBilling() {
    billingClient = BillingClient.newBuilder(this)
      .setListener { billingResult, purchases ->
        if (billingResult.responseCode == 0 && purchases != null) {
          try {
            for (purchase in purchases) {
              // Only the first product of each purchase is kept.
              productId = purchase.skus[0]
              purchaseToken = purchase.purchaseToken
              acknowledgePurchase(purchase)
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }.enablePendingPurchases().build()

    // Connection is asynchronous; SKU queries wait for onBillingSetupFinished rather than running
    // here.
    billingClient.startConnection(BillingSetupListener())
  }

  private fun acknowledgePurchase(purchase: Purchase) {
    // Already acknowledged purchases skip this branch, so they never trigger confirmIfSubscribed
    // from here.
    if (!purchase.isAcknowledged) {
      val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken).build()
      billingClient.acknowledgePurchase(
        acknowledgePurchaseParams, object : AcknowledgePurchaseResponseListener {
          override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
              // The backend check runs only once Play confirms the acknowledgement.
              confirmIfSubscribed()
            }
          }
        })
    }
  }

  private inner class BillingSetupListener : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
      try {
        // Only a successful setup queries products; any other result leaves pricingList untouched.
        if (billingResult.responseCode == 0) {
          val skuList = ArrayList<String>()
          skuList.add("bravalor.subscription.levelsupporter.base")
          skuList.add("bravalor.subscription.levelsupporter.bonus")
          skuList.add("bravalor.subscription.levelsupporter.advanced")
          skuList.add("bravalor.subscription.levelsupporter.hardcore")
          skuList.add("bravalor.subscription.levelsupporter.vip")
          skuList.add("bravalor.subscription.levelsupporter.elite")
          skuList.add("bravalor.subscription.levelsupporter.base.plus")
          skuList.add("bravalor.subscription.levelsupporter.bonus.plus")
          skuList.add("bravalor.subscription.levelsupporter.advanced.plus")
          skuList.add("bravalor.subscription.levelsupporter.hardcore.plus")
          skuList.add("bravalor.subscription.levelsupporter.vip.plus")
          skuList.add("bravalor.subscription.levelsupporter.elite.plus")
          skuList.add("bravalor.subscription.levelsupporter.base.yearly")
          skuList.add("bravalor.subscription.levelsupporter.bonus.yearly")
          skuList.add("bravalor.subscription.levelsupporter.advanced.yearly")
          skuList.add("bravalor.subscription.levelsupporter.hardcore.yearly")
          skuList.add("bravalor.subscription.levelsupporter.base.yearly.plus")
          skuList.add("bravalor.subscription.levelsupporter.bonus.yearly.plus")
          skuList.add("bravalor.subscription.levelsupporter.advanced.yearly.plus")
          skuList.add("bravalor.subscription.levelsupporter.hardcore.yearly.plus")

          // Guards against the connection dropping between the setup callback and the query.
          if (billingClient.isReady) {
            Log.v(" test " , " log 2 billing client ready ")
            val params = SkuDetailsParams
              .newBuilder()
              // Add a list of product ids, created in the Google Play console, for your app's subscriptions.
              .setSkusList(skuList)
              // set the type to SkuType.INAPP for one time purchases.
              .setType(SkuType.SUBS)
            Log.v(" test " , " log 3 billing client ready ")
            // Results arrive later on SkuDetailsListener, which then decides the next server call.
            billingClient.querySkuDetailsAsync(params.build(), SkuDetailsListener())
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    override fun onBillingServiceDisconnected() {
      Log.v(" test " , " log 1 billing client disconnected ")
    }

    private inner class SkuDetailsListener : SkuDetailsResponseListener {
      override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        skuDetails.clear()
        // The non-null assertion throws if Play returns no list; the exception is not caught
        // inside this listener.
        skuDetails.addAll(skuDetailsList!!)

        pricingList = ArrayList()
        pricingList.clear()

        for (i in 0 until skuDetails.size) {
          Log.v(" test " , " sku ids from store " + skuDetails[i].originalJson)


          val skuData = JSONObject()
          // Each field is parsed from the raw Play JSON; price_amount_micros is the price times
          // one million, so 4.99 arrives as 4990000.
          skuData.put("productId", JSONObject(skuDetails[i].originalJson).getString("productId"))
          skuData.put("price", JSONObject(skuDetails[i].originalJson).getString("price"))
          skuData.put(
            "price_amount_micros", JSONObject(skuDetails[i].originalJson).getString("price_amount_micros")
          )
          skuData.put(
            "price_currency_code", JSONObject(skuDetails[i].originalJson).getString("price_currency_code")
          )
          pricingList.add(skuData)
        }

        // Treated as logged in when the Room user table has at least one row; a null result counts
        // as logged out.
        val isLoggedIn = SwordNScale.getBravaLorRoomDatabase().userDao.getUserData()
          ?.isNotEmpty() ?: false

        if (isLoggedIn) {
          confirmIfSubscribed()
        } else {
          fetchSubscriptions()
        }
      }
    }
  }

  fun confirmIfSubscribed() {
    if (isNetworkAvailable()) {
      // If no current context exists, null is passed instead of a callback.
      val activityContext: Context? = SwordNScale.getCurrentContext()
      val checkIfEmailVerifiedRequestModel = CheckIfEmailVerifiedRequestModel()
      checkIfEmailVerifiedRequestModel.timeZone = ", -5, -4,"
      checkIfEmailVerifiedRequestModel.localToGmt = -360
      checkIfEmailVerifiedRequestModel.deviceId = "000000"


      // Response handling continues in EmailVerifiedCallback.
      SwordNScale.getApiManagerInstance(1).confirmIfSubscribed(
        checkIfEmailVerifiedRequestModel,
        activityContext?.let { EmailVerifiedCallback() })
    } else {
      showToast(SwordNScale.getCurrentContext().resources.getString(R.string.no_internet))
    }
  }

  private inner class EmailVerifiedCallback : Callback<BaseCheckIfEmailVerifiedResponse> {
    override fun onResponse(
      call: Call<BaseCheckIfEmailVerifiedResponse>,
      response: Response<BaseCheckIfEmailVerifiedResponse>
    ) {
      try {
        if (response.code() == 200 && response.isSuccessful) {

          // A flag of "1" loads plans without registering the purchase; any other value sends
          // productId and purchaseToken first.
          if (response.body()!!.data.show_verify_email_popup == "1") {
            fetchSubscriptions()
          } else {
            SwordNScale.getApiManagerInstance(1).createGoogleSubscription("com.telnolor.bravalor", productId, purchaseToken, CreateGoogleSubscriptionCallback())
          }
        } else {

          if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The flag lives on the app singleton, so the dialog shows at most once until
            // something resets it to 0.
            if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
              SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
              unauthorizedPopUp()
            }
          } else {

            // Prefers the server's msg field and falls back to the HTTP reason phrase.
            var message = response.body()?.msg ?: response.message()
            if (message.contains("<p>", true)) {
              // Strips a leading paragraph tag, so "<p>Expired</p>" becomes "Expired".
              message = message.substring(3, message.indexOf("</p>"))
            }
            showToast(message)
          }
          // Runs after both the 401 dialog and the toast.
          handleFailedResponse()
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    /**
     * Network errors show the offline toast only if connectivity is actually gone; other failures
     * go straight to handleFailedResponse.
     */
    override fun onFailure(call: Call<BaseCheckIfEmailVerifiedResponse>, t: Throwable) {
      if (!isNetworkAvailable()) {
        showToast(resources.getString(R.string.no_internet))
      }
      handleFailedResponse()
    }

    private inner class CreateGoogleSubscriptionCallback : Callback<BaseCreateGoogleSubscriptionResponse> {
      override fun onResponse(call: Call<BaseCreateGoogleSubscriptionResponse>, response: Response<BaseCreateGoogleSubscriptionResponse>) {
        if (response.isSuccessful) {
          response.body()!!.success
        }
        // Plans are fetched whether or not registration succeeded; a transport failure in
        // onFailure fetches nothing.
        fetchSubscriptions()
      }

      override fun onFailure(call: Call<BaseCreateGoogleSubscriptionResponse>, t: Throwable) {}
    }
  }

  fun fetchSubscriptions() {
    if (isNetworkAvailable()) {
      // Results are handled by FetchSubscriptionsCallback.
      SwordNScale.getApiManagerInstance(1).fetchSubscriptions(FetchSubscriptionsCallback())
    } else {
      showToast(resources.getString(R.string.no_internet))
    }
  }

  fun unauthorizedPopUp() {

    val builder =
      AlertDialog.Builder(this@SubscriptionPlansActivity)
    builder.setMessage(resources.getString(R.string.unsubscribe_dialog_msg))

    builder.setPositiveButton(
      resources.getString(R.string.yes_message)
    ) { dialog, id ->
      dialog.dismiss()
    }
    builder.setNegativeButton(resources.getString(R.string.no_txt)) { dialog, id -> dialog.cancel() }

    val alert = builder.create()

    // Button styling happens in the show listener because dialog buttons are created only when the
    // dialog is shown.
    alert.setOnShowListener(PositiveButtonOnShowListener(alert))

    alert.show()
    // The background is set after show() so it applies to the created window.
    alert.window!!.background =
      SwordNScale.getCurrentContext().getDrawable(R.drawable.alert_box_background)
  }

  /**
   * Recolours the positive button and turns off all-caps; it holds the dialog itself because
   * onShow only receives the DialogInterface.
   */
  private class PositiveButtonOnShowListener(var alert: AlertDialog) :
    DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {

      alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
        SwordNScale.getCurrentContext().getColor(
          R.color.buttonOptionsColor
        )
      )
      alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
    }
  }

}
