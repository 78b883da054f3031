/*
 * Context helpers for the local data source: a preferences DataStore, plus device, version and
 * Wi-Fi lookups that query system services on every read.
 */
package com.bravalor.data.datasource.authentication.local

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one DataStore per process, since DataStore rejects two active instances on
 * one file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = LocalDataSourceImpl.DATA_STORE_NAME)

val Context.uniqueID: String?
    @SuppressLint("HardwareIds")
    get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

val Context.appVersion: String?
    get() = packageManager.getPackageInfo(packageName, 0).versionName

fun Context.isWifiEnabled(): Boolean =
    (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
