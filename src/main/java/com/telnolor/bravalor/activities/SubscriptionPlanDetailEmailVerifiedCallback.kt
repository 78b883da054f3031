/*
 * Handles the reply to checking whether the user's email is verified before a purchase is
 * registered. On a 200 reply it either shows the verify-email popup, when show_verify_email_popup
 * is "1", or calls createGoogleSubscription with the activity's productId and purchaseToken. It
 * passes itself to CreateSubscriptionCallback so that callback can reach the activity. Other
 * replies and network failures end in handleFailedResponse, after a 401 popup, a toast of the
 * server message or a no-internet toast.
 */
package com.telnolor.bravalor.activities

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubscriptionPlanDetailEmailVerifiedCallback(
    val activity: SubscriptionPlanDetailActivity
) : Callback<BaseCheckIfEmailVerifiedResponse> {

    override fun onResponse(
        call: Call<BaseCheckIfEmailVerifiedResponse>,
        response: Response<BaseCheckIfEmailVerifiedResponse>
    ) {
        try {
            if (response.code() == 200 && response.isSuccessful) {
                val res = response.body()
                // Any other value, null included, goes on to create the subscription.
                if (res!!.data.show_verify_email_popup == "1") {
                    activity.displayVerifyEmailPopUp()
                    activity.handleFailedResponse()
                } else {
                    //success
                    SwordNScale.getApiManagerInstance(1).createGoogleSubscription(
                        "com.telnolor.bravalor",
                        activity.productId,
                        activity.purchaseToken,
                        CreateSubscriptionCallback(this)
                    )
                }
            } else {
                if (response.code() == 401) {
                    // This is the same one-time flag that CreateSubscriptionCallback checks, so a
                    // 401 from either request shows the popup once.
                    if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                        SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                        activity.unauthorizedPopUp()
                    }
                } else {
                    // A missing body or msg falls back to the HTTP status message.
                    var message = response.body()?.msg ?: response.message()

                    //Removes paragraph tags around the message
                    if(message.contains("<p>", true))
                        // Example: "<p>Bad</p>" gives "Bad".
                        message = message.replace("<p>", "", true).replace("</p>", "", true)
                    activity.showToast(message)
                }

                activity.handleFailedResponse()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailure(call: Call<BaseCheckIfEmailVerifiedResponse>, t: Throwable) {
        // The no-internet toast appears only when the device is offline, and other failures show
        // nothing.
        if (!activity.isNetworkAvailable()) {
            activity.showToast(activity.resources.getString(R.string.no_internet))
        }
        activity.handleFailedResponse()
    }
}
