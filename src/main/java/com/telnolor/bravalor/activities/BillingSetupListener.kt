/*
 * After the Play Billing connection finishes setup, queries the store for twelve fixed gift
 * product IDs and passes the results to the owning GiftPlansListingActivity. The activity's
 * billingClient, skuDetails and pricingList are shared state. The async response replaces
 * skuDetails with the returned items and rebuilds pricingList as one small JSON object per item.
 * It then calls fetchGiftPlans, so that call comes after pricing is filled. Exceptions thrown
 * while the query is being issued are caught and printed.
 */
package com.telnolor.bravalor.activities

import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import org.json.JSONObject

class BillingSetupListener(private val activity : GiftPlansListingActivity) :
    BillingClientStateListener {
    /**
     * Only logs the disconnect; no reconnect is started here.
     */
    override fun onBillingServiceDisconnected() {
        Log.v(" test "," log 1 billing client disconnected ")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        try{
            // Any non-OK setup result skips the query, so the activity's lists stay unchanged and
            // fetchGiftPlans is not called.
            if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                // Six tiers, each with a base ID and a ".yearly" ID, twelve in all.
                val skuList: java.util.ArrayList<String> = ArrayList()
                skuList.add("com.bravalor.subscription.gift.levelsupporter.base")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.bonus")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.advanced")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.hardcore")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.vip")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.elite")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.base.yearly")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.bonus.yearly")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.advanced.yearly")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.hardcore.yearly")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.vip.yearly")
                skuList.add("com.bravalor.subscription.gift.levelsupporter.elite.yearly")

                // Readiness is checked again after an OK result; if the client is not ready,
                // nothing is queried and nothing is reported.
                if (activity.billingClient.isReady) {

                    Log.v(" test "," log 2 billing client ready ")
                    val params: SkuDetailsParams.Builder =
                        SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

                    Log.v(" test "," log 3 billing client ready ")

                    // This listener runs asynchronously after onBillingSetupFinished returns, so
                    // the surrounding try does not cover it.
                    activity.billingClient.querySkuDetailsAsync(params.build(),
                        object : SkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(
                                billingResult: BillingResult,
                                skuDetailsList: MutableList<SkuDetails>?
                            ) {
                                // Process the result.
                                activity.skuDetails.clear()
                                activity.skuDetails.addAll(skuDetailsList!!)

                                activity.pricingList = ArrayList<JSONObject>()
                                activity.pricingList.clear()

                                // Each item's original JSON is parsed once per field, and four
                                // fields are copied as strings, so price_amount_micros is kept as
                                // text rather than a number; getString throws JSONException if a
                                // field is absent.
                                for (i in 0 until activity.skuDetails.size) {
                                    Log.v(" test "," sku ids from store "+activity.skuDetails[i].originalJson)
                                    val jsonObject = JSONObject()
                                    jsonObject.put("productId",JSONObject(activity.skuDetails[i].originalJson).getString("productId"))
                                    jsonObject.put("price",JSONObject(activity.skuDetails[i].originalJson).getString("price"))
                                    jsonObject.put("price_amount_micros",JSONObject(activity.skuDetails[i].originalJson).getString("price_amount_micros"))
                                    jsonObject.put("price_currency_code",JSONObject(activity.skuDetails[i].originalJson).getString("price_currency_code"))
                                    activity.pricingList.add(jsonObject)
                                }

                               // Runs after pricingList is rebuilt, so it sees the prices from
                               // this response.
                               activity.fetchGiftPlans()
                            }
                        })
                }
            }
        }catch (e:Exception){
            // The failure is only printed; the activity gets no signal.
            e.printStackTrace()
        }
    }
}
