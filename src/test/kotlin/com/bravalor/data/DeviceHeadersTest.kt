/*
 * Checks the headers that DeviceInfoInterceptor adds after LocalDataSourceImpl.saveDeviceData has
 * stored the device data. An OkHttp client puts the interceptor before a second interceptor, which
 * records the request and answers 200 with "{}" itself, so no network is reached. The app version
 * and OS name are compared as sent; the other headers are Base64-decoded first.
 */
package com.bravalor.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bravalor.data.base.DeviceInfoInterceptor
import com.bravalor.data.datasource.authentication.local.LocalDataSourceImpl
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The X-SNS-* device headers that the splash collects and every API request carries. */
@RunWith(RobolectricTestRunner::class)
class DeviceHeadersTest {
    @Test
    fun deviceDataIsSentBase64EncodedButTheAppVersionAsItIs() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Must run before the call, since the interceptor sends what this stored.
        runBlocking { LocalDataSourceImpl(context).saveDeviceData() }
        lateinit var sent: Request
        val client = OkHttpClient.Builder()
            .addInterceptor(DeviceInfoInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }.build()
        client.newCall(Request.Builder().url("http://127.0.0.1/api/v1/whoami").build()).execute()

        // A missing header gives null, and decoding null throws, which fails the test.
        fun decoded(name: String) = String(Base64.getDecoder().decode(sent.header(name)))
        assertEquals("2.27.1", sent.header("X-SNS-App-Version"))
        assertEquals("ANDROID", sent.header("X-SNS-Device-OS"))
        assertEquals("35", decoded("X-SNS-Device-OS-Version"))
        assertEquals(android.os.Build.MODEL, decoded("X-SNS-Device-Model"))
        // The expected value comes from the same WifiManager at test time, as "true" or "false".
        val wifi = context.getSystemService(android.net.wifi.WifiManager::class.java).isWifiEnabled
        assertEquals("$wifi", decoded("X-SNS-WiFi-Connected"))
    }
}
