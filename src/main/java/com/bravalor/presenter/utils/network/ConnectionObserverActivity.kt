/*
 * Base activity that creates a NetworkConnectivityObserver from the application context in
 * onCreate; subclasses must call super.onCreate before using connectivityObserver, or the lateinit
 * access throws.
 */
package com.bravalor.presenter.utils.network

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class ConnectionObserverActivity:AppCompatActivity() {
    lateinit var connectivityObserver: ConnectivityObserver;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectivityObserver = NetworkConnectivityObserver(applicationContext)
    }
}
