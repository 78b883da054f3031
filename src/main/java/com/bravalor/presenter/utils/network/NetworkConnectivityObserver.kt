/*
 * Reports connectivity in two ways. observe() streams status changes of the system default network
 * as a cold Flow, and nothing is registered until a collector starts. connectionStatus and bitrate
 * instead query the active network afresh on each read. All of them use the ConnectivityManager
 * fetched once at construction.
 */
package com.bravalor.presenter.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.bravalor.presenter.utils.network.ConnectivityObserver.NetworkStatus
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkConnectivityObserver(
    context: Context
) : ConnectivityObserver {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Follows the default network; each collector registers its own callback, removed when the
     * collection ends.
     */
    override fun observe(): Flow<NetworkStatus> {
        // trySend does not suspend inside the system callback; if the flow's buffer is full, the
        // status is dropped. distinctUntilChanged then removes repeats, so two onAvailable calls
        // in a row emit Available once.
        return callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    trySend(NetworkStatus.Available)
                }

                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    trySend(NetworkStatus.Losing)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    trySend(NetworkStatus.Lost)
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    trySend(NetworkStatus.Unavailable)
                }
            }
            connectivityManager.registerDefaultNetworkCallback(callback)
            // awaitClose keeps the producer suspended until the collector cancels; only then is
            // the callback unregistered.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }.distinctUntilChanged()
    }

    /**
     * Reread on every access; when there is no active network or no capabilities it is null, and
     * both getters below take their fallback.
     */
    private val activeCapabilities: NetworkCapabilities?
        get() = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

    /**
     * Only the INTERNET capability is checked, so this getter gives only Available or Unavailable,
     * never Losing or Lost. For example, no active network gives Unavailable.
     */
    override val connectionStatus: NetworkStatus
        get() = if (activeCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            NetworkStatus.Available
        } else {
            NetworkStatus.Unavailable
        }

    /**
     * The downstream bandwidth of the active network in kbps, 0 without one.
     */
    override val bitrate: Int
        get() = activeCapabilities?.linkDownstreamBandwidthKbps ?: 0
}
