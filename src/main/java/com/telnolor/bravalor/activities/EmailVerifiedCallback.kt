/*
 * Retrofit callback that stores the email-verification result on the app-wide SwordNScale
 * instance. emailVerified becomes 1 when the response body's success flag is true and 0 when it is
 * false.
 */
package com.telnolor.bravalor.activities

import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailVerifiedCallback : Callback<BaseCheckIfEmailVerifiedResponse> {
    override fun onResponse(
        call: Call<BaseCheckIfEmailVerifiedResponse>,
        response: Response<BaseCheckIfEmailVerifiedResponse>
    ) {
        try {
            // Only a 200 response updates the flag; other codes leave the earlier value as is. A
            // null body throws at the !!, and the exception is printed by the catch, so the value
            // also stays unchanged.
            if (response.code() == 200 && response.isSuccessful) {
                val baseCheckIfEmailVerifiedResponse =
                    response.body()!!
                if (baseCheckIfEmailVerifiedResponse.success) {
                    SwordNScale.getInstance().emailVerified = 1
                } else {
                    SwordNScale.getInstance().emailVerified = 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(
        call: Call<BaseCheckIfEmailVerifiedResponse>,
        t: Throwable
    ) {
    }
}
