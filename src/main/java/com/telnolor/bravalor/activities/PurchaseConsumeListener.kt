/*
 * One shared listener for consume requests that only logs a successful consume. Non-OK results and
 * the purchase token are ignored.
 */
package com.telnolor.bravalor.activities

import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

object PurchaseConsumeListener : ConsumeResponseListener {
    override fun onConsumeResponse(
        billingResult: BillingResult,
        purchaseToken: String?
    ) {
        if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
            Log.v(" test "," purchase consumed ")
        }
    }
}
