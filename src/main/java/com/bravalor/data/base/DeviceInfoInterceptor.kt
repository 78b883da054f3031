/*
 * Adds device and app details as headers to every outgoing OkHttp request, then passes the request
 * on. Most values are Base64 encoded first, while the app version and OS name are sent as is.
 */
package com.bravalor.data.base

import com.bravalor.data.datasource.authentication.local.DeviceTest
import java.util.Base64
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class DeviceInfoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // addHeader appends, so a request that already has one of these headers will carry it
        // twice.
        val requestBuilder = originalRequest.newBuilder()
            .addHeader(
                DEVICE_IDENTIFIER,
                encodeHeader(DeviceTest.deviceIdentifier)
            )
            .addHeader(APP_VERSION, DeviceTest.appVersion)
            .addHeader(DEVICE_OS, ANDROID)
            .addHeader(DEVICE_OS_VERSION, encodeHeader(DeviceTest.deviceOSVersion))
            .addHeader(DEVICE_MODEL, encodeHeader(DeviceTest.deviceModel))
            .addHeader(DEVICE_CARRIER, encodeHeader(DeviceTest.deviceCarrier))
            .addHeader(DEVICE_WIFI, encodeHeader(DeviceTest.deviceWifi))

        return chain.proceed(requestBuilder.build())
    }

    private fun encodeHeader(value: String?): String {
        // A null or empty value gives an empty header rather than a missing one.
        return if (value.isNullOrEmpty()) {
            ""
        } else {
            // Kotlin's toByteArray uses UTF-8, so for example "ab" becomes "YWI=".
            Base64.getEncoder().encodeToString(value.toByteArray())
        }
    }
}
