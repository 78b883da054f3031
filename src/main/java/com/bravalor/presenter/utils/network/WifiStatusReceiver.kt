package com.bravalor.presenter.utils.network

import android.content.Context
import android.content.Intent
import com.bravalor.data.datasource.authentication.local.DeviceTest
import com.bravalor.data.datasource.authentication.local.isWifiEnabled
import dagger.hilt.android.AndroidEntryPoint

/**
 * Keeps the Wi-Fi flag sent with each request (DeviceTest.deviceWifi) current while registered.
 */
@AndroidEntryPoint
class WifiStatusReceiver : Hilt_WifiStatusReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Stored as the text "true" or "false", as saveDeviceData() does.
        DeviceTest.deviceWifi = "${context.isWifiEnabled()}"
    }
}
