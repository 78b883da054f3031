/*
 * Handles the server's reply to creating a Google subscription, which
 * SubscriptionPlanDetailEmailVerifiedCallback starts once the email check passes, and reaches the
 * screen through that parent's activity. Failures, including 401s, end in handleFailedResponse. A
 * success refreshes home listings and rechecks subscription status only when the stored SKU
 * details name the activity's productId.
 */
package com.telnolor.bravalor.activities

import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseCreateGoogleSubscriptionResponse
import com.telnolor.bravalor.utilities.StaticClass
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateSubscriptionCallback(private val parent: SubscriptionPlanDetailEmailVerifiedCallback):
    Callback<BaseCreateGoogleSubscriptionResponse> {

    override fun onResponse(
        call: Call<BaseCreateGoogleSubscriptionResponse>,
        response: Response<BaseCreateGoogleSubscriptionResponse>
    ) {
        try {

            // A null body throws at the non-null assertion and goes to the catch, which skips
            // handleFailedResponse.
            if (response.code() != 200 || !response.isSuccessful || !response.body()!!.success) {
                if (response.code() == 401) {
                    // The shared flag lets the first 401 show the popup and blocks later ones.
                    if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                        SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                        parent.activity.unauthorizedPopUp()
                    }
                }
                parent.activity.handleFailedResponse()
                return
            }
            // With no stored SKU JSON, a success leads to no further action.
            if (StaticClass.getSkuDetails().originalJson == null || StaticClass.getSkuDetails()
                    .originalJson == ""
            ) {
                return
            }

            if (JSONObject(StaticClass.getSkuDetails().originalJson).getString("productId") ==
                parent.activity.productId
            ) {
                StaticClass.getHomeActivityContext().updateLiveListingOnLogin()
                parent.activity.checkIfSubscribed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<BaseCreateGoogleSubscriptionResponse>, t: Throwable) {
        t.printStackTrace()
        parent.activity.handleFailedResponse()

    }
}
